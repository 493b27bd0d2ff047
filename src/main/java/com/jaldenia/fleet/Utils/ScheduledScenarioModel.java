/*
 * Pairs a ScenarioModel with a JSONObject describing its scheduling. The constructor sets both,
 * the setters replace them, and the getters return the same references that were stored.
 */
package com.jaldenia.fleet.Utils;

import com.jaldenia.fleet.Db.ScenarioModel;

import org.json.JSONObject;

public class ScheduledScenarioModel {

    private ScenarioModel mScenario;
    private JSONObject mScheduling;

    public ScenarioModel getScenario() {
        return mScenario;
    }

    public JSONObject getScheduling() {
        return mScheduling;
    }

    public void setScenario(ScenarioModel scenario) {
        mScenario = scenario;
    }

    public void setScheduling(JSONObject scheduling) {
        mScheduling = scheduling;
    }

    public ScheduledScenarioModel(ScenarioModel model, JSONObject schedule) {
        mScenario = model;
        mScheduling = schedule;
    }
}
