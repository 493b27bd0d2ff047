package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults here differ from JaldeniaTestConfigBrowsePrivate, whose timeouts and idle time all start
 * at 0.
 */
public class JaldeniaTestConfigBrowse {

	@SerializedName("globalTimeoutAuto")
	private boolean globalTimeoutAuto = true;

	@SerializedName("globalTimeout")
	private long globalTimeout = 30000;

	@SerializedName("urlTimeoutAuto")
	private boolean urlTimeoutAuto = true;

	@SerializedName("urlTimeout")
	private long urlTimeout = 10000;

	@SerializedName("fcpTimeoutAuto")
	private boolean fcpTimeoutAuto = true;

	@SerializedName("fcpTimeout")
	private long fcpTimeout = 0;

	@SerializedName("urlsAuto")
	private boolean urlsAuto = true;

	@SerializedName("urls")
	private List<String> urls = new ArrayList<>();

	@SerializedName("idleTimeBeforeNextUrlAuto")
	private boolean idleTimeBeforeNextUrlAuto = true;

	@SerializedName("idleTimeBeforeNextUrl")
	private long idleTimeBeforeNextUrl = (long) 25.0f;

	@SerializedName("minTimeBetweenUrlsStarts")
	private long minTimeBetweenUrlsStarts = 0;

	@SerializedName("minTimeBetweenUrlsStartsAuto")
	private boolean minTimeBetweenUrlsStartsAuto = true;

	/** Empty constructor, used to build a TestConfig from a JSON */
	public JaldeniaTestConfigBrowse() {
	}

	/** Copy constructor, used to copy a JaldeniaTestConfigBrowse instance */
	public JaldeniaTestConfigBrowse(JaldeniaTestConfigBrowse JaldeniaTestConfigBrowse) {
		// Copied field by field, not through the setters, so the auto flags keep the source's
		// values instead of being cleared.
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
		// urls already holds the fresh list from its initializer, so addAll gives an independent
		// copy. A null source list stays null.
		if (JaldeniaTestConfigBrowse.getUrls() != null) {
			urls.addAll(JaldeniaTestConfigBrowse.getUrls());
		} else {
			urls = null;
		}
	}

	/**
	 * Returns timeout after which an FCP (first contentful paint) is 'abandoned' on
	 * the page being loaded.
	 */
	public long getFcpTimeout() {
		return fcpTimeout;
	}

	/**
	 * Returns timeout after which the all the page loading is 'abandoned' for all
	 * the URL 's' being loaded.
	 */
	public long getGlobalTimeout() {
		return globalTimeout;
	}

	/**
	 * Returns the idle time before launching next URL test (performance + fcp).
	 */
	public long getIdleTimeBeforeNextUrl() {
		return idleTimeBeforeNextUrl;
	}

	/**
	 * Returns the mininimum time between two consecutive URL 's' tests starts.
	 */
	public long getMinTimeBetweenUrlsStarts() {
		return minTimeBetweenUrlsStarts;
	}

	/**
	 * Returns timeout after which a URL is 'abandoned' if it is not loaded.
	 */
	public long getUrlTimeout() {
		return urlTimeout;
	}

	/**
	 * Returns the Browse URL 's' used for the test.
	 */
	public List<String> getUrls() {
		// Returns the internal list, so changes made through it alter this config.
		return urls;
	}

	/**
	 * Returns true if the fcpTimeout option is set to automatic, false otherwise.
	 */
	public boolean isFcpTimeoutAuto() {
		return fcpTimeoutAuto;
	}

	/**
	 * Returns true if the globalTimeout option is set to automatic, false
	 * otherwise.
	 */
	public boolean isGlobalTimeoutAuto() {
		return globalTimeoutAuto;
	}

	/**
	 * Returns true if the idleTimeBeforeNextUrl option is set to automatic, false
	 * otherwise.
	 */
	public boolean isIdleTimeBeforeNextUrlAuto() {
		return idleTimeBeforeNextUrlAuto;
	}

	/**
	 * Returns true if the minTimeBetweenUrlsStarts option is set to automatic, false
	 * otherwise.
	 */
	public boolean isMinTimeBetweenUrlsStartsAuto() {
		return minTimeBetweenUrlsStartsAuto;
	}

	/**
	 * Returns true if the urlTimeout option is set to automatic, false
	 * otherwise.
	 */
	public boolean isUrlTimeoutAuto() {
		return urlTimeoutAuto;
	}

	/**
	 * Returns true if the url option is set to automatic, false
	 * otherwise.
	 */
	public boolean isUrlsAuto() {
		return urlsAuto;
	}

	/**
	 * Sets the fcpTimeout to given parameters.
	 * <p>
	 * The default value is 0.
	 * 
	 * @param fcpTimeout
	 *            FCP timeout (in ms).
	 */
	public void setFcpTimeout(long fcpTimeout) {
		// Unlike the other value setters, this leaves fcpTimeoutAuto unchanged.
		// JaldeniaTestConfigBrowsePrivate.toPublic relies on that when it sets the flag first.
		this.fcpTimeout = fcpTimeout;
	}

	/**
	 * Sets the fcpTimeout option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param fcpTimeoutAuto
	 *            timeout mode (auto or not)
	 */
	public void setFcpTimeoutAuto(boolean fcpTimeoutAuto) {
		this.fcpTimeoutAuto = fcpTimeoutAuto;
	}

	/**
	 * Sets the Browse URL 's' globalTimeout to given parameters, and turns the
	 * option off automatic.
	 * <p>
	 * The default value is 30000ms (30s)
	 * 
	 * @param globalTimeout
	 *            Browse URL 's' globalTimeout (in ms).
	 */
	public void setGlobalTimeout(long globalTimeout) {
		this.globalTimeoutAuto = false;
		this.globalTimeout = globalTimeout;
	}

	/**
	 * Sets the globalTimeout option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param globalTimeoutAuto
	 *            timeout mode (auto or not)
	 */
	public void setGlobalTimeoutAuto(boolean globalTimeoutAuto) {
		this.globalTimeoutAuto = globalTimeoutAuto;
	}

	/**
	 * Sets the delay ('idle time') between two consecutive Browse URL 's', and
	 * turns the option off automatic.
	 * <p>
	 * The default value is 25ms.
	 * 
	 * @param idleTimeBeforeNextUrl
	 *            the time you want to wait between two URL 's' (in ms)
	 */
	public void setIdleTimeBeforeNextUrl(long idleTimeBeforeNextUrl) {
		this.idleTimeBeforeNextUrlAuto = false;
		this.idleTimeBeforeNextUrl = idleTimeBeforeNextUrl;
	}

	/**
	 * Sets the idleTimeBeforeNextUrl option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param idleTimeBeforeNextUrlAuto
	 *            idleTimeBeforeNextUrl mode (auto or not)
	 */
	public void setIdleTimeBeforeNextUrlAuto(boolean idleTimeBeforeNextUrlAuto) {
		this.idleTimeBeforeNextUrlAuto = idleTimeBeforeNextUrlAuto;
	}

	/**
	 * Sets minimal delay between two url load starts, and turns the option off
	 * automatic.
	 * <p>
	 * The default value is 0.
	 * 
	 * @param minTimeBetweenUrlsStarts
	 *            Minimal delay between two url load starts
	 */
	public void setMinTimeBetweenUrlsStarts(long minTimeBetweenUrlsStarts) {
		this.minTimeBetweenUrlsStartsAuto = false;
		this.minTimeBetweenUrlsStarts = minTimeBetweenUrlsStarts;
	}

	/**
	 * Sets the minTimeBetweenUrlsStarts option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param minTimeBetweenUrlsStartsAuto
	 *            minTimeBetweenUrlsStarts mode (auto or not)
	 */
	public void setMinTimeBetweenUrlsStartsAuto(boolean minTimeBetweenUrlsStartsAuto) {
		this.minTimeBetweenUrlsStartsAuto = minTimeBetweenUrlsStartsAuto;
	}

	/**
	 * Sets the url load timeout to given parameters, and turns the option off
	 * automatic.
	 * <p>
	 * The default value is 10000ms (10s).
	 * 
	 * @param urlTimeout
	 *            Browse URL load timeout (in ms).
	 * 
	 */
	public void setUrlTimeout(long urlTimeout) {
		this.urlTimeoutAuto = false;
		this.urlTimeout = urlTimeout;
	}

	/**
	 * Sets the Browse urlTimeout option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param urlTimeoutAuto
	 *            timeout mode (auto or not)
	 */
	public void setUrlTimeoutAuto(boolean urlTimeoutAuto) {
		this.urlTimeoutAuto = urlTimeoutAuto;
	}

	/**
	 * Sets the Browse URL 's' to load, and turns the option off automatic.
	 * <p>
	 * The default value is an empty list.
	 * 
	 * @param urls
	 *            The list of URL 's' for the test.
	 */
	public void setUrls(List<String> urls) {
		this.urlsAuto = false;
		// Stored by reference and may be null. JaldeniaTestConfigBrowsePrivate's constructor taking
		// this class then throws NullPointerException when it copies the list.
		this.urls = urls;
	}

	/**
	 * Sets the url 's' option to automatic or not.
	 * <p>
	 * The default value is true
	 * 
	 * @param urlsAuto
	 *            url 's' mode (auto or not)
	 */
	public void setUrlsAuto(boolean urlsAuto) {
		this.urlsAuto = urlsAuto;
	}
}
