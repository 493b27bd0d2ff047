/*
 * Posts a scenario request, built by JSONUtils, to a fixed getScenarios endpoint through
 * DownloadJsonTask, which reads POSTDATA and URL, and handles the JSON reply in onPostExecute. An
 * OK reply saves the fleet name, customer name, device alias and the result-upload URL settings in
 * Prefs. It then writes every listed scenario to ScenarioTable, stamped with one shared timestamp.
 * Rows that this pass did not stamp are then marked as deleted.
 */
package com.jaldenia.fleet.Cid;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;
import com.jaldenia.fleet.Utils.DownloadJsonTask;
import com.jaldenia.fleet.Utils.JSONUtils;
import com.jaldenia.fleet.Utils.LogUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous CID apiCall.
 */
public class GetScenariosFactory extends DownloadJsonTask {

    public GetScenariosFactory() {

        JSONObject jsonParam = JSONUtils.makeScenarioRequest();
        POSTDATA = jsonParam.toString();
        URL = "https://ws.fleet-service.example/cidV1/getScenarios";

    }

    @Override
    public void onPostExecute(JSONObject obj) {
        super.onPostExecute(obj);

        try {
            if (!isCancelled()) {

                if (obj != null) {
                    String toLog = obj.toString();


                    // A reply with no Status key throws JSONException here, which the outer catch
                    // takes, so the log call at the end still runs.
                    if (obj.getString("Status") != null) {
                        if (obj.getString("Status").equals("OK")) {

                            //Update Fleet Name
                            Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetName", obj.getString("FleetName"));
                            Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetCustomerName", obj.getString("CustomerName"));
                            Prefs.setString(AppSingleton.getInstance().getAppContext(), "DeviceAlias", obj.getString("DeviceAlias"));

                            //Get Send Result Url
                            if (obj.has("SendResultUrl") && obj.getString("SendResultUrl").length()>1)
                            {
                                Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "FleetSendResultUrl", true);
                                Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetResultUrl", obj.getString("SendResultUrl"));
                            }
                            else
                            {
                                Prefs.setBoolean(AppSingleton.getInstance().getAppContext(), "FleetSendResultUrl", false);
                                Prefs.setString(AppSingleton.getInstance().getAppContext(), "FleetResultUrl", "");
                            }


                            //GetScenarios
                            JSONArray sc;

                            // If Scenarios is missing or is not an array, the method returns
                            // before the table is touched and skips the log call, but the Prefs
                            // above are already saved.
                            try {
                                sc = obj.getJSONArray("Scenarios");
                            } catch (JSONException e1) {
                                return;
                            }

                            ScenarioTable scenarios = new ScenarioTable(AppSingleton.getInstance().getAppContext());

                            // All rows in this pass share this device-clock time, which lets
                            // setDeleted(serverTS) tell refreshed rows from stale ones.
                            long serverTS = System.currentTimeMillis();

                            // If any scenario lacks a required key, the loop stops with
                            // JSONException and setDeleted is skipped. Rows written so far stay
                            // refreshed, no row is marked deleted, and finally still closes the
                            // table.
                            try {
                            for (int i = 0; i < sc.length(); i++) {
                                JSONObject n = (JSONObject) sc.get(i);

                                ScenarioModel sm = new ScenarioModel();
                                sm.setScenarioId(n.getInt("Id"));
                                sm.setName(n.getString("Name"));
                                sm.setDeleted(0);
                                sm.setIdleTimeBeforeNextIteration(n.getInt("IdleTimeBeforeNextIteration"));
                                sm.setIterations(n.getInt("Iterations"));
                                sm.setLastUpdateTS(serverTS);
                                // Steps is stored as raw JSON text, not parsed.
                                sm.setSteps(n.get("Steps").toString());

                                // An absent or empty CustomForm is stored as null, while the same
                                // case for ExtraScript below is stored as an empty string.
                                if (n.has("CustomForm") && n.get("CustomForm")!= null && n.get("CustomForm").toString().length()>0)
                                {
                                    String customForm = n.get("CustomForm").toString();
                                    sm.setCustomForm(customForm);
                                }
                                else
                                {
                                    sm.setCustomForm(null);
                                }

                                if (n.has("ExtraScript") && n.get("ExtraScript")!= null && n.get("ExtraScript").toString().length()>0)
                                {
                                    String extraScript = n.get("ExtraScript").toString();
                                    sm.setExtraScript(extraScript);
                                }
                                else
                                {
                                    sm.setExtraScript("");
                                }

                                sm.setMaxEstimatedDuration(n.getLong("MaxEstimatedDuration"));

                                scenarios.refreshScenario(sm);
                            }

                            // scenarios not refreshed in this update are marked as deleted
                            scenarios.setDeleted(serverTS);

                            } finally {
                                scenarios.close();
                            }


                        } else {
                            toLog = obj.getString("Status") ;
                        }
                    } else {
                        return;
                    }

                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (JSONException e) {
        }

        // Reached after a full OK pass, a non-OK status or a caught JSONException. The early
        // returns above skip it.
        LogUtils2.logSendToWS();
    }

}
