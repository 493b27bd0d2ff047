/*
 * Works out which stored scenarios belong to a timeslot and turns a scenario's steps into engine
 * test configurations. getScenariosToRunInBackground reads the scheduling response cached in
 * AppSingleton, keeps each scheduling that lists the requested timeslot, and pairs it with its
 * scenario loaded from ScenarioTable. continueScenarioExecution runs that same lookup again, so
 * its answer follows whatever response is cached when it is called.
 * getJaldeniaTestConfigForScenario parses the scenario's steps JSON and uses
 * getTestConfigTypeForTestType to turn each step's type string into an integer. The two metadata
 * helpers hand off to JSONUtils and return the result as a string.
 */
package com.jaldenia.fleet.jaldeNiaEngine;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;
import com.jaldenia.fleet.Utils.JSONUtils;
import com.jaldenia.fleet.Utils.LogClass;
import com.jaldenia.fleet.Utils.ScheduledScenarioModel;
import com.jaldenia.lib.engine.JaldeniaTestConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JaldeniaEngineTools extends LogClass {



    /**
     * Returns true only when some entry for this timeslot matches both the scenario id and the
     * scheduling's "Id". If an entry has no "Id", its JSONException is swallowed and the loop
     * moves to the next entry.
     */
    public static boolean continueScenarioExecution(long schedulingId, long scenarioId, long timeslotId) {
        for (ScheduledScenarioModel scs : getScenariosToRunInBackground(timeslotId)) {
            try {
                if (scs.getScenario().getScenarioId() == scenarioId && scs.getScheduling().getLong("Id") == schedulingId) {
                    return true;
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Passes the arguments unchanged to JSONUtils and serialises the JSONObject it returns.
     */
    public static String getMetadataForScenario(final ScenarioModel scenario, final CustomForm info, final int timeslotId, final String isp) {
        JSONObject wSMetadata = JSONUtils.makeMetatataForScenario(scenario, info, timeslotId, isp);
        return wSMetadata.toString();
    }

    public static String getMetadataForScenarioWithExtra(final ScenarioModel scenario, final CustomForm info, final int schedulingID, final String isp, final String key, final String value) {
        JSONObject wSMetadata = JSONUtils.makeMetatataForScenarioWithExtra(scenario, info, schedulingID, isp, key, value);
        return wSMetadata.toString();
    }

    /**
     * Returns an empty list when the steps string is not a JSON array. A step whose "Type",
     * "IdleTimeBeforeNextTest" or "MinTimeBetweenTestsStarts" is missing or not numeric is dropped
     * by the inner catch, so the list can be shorter than the steps array.
     */
    public static List<JaldeniaTestConfig> getJaldeniaTestConfigForScenario(final ScenarioModel scenario) {
        List<JaldeniaTestConfig> nConfigs = new ArrayList<>();
        try {
            JSONArray arrayTests = new JSONArray(scenario.getSteps());
            for (int i = 0; i < arrayTests.length(); i++) {
                try {
                    JSONObject test = (JSONObject) arrayTests.get(i);
                    JaldeniaTestConfig config = new JaldeniaTestConfig();
                    config.setType(getTestConfigTypeForTestType(test.getString("Type")));
                    // An idle time of 0 leaves the config's own default in place instead of
                    // setting it.
                    if (test.getInt("IdleTimeBeforeNextTest") != 0) {
                        config.setIdleTimeBeforeNextTest(test.getInt("IdleTimeBeforeNextTest"));
                    }
                    config.setMinTimeBetweenTestsStarts(test.getInt("MinTimeBetweenTestsStarts"));
                    // If "Id" is missing, the swallowed exception leaves metadata as "{}" and the
                    // step is still added. For example, {"Id":4,"UrlIndex":2} becomes
                    // {"stepId":4,"urlIndex":2}.
                    JSONObject metadata = new JSONObject();
                    try {
                        metadata.put("stepId", test.getInt("Id"));
                        if (test.has("UrlIndex")) {
                            metadata.put("urlIndex", test.getInt("UrlIndex"));
                        }
                        if (test.has("VideoResolution")) {
                            metadata.put("videoResolution", test.getInt("VideoResolution"));
                        }
                    } catch (JSONException e) {
                    }
                    config.setMetadata(metadata.toString());
                    nConfigs.add(config);
                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
        }

        return nConfigs;
    }

    /**
     * Returns an empty list when no response is cached or its Status is not "OK". A JSONException
     * part of the way through returns only the matches found before it. A scheduling that lists
     * the same timeslot twice is added twice, and a scenario missing from the local table is
     * skipped.
     */
    public static List<ScheduledScenarioModel> getScenariosToRunInBackground(long timeslotID) {
        List<ScheduledScenarioModel> wantedSCS = new ArrayList<>();
        JSONObject schedulingsResponse = AppSingleton.getInstance().getGetSchedulingResponse();
        if (schedulingsResponse != null) {
            try {
                if (schedulingsResponse.getString("Status").equals("OK")) {
                    JSONArray schedulings = schedulingsResponse.getJSONArray("Schedulings");
                    for (int i = 0; i < schedulings.length(); i++) {
                        JSONObject scheduling = (JSONObject) schedulings.get(i);
                        JSONArray timeslots = scheduling.getJSONArray("TimeSlots");
                        for (int j = 0; j < timeslots.length(); j++) {
                            // Entries are read as Number, so a stored 42 matches timeslotID 42L
                            // whether it was parsed as an int or a long.
                            long timeslotIntId = ((Number) timeslots.get(j)).longValue();
                            if (timeslotID == timeslotIntId) {
                                //On a trouvé le bon created id
                                int linkedScenarioID = scheduling.getInt("ScenarioId");
                                ScenarioTable scenarioTable = new ScenarioTable(AppSingleton.getInstance().getAppContext());
                                ScenarioModel scenario = scenarioTable.getScenario(linkedScenarioID);
                                if (scenario != null) {
                                    scenario.getName();
                                    ScheduledScenarioModel scsm = new ScheduledScenarioModel(scenario, scheduling);
                                    wantedSCS.add(scsm);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        wantedSCS.size();
        return wantedSCS;
    }

    /**
     * Exact, case-sensitive match: "downloadFile" gives 8, while "Download" or any unlisted type
     * gives -1.
     */
    private static int getTestConfigTypeForTestType(String testType) {
        if (testType.equals("download")) {
            return 1;
        }
        if (testType.equals("downloadFile")) {
            return 8;
        }
        if (testType.equals("upload")) {
            return 2;
        }
        if (testType.equals("uploadFile")) {
            return 9;
        }
        if (testType.equals("latency")) {
            return 3;
        }
        if (testType.equals("browse")) {
            return 5;
        }
        if (testType.equals("stream")) {
            return 6;
        }
        return -1;
    }

}
