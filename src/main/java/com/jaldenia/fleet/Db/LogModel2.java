/*
 * Holds one row of LogTable2: mID and mText match its ID and Text columns for HydratedModel's
 * reflective mapping.
 */
package com.jaldenia.fleet.Db;

public class LogModel2 extends HydratedModel {

    private long mID;
    private String mText;

    public LogModel2(){

    }

    public long getID() {
        return mID;
    }

    public String getText() {
        return mText;
    }

    public void setID(long id) {
        mID = id;
    }

    public void setText(String text) {
        mText = text;
    }

}
