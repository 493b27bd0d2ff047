/*
 * Uploads one stored log entry to the pushLogs endpoint and deletes it once the server answers OK.
 * LogUtils2.sendWorkInProgress is cleared on every way the task can end. logSendToWS is called
 * again only after a non-null reply.
 */
package com.jaldenia.fleet.Cid;

import com.jaldenia.fleet.Db.LogModel2;
import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.Utils.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous CID apiCall.
 */
public class PushLogsFactory2 extends DownloadJsonTask {
    private LogModel2 lm;
    private long LmID=0L;

    public PushLogsFactory2(LogModel2 ln) {
        lm = ln;
        CONNECTION_TIMEOUT = 60 * 1000;

        try {
            LmID = ln.getID();
            // Non-breaking spaces are turned into plain spaces before posting.
            POSTDATA = ln.getText().replace("\u00a0",  " ");
            URL = "https://ws.fleet-service.example/cidV1/pushLogs";

        } catch (OutOfMemoryError e) {
            LogUtils2.deleteAll();
            LogUtils2.sendWorkInProgress = false;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();

        LogUtils2.sendWorkInProgress = false;
    }

    @Override
    public void onCancelled(JSONObject obj) {
        super.onCancelled(obj);

        LogUtils2.sendWorkInProgress = false;
    }

    @Override
    public void onPostExecute(JSONObject obj) {
        super.onPostExecute(obj);
        if (obj != null) {
            String result = obj.toString();


            try {

                if (obj.getString("Status").equals("OK")) {

                    LogUtils2.deleteLine(lm);
                }

            }
            catch (JSONException e) {

            }
            catch (Exception e) {
                String toLog = e.getMessage();
            }

            // The flag is cleared even when Status is not OK or parsing fails, and in those cases
            // the entry stays stored for a later attempt.
            LogUtils2.sendWorkInProgress = false;
            LogUtils2.logSendToWS();

        }
        else {
            LogUtils2.sendWorkInProgress = false;
        }
    }



}
