package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Launch response Model.
 */
class HelloModelResponse {

	/**
	 * The JSON key is "DateTime". It is kept as a raw string and not parsed into a date here.
	 */
	@SerializedName("DateTime")
	private String DateTime;

	/**
	 * This stays null when the response has no DeleteFromHistory key, so callers must check for
	 * null and not only for empty.
	 */
	@SerializedName("DeleteFromHistory")
	private ArrayList<Long> deleteFromHistory;

	/**
	 * The nested models are likewise null whenever their key is missing from the response.
	 */
	@SerializedName("Application")
	private ApplicationModel application;

	@SerializedName("ISP")
	private ISPModel iSP;

	@SerializedName("Terminal")
	private TerminalModel terminal;

	@SerializedName("User")
	private UserModel user;

	@SerializedName("GeoIp")
	private GeoIPModel geoIP;

	public HelloModelResponse() {}

	/**
	 * @return the application
	 */
	public ApplicationModel getApplication() {
		return application;
	}

	/**
	 * @return the deleteFromHistory
	 */
	public ArrayList<Long> getDeleteFromHistory() {
		return deleteFromHistory;
	}

	/**
	 * @return the geoIP
	 */
	public GeoIPModel getGeoIP() {
		return geoIP;
	}

	/**
	 * @return the iSP
	 */
	public ISPModel getiSP() {
		return iSP;
	}

	/**
	 * @return the terminal
	 */
	public TerminalModel getTerminal() {
		return terminal;
	}

	/**
	 * @return the user
	 */
	public UserModel getUser() {
		return user;
	}

	/**
	 * @param application the application to set
	 */
	public void setApplication(ApplicationModel application) {
		this.application = application;
	}

	/**
	 * @param deleteFromHistory the deleteFromHistory to set
	 */
	public void setDeleteFromHistory(ArrayList<Long> deleteFromHistory) {
		this.deleteFromHistory = deleteFromHistory;
	}

	/**
	 * @param geoIP the geoIP to set
	 */
	public void setGeoIP(GeoIPModel geoIP) {
		this.geoIP = geoIP;
	}

	/**
	 * @param iSP the iSP to set
	 */
	public void setiSP(ISPModel iSP) {
		this.iSP = iSP;
	}

	/**
	 * @param terminal the terminal to set
	 */
	public void setTerminal(TerminalModel terminal) {
		this.terminal = terminal;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(UserModel user) {
		this.user = user;
	}

	/**
	 * @return the dateTime
	 */
	public String getDateTime() {
		return DateTime;
	}

	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

}
