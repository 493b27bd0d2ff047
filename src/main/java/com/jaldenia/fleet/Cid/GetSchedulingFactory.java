/*
 * Requests the device's test schedule and copies the reply into AppSingleton and Prefs. The
 * constructor builds a body from the platform, app version, stored FleetCode, device uuid and
 * hardware make and model, and it records when the request was made. When a reply arrives,
 * onPostExecute stamps Scheduling.LastUpdate. On Status OK it stores the server time, the whole
 * response, the refresh delay, the per-scheduling delay and slot counts, the debug flag and the
 * result-upload URL. Every outcome is written to the in-memory log.
 */
package com.jaldenia.fleet.Cid;

import android.os.Build;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.Utils.LogUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSchedulingFactory extends DownloadJsonTask{

    public GetSchedulingFactory() {

        LogUtils2.logAnyToMem("Get schedule request will be sent");

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("appPlatform", "android");
            jsonParam.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion());
            jsonParam.put("fleetCode", Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null));
            jsonParam.put("uuid", AppSingleton.getInstance().getDeviceUuid());
            jsonParam.put("hwBrand", Build.MANUFACTURER);
            jsonParam.put("hwModel", Build.MODEL);

        } catch (JSONException e) {
            // do nothing
        }

        // If a put throws, the later fields are skipped and the body is sent with those already
        // added.
        POSTDATA = jsonParam.toString();
        URL = "https://ws.fleet-service.example/cidV1/getScheduling";

        AppSingleton.getInstance().setGetSchedulingLastRequestTime(System.currentTimeMillis());
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onCancelled(JSONObject obj) {
        super.onCancelled(obj);
    }

    @Override
    public void onPostExecute(JSONObject obj) {
        super.onPostExecute(obj);

        if (obj != null) {
            String result = obj.toString();

            // The stamp is written for any non-null reply before Status is checked, so a non-OK
            // status still counts as an update.
            Prefs.setLong(AppSingleton.getInstance().getAppContext(), "Scheduling.LastUpdate", System.currentTimeMillis());

            try {
                if (obj.getString("Status").equals("OK")) {

                    AppSingleton.getInstance().updateLastServerDate(obj.getLong("ServerTimeTs"));

                    AppSingleton.getInstance().setGetSchedulingResponse(obj);

                    // A missing Settings object or RefreshDelay throws to the outer catch.
                    // Everything after it in this branch is skipped, including the final log line.
                    AppSingleton.getInstance().setGetSchedulingRefreshDelay(obj.getJSONObject("Settings").getLong("RefreshDelay"));

                    try {
                        JSONArray schedulings = AppSingleton.getInstance().getGetSchedulingResponse().getJSONArray("Schedulings");

                        // Each scheduling overwrites the same singleton fields, so the last one
                        // that carries a field wins: with two schedulings holding 3 and 5 time
                        // slots, the stored size is 5.
                        for (int i = 0; i < schedulings.length(); i++) {
                            JSONObject schedulingObj = (JSONObject) schedulings.get(i);


                            if (schedulingObj.has("RandomDelayBeforeStart"))
                                AppSingleton.getInstance().setGetSchedulingRandomDelayBeforeStart(schedulingObj.getInt("RandomDelayBeforeStart"));


                            if (schedulingObj.has("TimeSlots")) {

                                JSONArray timeslotObj = schedulingObj.getJSONArray("TimeSlots");

                                AppSingleton.getInstance().setGetSchedulingTimeSlotSize(timeslotObj.length());
                            }
                        }

                    }
                    catch (JSONException e) {

                    }





                    // Debug defaults to off when the key is absent, and a non-boolean value leaves
                    // the stored setting unchanged.
                    if (!obj.has("EnableDebug")) {
                        Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "Enable_Debug", false);
                    } else {
                        try {
                            Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "Enable_Debug", obj.getBoolean("EnableDebug"));
                        } catch (Exception e) {
                            String toLogMsg = e.getMessage().toString();
                        }
                    }

                    // Unlike in GetScenariosFactory, the presence of this lowercase key alone
                    // enables upload, even when its value is empty.
                    if (obj.has("sendResultUrl")) {
                        Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "FleetSendResultUrl", true);
                        Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetResultUrl", obj.getString("sendResultUrl"));
                    } else {
                        Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "FleetSendResultUrl", false);
                        Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetResultUrl", "");
                    }

                }

                // This line is reached for any status; for a non-OK reply, the slot count is the
                // value left by an earlier response.
                LogUtils2.logAnyToMem("Get schedule succeed: status = " + obj.getString("Status") + ", total items = " + AppSingleton.getInstance().getGetSchedulingTimeSlotSize());

            } catch (JSONException e) {
                // do nothing
            }

        }
        else {
            LogUtils2.logAnyToMem("Get schedule error: HTTP " + HTTP_RESPONSE_CODE + " - " + HTTP_RESPONSE_MESSAGE);
        }
    }

}
