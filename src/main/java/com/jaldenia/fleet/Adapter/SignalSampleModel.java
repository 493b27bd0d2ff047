/*
 * Holds one signal sample: network identifiers stored as strings, a location with provider and
 * accuracy, and integer level, strength and cellGen values, all set and read through plain
 * accessors with no checks or derived values. SignalSampleArrayAdapter reads networkModeString,
 * level, cellGen, strength and the latitude and longitude to fill a row. The nested
 * SignalSampleViewHolder carries that row's child views. Fields that are never set keep Java
 * defaults: null for strings and zero for numbers. The list adapter treats a zero level or cellGen
 * as a sample with no signal level.
 */
package com.jaldenia.fleet.Adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SignalSampleModel {
    private String BaseStationId;
    private String CellId;
    private String Lac;
    private String LocationProvider;
    private String NetworkId;
    private String NetworkMode;
    /**
     * This is the text shown as the row's type. It is stored apart from NetworkMode, and setting
     * one does not update the other.
     */
    private String NetworkModeString;
    private String Pci;
    private String Psc;
    private String SSInfo;
    private String SystemId;
    private String Tac;
    /**
     * Latitude and longitude are shown together as "lat, lng" in the row. An unset location shows
     * as 0 for both.
     */
    private double LocationLat;
    private double LocationLng;
    /**
     * The adapter treats 0 or less as no level and caps values above 4 when choosing the level
     * image.
     */
    private int Level;
    private int LocationAccuracy;
    /**
     * Shown as integer text only when the level image is shown, with the unit in a separate view.
     */
    private int Strength;
    /**
     * Zero (the default) makes the adapter show the close-circle icon and hide the level and
     * strength.
     */
    private int cellGen;

    public String getBaseStationId() {
        return BaseStationId;
    }
    public int getCellGen() {
        return cellGen;
    }
    public String getCellId() {
        return CellId;
    }
    public String getLac() {
        return Lac;
    }
    public int getLevel() {
        return Level;
    }
    public int getLocationAccuracy() {
        return LocationAccuracy;
    }
    public double getLocationLat() {
        return LocationLat;
    }
    public double getLocationLng() {
        return LocationLng;
    }
    public String getLocationProvider() {
        return LocationProvider;
    }
    public String getNetworkId() {
        return NetworkId;
    }
    public String getNetworkMode() {
        return NetworkMode;
    }
    public String getNetworkModeString() {
        return NetworkModeString;
    }
    public String getPci() {
        return Pci;
    }
    public String getPsc() {
        return Psc;
    }
    public String getSSInfo() {
        return SSInfo;
    }
    public int getStrength() {
        return Strength;
    }
    public String getSystemId() {
        return SystemId;
    }
    public String getTac() {
        return Tac;
    }
    public void setBaseStationId(String baseStationId) {
        BaseStationId = baseStationId;
    }
    public void setCellGen(int cellGen) {
        this.cellGen = cellGen;
    }
    public void setCellId(String cellId) {
        CellId = cellId;
    }
    public void setLac(String lac) {
        Lac = lac;
    }
    public void setLevel(int level) {
        Level = level;
    }
    public void setLocationAccuracy(int locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }
    public void setLocationLat(double locationLat) {
        LocationLat = locationLat;
    }
    public void setLocationLng(double locationLng) {
        LocationLng = locationLng;
    }
    public void setLocationProvider(String locationProvider) {
        LocationProvider = locationProvider;
    }
    public void setNetworkId(String networkId) {
        NetworkId = networkId;
    }
    public void setNetworkMode(String networkMode) {
        NetworkMode = networkMode;
    }
    public void setNetworkModeString(String networkModeString) {
        NetworkModeString = networkModeString;
    }
    public void setPci(String pci) {
        Pci = pci;
    }
    public void setPsc(String psc) {
        Psc = psc;
    }
    public void setSSInfo(String SSInfo) {
        this.SSInfo = SSInfo;
    }
    public void setStrength(int strength) {
        Strength = strength;
    }
    public void setSystemId(String systemId) {
        SystemId = systemId;
    }
    public void setTac(String tac) {
        Tac = tac;
    }

    /**
     * Static, so it holds no link to any sample. One instance is made per inflated row and kept as
     * that row's view tag, so its views are reused for whichever sample the row shows next.
     */
    public static class SignalSampleViewHolder {
        private TextView coord;
        private TextView icnType;
        private ImageView level;
        private RelativeLayout noLevel;
        private TextView strength;
        private TextView strengthUnit;
        private TextView type;

        public TextView getCoord() {
            return coord;
        }

        public TextView getIcnType() {
            return icnType;
        }

        public ImageView getLevel() {
            return level;
        }

        public RelativeLayout getNoLevel() {
            return noLevel;
        }

        public TextView getStrength() {
            return strength;
        }

        public TextView getStrengthUnit() {
            return strengthUnit;
        }

        public TextView getType() {
            return type;
        }

        public void setCoord(TextView coord) {
            this.coord = coord;
        }

        public void setIcnType(TextView icnType) {
            this.icnType = icnType;
        }

        public void setLevel(ImageView level) {
            this.level = level;
        }

        public void setNoLevel(RelativeLayout noLevel) {
            this.noLevel = noLevel;
        }

        public void setStrength(TextView strength) {
            this.strength = strength;
        }

        public void setStrengthUnit(TextView strengthUnit) {
            this.strengthUnit = strengthUnit;
        }

        public void setType(TextView type) {
            this.type = type;
        }
    }
}
