package com.jaldenia.lib.engine;

/**
 * One row of DataTable: the bytes a test moved, when, and on which network (0 wifi, 1 mobile).
 */
class DataModel extends HydratedModel {
    private long mID;
    private long mDate;
    private long mBytes;
    private int mType;

    public long getmBytes() {
        return mBytes;
    }

    public int getmType() {
        return mType;
    }
}
