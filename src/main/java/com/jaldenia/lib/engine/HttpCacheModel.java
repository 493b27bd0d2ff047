package com.jaldenia.lib.engine;

/**
 * The timestamp is held as a String, so any parsing or date ordering is left to the caller.
 */
class HttpCacheModel extends HydratedModel {

	private String mURL;
	private String mPostData;
	private String mGson;
	private String mDateTimeUTC;

	public HttpCacheModel() {}

	/**
	 * @return the dateTimeUTC
	 */
	public String getDateTimeUTC() {
		return mDateTimeUTC;
	}

	/**
	 * @return the gson
	 */
	public String getGson() {
		return mGson;
	}

	/**
	 * @return the postData
	 */
	public String getPostData() {
		return mPostData;
	}

	/**
	 * @return the uRL
	 */
	public String getURL() {
		return mURL;
	}

	/**
	 * @param dateTimeUTC the dateTimeUTC to set
	 */
	public void setDateTimeUTC(String dateTimeUTC) {
		this.mDateTimeUTC = dateTimeUTC;
	}

	/**
	 * @param gson the gson to set
	 */
	public void setGson(String gson) {
		this.mGson = gson;
	}

	/**
	 * @param postData the postData to set
	 */
	public void setPostData(String postData) {
		this.mPostData = postData;
	}

	/**
	 * @param uRL the uRL to set
	 */
	public void setURL(String uRL) {
		this.mURL = uRL;
	}

}
