package com.jaldenia.fleet.Utils;

import com.google.gson.Gson;
import com.jaldenia.lib.engine.JaldeniaTestResult;

public class DbUtils {

    /**
     * Serializes the result to JSON using the declared JaldeniaTestResult type.
     */
    public static void insertResult(JaldeniaTestResult jaldeniaTestResult){
        Gson gson = new Gson();
        String json = gson.toJson(jaldeniaTestResult,JaldeniaTestResult.class);
    }

}
