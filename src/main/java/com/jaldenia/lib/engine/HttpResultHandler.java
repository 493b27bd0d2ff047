/*
 * Carries one HTTP exchange as public fields: the request URL, sent body and method, then the
 * response code, the raw body, its parsed and decrypted forms, an attached model and an encryption
 * flag. Callers fill the fields directly, and getDebug turns them into a multi-line text report.
 */
package com.jaldenia.lib.engine;

import org.json.JSONException;
import org.json.JSONObject;

/** Holds the data of an HTTP request and its result. */
class HttpResultHandler {
    //-----------------------------------------------
    // var
    //-----------------------------------------------
    public String url = null;
    public String contentSended = null;
    public Transaction.Method method;

    /**
     * Starts at -1, so a report showing -1 means no response code was stored.
     */
    public int code = -1;
    public String contentReceived = null;
    public JSONObject json = null;


    public String dataDecrypted = null;
    public JSONObject jsonDecrypted = null;

    public Model obj = null;

    public boolean encrypted = false;
//-----------------------------------------------

//-----------------------------------------------

//-----------------------------------------------

//-----------------------------------------------

    public String getDebug() {
        // Each placeholder starts as "-" and is replaced only when the matching field is non-null,
        // so the report never prints null for these values.
        String s_url = "-";
        String s_ContentReceive = "-";
        String s_contentSended = "-";

        String s_dataDecrypted = "-";
        String s_jsonDecrypted = "-";

        if (url != null) s_url = url;
        if (contentReceived != null) s_ContentReceive = contentReceived;
        if (contentSended != null) s_contentSended = contentSended;

        if (dataDecrypted != null) s_dataDecrypted = dataDecrypted;
        // Pretty-prints the decrypted JSON with an indent of two spaces; a JSONException leaves
        // the "-" placeholder.
        if (jsonDecrypted != null) try {
            s_jsonDecrypted = jsonDecrypted.toString(2);
        } catch (JSONException pE) {
            // keeps "-" as the JSON representation
        }

        // method must be set before this call, because its name is read without a null check. The
        // size part counts characters and then bytes in the platform default charset, so a missing
        // decrypted payload reports 1 and 1 from the "-" placeholder.
        String s = "RESULT : URL" + s_url + "\n"
                + "RESULT : contentSended : " + s_contentSended + "\n"
                + "RESULT : method : " + method.name() + "\n"
                + "RESULT : code : " + code + "\n"
                + "RESULT : ContentReceive : " + s_ContentReceive

                + "\n\n"
                + "Ecrypted : " + encrypted + "\n"
                + "RESULT : data decrypted :" + s_dataDecrypted + "(size : " + s_dataDecrypted.length() + " byte : " + s_dataDecrypted.getBytes().length + ")"
                + "\n\n"
                + "RESULT : JSON D : " + s_jsonDecrypted;

        return s;

    }

    public void printDebug() {
        getDebug();
    }

}
