/*
 * Holds a coordinate pair and address fields filled from a JSON address lookup response. parseJSON
 * reads only the first entry of "results", and only when "status" is "OK". It copies the formatted
 * address and selected address components into the fields, which the getters then return. The
 * setters let callers fill or override any field directly, and fields not found in a response keep
 * their earlier values.
 */
package com.jaldenia.fleet.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationModel implements Model {

    private double mLatitude;
    private double mLongitude;


    /**
     * JSON key names and the status value that parseJSON compares against, matching the layout of
     * the lookup response.
     */
    private String K_STATUS = "status";
    private String V_OK = "OK";
    private String K_RESULTS = "results";

    private String K_FORMATTED_ADRESS = "formatted_address";
    private String K_ADRESS_COMPONENTS = "address_components";
    private String K_TYPES = "types";

    private String K_LOCALITY = "locality";
    private String K_LONG_NAME = "long_name";
    private String K_COUNTRY = "country";
    private String K_SHORT_NAME = "short_name";
    private String K_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    private String K_ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";

    /**
     * Address parts stay null until parseJSON or a setter assigns them. parseJSON uses optString,
     * which stores an empty string when a matched component lacks the requested name key.
     */
    private String mFormattedAdress;
    private String mLocality;
    private String mCountry;
    private String mAAL1;
    private String mAAL2;

    private String mAAL1Short;
    private String mAAL2Short;

    public LocationModel(double latitude, double longitude){
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getAAL1() {
        return mAAL1;
    }

    public String getAAL1Short() {
        return mAAL1Short;
    }

    public String getAAL2() {
        return mAAL2;
    }

    public String getAAL2Short() {
        return mAAL2Short;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getFormattedAdress() {
        return mFormattedAdress;
    }

    @Override
    public JSONObject getJSON() {
        return null;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getLocality() {
        return mLocality;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public void parseJSON(JSONObject j) {
        if (j != null) {
            // Any other status, a missing key or an empty results array leaves every field
            // unchanged.
            if (j.has(K_STATUS) && j.optString(K_STATUS).equals(V_OK)) {
                JSONArray reports = j.optJSONArray(K_RESULTS);
                if (reports != null && reports.length() > 0) {
                    // Only the first result is read; later results in the array are ignored.
                    JSONObject report = j.optJSONArray(K_RESULTS).optJSONObject(0);
                    mFormattedAdress = report.optString(K_FORMATTED_ADRESS);
                    JSONArray addressComponents = report.optJSONArray(K_ADRESS_COMPONENTS);
                    for (int i=0; (addressComponents.length() > 0) && (i < addressComponents.length()); i++) {
                        JSONObject addressComponent = addressComponents.optJSONObject(i);
                        JSONArray types = addressComponent.optJSONArray(K_TYPES);
                        // A component can list several types and each one is tested, so a later
                        // component with the same type overwrites an earlier one. For example, a
                        // component with types ["locality", "political"] and long_name "Paris"
                        // sets mLocality to "Paris", while "political" matches no branch.
                        for (int k=0; (types != null) && (types.length() > k); k++){
                            if ((types.optString(k) != null)) {
                                if (types.optString(k).equals(K_LOCALITY)) {
                                    mLocality = addressComponent.optString(K_LONG_NAME);
                                } else if (types.optString(k).equals(K_COUNTRY)) {
                                    // Country takes short_name, whereas locality takes long_name.
                                    mCountry = addressComponent.optString(K_SHORT_NAME);
                                } else  if (types.optString(k).equals(K_ADMINISTRATIVE_AREA_LEVEL_1)) {
                                    // Both administrative levels store the long and short names
                                    // side by side.
                                    mAAL1 = addressComponent.optString(K_LONG_NAME);
                                    mAAL1Short = addressComponent.optString(K_SHORT_NAME);

                                } else if (types.optString(k).equals(K_ADMINISTRATIVE_AREA_LEVEL_2)) {
                                    mAAL2 = addressComponent.optString(K_LONG_NAME);
                                    mAAL2Short = addressComponent.optString(K_SHORT_NAME);

                                }

                            }
                        }
                    }
                }
            }
        }
    }

    public void setAAL1(String AAL1) {
        mAAL1 = AAL1;
    }

    public void setAAL1Short(String AAL1Short) {
        mAAL1Short = AAL1Short;
    }

    public void setAAL2(String AAL2) {
        mAAL2 = AAL2;
    }

    public void setAAL2Short(String AAL2Short) {
        mAAL2Short = AAL2Short;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setFormattedAdress(String formattedAdress) {
        mFormattedAdress = formattedAdress;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLocality(String locality) {
        mLocality = locality;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
