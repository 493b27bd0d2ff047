/*
 * Converts between the app's form and scenario objects and the JSON exchanged with the server.
 * extractCF parses a form definition into a CustomForm with its widgets. makeCFResponse turns the
 * answers collected in those widgets back into a JSON object keyed by each widget's field. The
 * remaining builders assemble request bodies from device build info, the application singleton and
 * stored preferences. Every method swallows JSONException and returns whatever it built so far.
 */
package com.jaldenia.fleet.Utils;

import android.os.Build;
import android.text.TextUtils;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.ACustomFormWidget;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Data.WidgetType;
import com.jaldenia.fleet.Db.ScenarioModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * A form is always returned. If the text is not JSON, or any read fails partway, parsing stops
     * and the partly filled CustomForm comes back with no error raised.
     */
    public static CustomForm extractCF(String sResponse) {

        CustomForm cF = new CustomForm();

        try {
            JSONObject Response = new JSONObject(sResponse);

            if(Response.has("Name"))
                cF.setName(Response.getString("Name"));

            if(Response.has("Summary"))
                cF.setSummary(Response.getString("Summary"));

            if(Response.has("ShowSkipButton"))
                cF.setShowSkipButton(Response.getBoolean("ShowSkipButton"));

            if(Response.has("StoreAnswers"))
                cF.setStoreAnswers(Response.getBoolean("StoreAnswers"));

            //Widgets
            cF.arWidgets = new ArrayList<ACustomFormWidget>();
            if(Response.has("Widgets")){
                JSONArray arWidgets = Response.getJSONArray("Widgets");
                // Widgets are read in array order, which is the order kept in arWidgets.
                for(int si = 0; arWidgets.length() > si; si++){
                    JSONObject widget = arWidgets.getJSONObject(si);
                    // Entries without a Type are skipped entirely.
                    if(widget.has("Type")){
                        WidgetType wType = WidgetType.Unknown;
                        switch(widget.getString("Type")){
                            case "TextInput" :
                                wType = WidgetType.TextInput;
                            break;
                            case "MultipleChoice" :
                                wType = WidgetType.MultipleChoice;
                            break;
                            case "SingleChoice" :
                                wType = WidgetType.SingleChoice;
                            break;
                            case "Dropdown" :
                                wType = WidgetType.DropDown;
                            break;
                            // An unrecognised type marks the whole form invalid, yet the widget is
                            // still built with type Unknown and added below.
                            default :
                                cF.setValid(Boolean.FALSE);
                            break;
                        }

                        ACustomFormWidget acfw = new ACustomFormWidget(wType);

                        if(widget.has("Field"))
                            acfw.setField(widget.getString("Field"));

                        if(widget.has("Title"))
                            acfw.setTitle(widget.getString("Title"));

                        if(widget.has("Subtitle"))
                            acfw.setSubtitle(widget.getString("Subtitle"));

                        if(widget.has("KeyboardType")){
                            acfw.setKeyboardType(widget.getString("KeyboardType"));
                        }

                        if(widget.has("Placeholder"))
                            acfw.setPlaceholder(widget.getString("Placeholder"));

                        // getInt accepts a number or a numeric string such as "3" but throws on
                        // other text, which ends the whole parse.
                        if(widget.has("MinLength"))
                            acfw.setMinLength(widget.getInt("MinLength"));

                        acfw.arValues.clear();
                        if(widget.has("Values")){
                            JSONArray aValues = widget.getJSONArray("Values");
                            // Each option's Value is stored with its Label. An option lacking
                            // either key throws and aborts the parse, so later widgets are lost.
                            for(int sv = 0; aValues.length() > sv; sv++){
                                acfw.arValues.put(aValues.getJSONObject(sv).getString("Value"),aValues.getJSONObject(sv).getString("Label"));
                            }
                        }

                        cF.arWidgets.add(acfw);
                    }
                }
            }

        } catch (JSONException e) {
            String Errmsg = e.getMessage();
        }

        return cF;
    }

    /**
     * In a skipped form, every field maps to an empty string, whatever responses were collected.
     */
    public static JSONObject makeCFResponse(CustomForm cf){
        JSONObject jCFResp = new JSONObject();

        try {

            for (ACustomFormWidget acfw : cf.arWidgets) {
                if(cf.isSkipped()){
                    jCFResp.put(acfw.getField(), "");
                }else {
                    // Multiple-choice widgets, and any widget with more than one response, produce
                    // an array. Otherwise the responses are concatenated, so a single answer "Yes"
                    // becomes "Yes" and no response becomes "".
                    if(acfw.arResponses.size() > 1 || acfw.getType() == WidgetType.MultipleChoice){
                        JSONArray jarResp = new JSONArray();
                        for (String sResp : acfw.arResponses) {
                            jarResp.put(sResp);
                        }
                        jCFResp.put(acfw.getField(), jarResp);
                    }else{
                        jCFResp.put(acfw.getField(), TextUtils.join("",acfw.arResponses));
                    }
                }
            }
        }catch(JSONException je){

        }

        return jCFResp;
    }

    public static JSONObject makeScenarioRequest(){
        JSONObject jSR = new JSONObject();

        try {
            //--> Device
            jSR.put("appPlatform", "android");
            jSR.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion());
            // A missing FleetCode preference gives null, and JSONObject.put with a null value
            // removes the key, so the field is omitted.
            jSR.put("fleetCode", Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null));
            jSR.put("uuid", AppSingleton.getInstance().getDeviceUuid());
            jSR.put("hwBrand", Build.MANUFACTURER);
            jSR.put("hwModel", Build.MODEL);
        }catch(JSONException je){
        }

        return jSR;
    }

    /**
     * Delegates with no extra script or value, so those keys never appear.
     */
    public static JSONObject makeMetatataForScenario(ScenarioModel currentScenario,
                                                      CustomForm cf,
                                                      int schedulingId, String schedulingName){
        return makeMetatataForScenarioWithExtra(currentScenario, cf, schedulingId, schedulingName, null, null);
    }

    public static JSONObject makeMetatataForScenarioWithExtra(ScenarioModel currentScenario,
                                                     CustomForm cf,
                                                     int schedulingId, String schedulingName,
                                                     String eScript, String eValue){
        JSONObject jSR = new JSONObject();

        try {
            //--> Scenario
            jSR.put("fleetCode", Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null));
            // currentScenario must not be null: the resulting NullPointerException is not caught
            // by the JSONException handler.
            jSR.put("scenarioId", currentScenario.getScenarioId());
            jSR.put("imei", Prefs.getString(AppSingleton.getInstance().getAppContext(), "DeviceIMEI", null));
            jSR.put("imsi", Prefs.getString(AppSingleton.getInstance().getAppContext(), "DeviceIMSI", null));
            jSR.put("lineNumber", Prefs.getString(AppSingleton.getInstance().getAppContext(), "DeviceMSISDN", null));
            jSR.put("schedulingId", schedulingId);
            jSR.put("schedulingName", schedulingName);

            //CF
            if(cf != null && cf.getScenarioId() == currentScenario.getScenarioId()) {
                jSR.put("CustomFormName", cf.getName());
                jSR.put("CustomFormValues", makeCFResponse(cf));
            }

            //Extra
            if(eScript != null && eScript.length() > 0) {
                jSR.put("extraScript", eScript);
                jSR.put("extraValue", eValue);
            }

            //MSISDN
            String phoneNumber = SystemUtils.getPhoneNumber(AppSingleton.getInstance().getAppContext());
            // A number of one character or less is treated as absent, and msisdn is left out.
            if(phoneNumber != null && phoneNumber.length() > 1){
                jSR.put("msisdn", phoneNumber);
            }
        } catch(JSONException je){
        }

        return jSR;
    }

    /**
     * Sends the same device fields as makeScenarioRequest.
     */
    public static JSONObject makeExitFleetRequest(){
        JSONObject jEFR = new JSONObject();

        try {
            //--> Device
            jEFR.put("appPlatform", "android");
            jEFR.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion());
            jEFR.put("fleetCode", Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null));
            jEFR.put("uuid", AppSingleton.getInstance().getDeviceUuid());
            jEFR.put("hwBrand", Build.MANUFACTURER);
            jEFR.put("hwModel", Build.MODEL);

        } catch(JSONException je){
        }

        return jEFR;
    }

}
