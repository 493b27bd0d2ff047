/*
 * Contract for objects that convert to and from a JSONObject.
 */
package com.jaldenia.fleet.Utils;

import org.json.JSONObject;

public interface Model {
    JSONObject getJSON();
    void parseJSON(JSONObject j);
}
