package com.jaldenia.lib.engine;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stores JSON strings compressed in a local table and reads them back by key
 */
class jsonIPC {

    /**
     * setCtx must be called before toJson or fromJson, since both hand ctx to StringTable.
     */
    private Context ctx = null;
    private	StringTable	table = null;

    public jsonIPC() {

    }

    /**
     * Stores the compressed JSON string and returns its key, or null on failure
     */
    public String toJson(String json) {

        try{
            jsonIPC.this.table = new StringTable(ctx);
            DataString ds = new DataString();
            byte[] zipStr = Gzip.compress(json);
            ds.setJson(zipStr);


            // The key is the current time in milliseconds with "4" appended, so 1234 gives
            // "12344". Two calls in the same millisecond produce the same key.
            ds.setPref(System.currentTimeMillis() + "4");

            this.table.open(ctx);
            try {
                if(this.table.insertResult(ds)== -1 ){
                    return null;
                }
                return ds.getPref();
            } finally {
                this.table.close();
            }

        }catch (Exception e){
            return null;
        }
    }

    /**
     * Reads and removes the JSON string stored under the given key
     */
    public String fromJson(String Id){
        // Gives an empty string when the key is missing or anything throws.
        String json = "";
        try{
            this.table = new StringTable(ctx);
            DataString ds = new DataString();

            this.table.open(ctx);
            ArrayList<DataString> d = this.table.getJsonById(Id);
            if(d != null){
                if(d.size() == 0){
                    this.table.close();
                    return "";
                }
            } else {
                this.table.close();
                return "";
            }

            ds = d.get(0);
            // The entry is removed once read, so each key can be fetched only once.
            this.table.remove(Id);
            this.table.close();

            byte[] zipStr = ds.getJson();
            json = Gzip.decompress(zipStr);

        }catch (Exception ignored){

        }
        return json;

    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

}
