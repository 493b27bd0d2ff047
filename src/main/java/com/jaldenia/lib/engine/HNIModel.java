package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * One operator entry as exchanged as JSON. The SerializedName keys, not the field names, must
 * match the JSON.
 */
class HNIModel {

	@SerializedName("MCC")
	private int mMcc;
	
	@SerializedName("MNC")
	private int mMnc;
	
	@SerializedName("Name")
	private String mName = "";
	
	@SerializedName("Country")
	private String mCountryCode;

	public HNIModel() {}

	/**
	 * Get country code
	 * 
	 * @return
	 */
	public String getmCountryCode() {
		return mCountryCode;
	}

	/**
	 * Set country code
	 * 
	 * @param mCountryCode
	 */
	public void setmCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	/**
	 * Get mcc
	 * 
	 * @return
	 */
	public int getmMcc() {
		return mMcc;
	}

	/**
	 * Set mcc
	 * 
	 * @param mcc
	 */
	public void setmMcc(int mcc) {
		this.mMcc = mcc;
	}

	/**
	 * Get mnc
	 * 
	 * @return
	 */
	public int getmMnc() {
		return mMnc;
	}

	/**
	 * Set mnc
	 * 
	 * @param mnc
	 */
	public void setmMnc(int mnc) {
		this.mMnc = mnc;
	}

	/**
	 * Get name
	 * 
	 * @return
	 */
	public String getmName() {
		return mName;
	}

	/**
	 * Set name
	 * 
	 * @param mName
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}
	
	
	
}
