/*
 * Sends the exit-fleet request built by JSONUtils to the exitFleet endpoint as an asynchronous
 * JSON POST. The response is read only for its Status, and neither an OK reply nor a JSON error
 * changes any state here.
 */
package com.jaldenia.fleet.Cid;

import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.Utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitFleetFactory extends DownloadJsonTask {
    public ExitFleetFactory() {

        JSONObject jsonParam = JSONUtils.makeExitFleetRequest();
        POSTDATA = jsonParam.toString();
        URL = "https://ws.fleet-service.example/cidV1/exitFleet";

    }

    @Override
    public void onPostExecute(JSONObject obj) {
        super.onPostExecute(obj);

        try {
            if (!isCancelled()) {
                if (obj != null) {

                    if (obj.getString("Status") != null) {
                        if (obj.getString("Status").equals("OK")) {

                        }
                    }
                }
            }

        } catch (JSONException e) {

        }

    }
}
