/*
 * Contract for objects that convert to and from an org.json JSONObject.
 */
package com.jaldenia.lib.engine;

import org.json.JSONException;
import org.json.JSONObject;

interface Model {
    JSONObject getJSON() throws JSONException;

    void parseJSON(JSONObject json);
}
