/*
 * Holds the Browse test settings (timeouts, URL list, delays between URLs) as a package-private
 * twin of JaldeniaTestConfigBrowse, with the same Gson field names, so the same JSON maps to
 * either class. Data enters through the constructor taking the public class or the copy
 * constructor, and leaves through toPublic, which builds a fresh public object. Unlike the public
 * class, the value setters here never touch the auto flags, so each value and its flag are set
 * independently.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class JaldeniaTestConfigBrowsePrivate {

	@SerializedName("globalTimeoutAuto")
	private boolean globalTimeoutAuto = true;

	@SerializedName("globalTimeout")
	private long globalTimeout = 0;

	@SerializedName("urlTimeoutAuto")
	private boolean urlTimeoutAuto = true;

	@SerializedName("urlTimeout")
	private long urlTimeout = 0;

	@SerializedName("fcpTimeoutAuto")
	private boolean fcpTimeoutAuto = true;

	@SerializedName("fcpTimeout")
	private long fcpTimeout = 0;

	@SerializedName("urlsAuto")
	private boolean urlsAuto = true;

	/**
	 * setUrls swaps a null argument for an empty list, so setters alone never leave this null.
	 */
	@SerializedName("urls")
	private List<String> urls = new ArrayList<>();

	@SerializedName("idleTimeBeforeNextUrlAuto")
	private boolean idleTimeBeforeNextUrlAuto = true;

	/**
	 * The cast yields 0, where the public class's (long) 25.0f yields 25.
	 */
	@SerializedName("idleTimeBeforeNextUrl")
	private long idleTimeBeforeNextUrl = (long) 0.0f;

	@SerializedName("minTimeBetweenUrlsStarts")
	private long minTimeBetweenUrlsStarts = 0;

	@SerializedName("minTimeBetweenUrlsStartsAuto")
	private boolean minTimeBetweenUrlsStartsAuto = true;

	public JaldeniaTestConfigBrowsePrivate() {
	}

	/**
	 * Copies every field of the public object; the URL list is copied into a new ArrayList, so
	 * later edits to the source's list do not reach this instance.
	 */
	public JaldeniaTestConfigBrowsePrivate(JaldeniaTestConfigBrowse JaldeniaTestConfigBrowse) {
		globalTimeoutAuto = JaldeniaTestConfigBrowse.isGlobalTimeoutAuto();
		globalTimeout = JaldeniaTestConfigBrowse.getGlobalTimeout();
		urlTimeoutAuto = JaldeniaTestConfigBrowse.isUrlTimeoutAuto();
		urlTimeout = JaldeniaTestConfigBrowse.getUrlTimeout();
		fcpTimeoutAuto = JaldeniaTestConfigBrowse.isFcpTimeoutAuto();
		fcpTimeout = JaldeniaTestConfigBrowse.getFcpTimeout();
		minTimeBetweenUrlsStartsAuto = JaldeniaTestConfigBrowse.isMinTimeBetweenUrlsStartsAuto();
		minTimeBetweenUrlsStarts = JaldeniaTestConfigBrowse.getMinTimeBetweenUrlsStarts();
		idleTimeBeforeNextUrlAuto = JaldeniaTestConfigBrowse.isIdleTimeBeforeNextUrlAuto();
		idleTimeBeforeNextUrl = JaldeniaTestConfigBrowse.getIdleTimeBeforeNextUrl();
		urlsAuto = JaldeniaTestConfigBrowse.isUrlsAuto();
		urls = new ArrayList<>(JaldeniaTestConfigBrowse.getUrls());
	}

	/**
	 * Field-by-field copy of another private instance; each copy gets its own URL list, while the
	 * other fields are primitives copied by value.
	 */
	public JaldeniaTestConfigBrowsePrivate(JaldeniaTestConfigBrowsePrivate ntcbp) {
		globalTimeoutAuto = ntcbp.isGlobalTimeoutAuto();
		globalTimeout = ntcbp.getGlobalTimeout();
		urlTimeoutAuto = ntcbp.isUrlTimeoutAuto();
		urlTimeout = ntcbp.getUrlTimeout();
		fcpTimeoutAuto = ntcbp.isFcpTimeoutAuto();
		fcpTimeout = ntcbp.getFcpTimeout();
		minTimeBetweenUrlsStartsAuto = ntcbp.isMinTimeBetweenUrlsStartsAuto();
		minTimeBetweenUrlsStarts = ntcbp.getMinTimeBetweenUrlsStarts();
		idleTimeBeforeNextUrlAuto = ntcbp.isIdleTimeBeforeNextUrlAuto();
		idleTimeBeforeNextUrl = ntcbp.getIdleTimeBeforeNextUrl();
		urlsAuto = ntcbp.isUrlsAuto();
		urls = new ArrayList<>(ntcbp.getUrls());
	}

	public long getFcpTimeout() {
		return fcpTimeout;
	}

	public long getGlobalTimeout() {
		return globalTimeout;
	}

	public long getIdleTimeBeforeNextUrl() {
		return idleTimeBeforeNextUrl;
	}

	public long getMinTimeBetweenUrlsStarts() {
		return minTimeBetweenUrlsStarts;
	}

	public long getUrlTimeout() {
		return urlTimeout;
	}

	public List<String> getUrls() {
		return urls;
	}

	public boolean isFcpTimeoutAuto() {
		return fcpTimeoutAuto;
	}

	public boolean isGlobalTimeoutAuto() {
		return globalTimeoutAuto;
	}

	public boolean isIdleTimeBeforeNextUrlAuto() {
		return idleTimeBeforeNextUrlAuto;
	}

	public boolean isMinTimeBetweenUrlsStartsAuto() {
		return minTimeBetweenUrlsStartsAuto;
	}

	public boolean isUrlTimeoutAuto() {
		return urlTimeoutAuto;
	}

	public boolean isUrlsAuto() {
		return urlsAuto;
	}

	public void setFcpTimeout(long fcpTimeout) {
		this.fcpTimeout = fcpTimeout;
	}

	public void setFcpTimeoutAuto(boolean fcpTimeoutAuto) {
		this.fcpTimeoutAuto = fcpTimeoutAuto;
	}

	/**
	 * Like every value setter here, this leaves the matching auto flag as it is.
	 */
	public void setGlobalTimeout(long globalTimeout) {
		this.globalTimeout = globalTimeout;
	}

	public void setGlobalTimeoutAuto(boolean globalTimeoutAuto) {
		this.globalTimeoutAuto = globalTimeoutAuto;
	}

	public void setIdleTimeBeforeNextUrl(long idleTimeBeforeNextUrl) {
		this.idleTimeBeforeNextUrl = idleTimeBeforeNextUrl;
	}

	public void setIdleTimeBeforeNextUrlAuto(boolean idleTimeBeforeNextUrlAuto) {
		this.idleTimeBeforeNextUrlAuto = idleTimeBeforeNextUrlAuto;
	}

	public void setMinTimeBetweenUrlsStarts(long minTimeBetweenUrlsStarts) {
		this.minTimeBetweenUrlsStarts = minTimeBetweenUrlsStarts;
	}

	public void setMinTimeBetweenUrlsStartsAuto(boolean minTimeBetweenUrlsStartsAuto) {
		this.minTimeBetweenUrlsStartsAuto = minTimeBetweenUrlsStartsAuto;
	}

	public void setUrlTimeout(long urlTimeout) {
		this.urlTimeout = urlTimeout;
	}

	public void setUrlTimeoutAuto(boolean urlTimeoutAuto) {
		this.urlTimeoutAuto = urlTimeoutAuto;
	}

	public void setUrls(List<String> urls) {
		// A non-null list is stored by reference, so the caller's later edits show through
		// getUrls.
		this.urls = (urls != null) ? urls : new ArrayList<>();
	}

	public void setUrlsAuto(boolean urlsAuto) {
		this.urlsAuto = urlsAuto;
	}

	/**
	 * Builds a new public object from this one's fields; the monitor is held on this instance
	 * while copying.
	 */
	public synchronized JaldeniaTestConfigBrowse toPublic() {
		JaldeniaTestConfigBrowse JaldeniaTestConfigBrowse = new JaldeniaTestConfigBrowse();
		// The public value setters clear the auto flag, so each flag is copied after its value
		JaldeniaTestConfigBrowse.setGlobalTimeout(getGlobalTimeout());
		// For example, with globalTimeout 0 and globalTimeoutAuto true, setGlobalTimeout(0) first
		// sets the public flag to false, and this call sets it back to true.
		JaldeniaTestConfigBrowse.setGlobalTimeoutAuto(isGlobalTimeoutAuto());
		JaldeniaTestConfigBrowse.setUrlTimeout(getUrlTimeout());
		JaldeniaTestConfigBrowse.setUrlTimeoutAuto(isUrlTimeoutAuto());
		// Here the flag goes first, which still gives the right result because the public
		// setFcpTimeout does not change fcpTimeoutAuto.
		JaldeniaTestConfigBrowse.setFcpTimeoutAuto(isFcpTimeoutAuto());
		JaldeniaTestConfigBrowse.setFcpTimeout(getFcpTimeout());
		JaldeniaTestConfigBrowse.setMinTimeBetweenUrlsStarts(getMinTimeBetweenUrlsStarts());
		JaldeniaTestConfigBrowse.setMinTimeBetweenUrlsStartsAuto(isMinTimeBetweenUrlsStartsAuto());
		JaldeniaTestConfigBrowse.setIdleTimeBeforeNextUrl(getIdleTimeBeforeNextUrl());
		JaldeniaTestConfigBrowse.setIdleTimeBeforeNextUrlAuto(isIdleTimeBeforeNextUrlAuto());
		// A fresh copy is passed because the public setUrls keeps the list it receives, so the
		// result shares no list with this instance.
		JaldeniaTestConfigBrowse.setUrls(new ArrayList<>(getUrls()));
		// Must follow setUrls, which sets urlsAuto to false on the public object.
		JaldeniaTestConfigBrowse.setUrlsAuto(isUrlsAuto());
		return JaldeniaTestConfigBrowse;
	}

}
