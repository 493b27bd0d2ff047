/*
 * Holds the fixed key strings under which values are saved in and read from the app's preference
 * file, with no methods or state of its own. Most keys carry a dotted group prefix such as
 * "Settings.", "Scheduling.", "DataUsage." or "Server.", while the fleet, device and remaining
 * keys are bare words. Stored values are found by the exact key text, so changing any value string
 * leaves data saved under the old text unreachable.
 */
package com.jaldenia.fleet.ConstantApp;

public class PrefConstants {

	/** General settings */
	public static final String    SETTINGS_USE_GPS      = "Settings.UseGPS";
    public static final String    SETTINGS_BACKGROUND   = "Settings.Background";
    public static final String    SETTINGS_RINGTON_GPS_SOUND   = "Settings.GPSRingtone";
    public static final String    SETTINGS_GPS_SOUND_RANGE   = "Settings.GPSSoundRange";
    public static final String    SETTINGS_WAKE         = "Settings.Wake";
    public static final String    SETTINGS_MONITOR_STYLE  = "Settings.MonitorStyle";
    public static final String    SETTINGS_BITRATE_UNIT = "Settings.BitrateUnit";
    public static final String    SETTINGS_APP_LOCALE   = "Settings.UserAppLocale";

    /** Scheduling */
    public static final String    LAST_SCHEDULING_UPDATE = "Scheduling.LastUpdate";
    public static final String    LAST_CHECKED_TIMESLOT = "Scheduling.LastCheckedTimeSlot";

	/**
	 * These fleet keys have no group prefix, so their text must stay distinct from every other key
	 * written to the same preference file.
	 */
	public static final String FLEET_CODE = "FleetCode";
	public static final String FLEET_NAME = "FleetName";
	public static final String FLEET_CUSTOMER_NAME = "FleetCustomerName";
	public static final String FLEET_RESULT_URL = "FleetResultUrl";
    public static final String FLEET_SEND_RESULT_URL = "FleetSendResultUrl";

	public static final String DEVICE_MSISDN = "DeviceMSISDN";
	public static final String DEVICE_IMEI = "DeviceIMEI";
	public static final String DEVICE_IMSI = "DeviceIMSI";
	public static final String DEVICE_ALIAS = "DeviceAlias";
	public static final String DEVICE_UUID = "DeviceUUID";

	public static final String DATAUSAGE_BYTES_LIMIT = "DataUsage.BytesLimit";
	public static final String DATAUSAGE_SERVICE_MODE = "DataUsage.ServiceMode";
	public static final String DATAUSAGE_WARNING_LEVEL = "DataUsage.WarningLevel";
	public static final String DATAUSAGE_RESET_DAYOFMONTH = "DataUsage.ResetDayOfMonth";
	public static final String DATAUSAGE_NOTIFICATIONS = "DataUsage.Notifications";
	public static final String DATAUSAGE_INDICATOR_TYPE = "DataUsage.DataIndicatorType";
	public static final String DATAUSAGE_SETUP_OK = "DataUsage.SetupOK";

	public static final String LAST_SERVER_TS = "Server.TS";
	/**
	 * "Server.TS" and "Server.Update.TS" are two unrelated flat keys; the dots are only part of
	 * the text and imply no nesting.
	 */
	public static final String LAST_SERVER_UPDATE_TS = "Server.Update.TS";

	public static final String APP_NEW_APP_VERSION = "NewAppVersion";

	public static final String ENGINE_OK = "EngineOK";

	/**
	 * Unlike the other keys, this text uses an underscore rather than a dot.
	 */
	public static final String ENABLE_DEBUG = "Enable_Debug";

	/**
	 * Lookups depend only on the value text "SkipProtectedAppsMessage", not on the constant's
	 * name.
	 */
	public static final String HUAWEI_SKIP_PROTECTED_APPS_MSG = "SkipProtectedAppsMessage";

}
