package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Launch request Model.
 */
class HelloModelRequest {
	
	/**
	 * Gson writes each field under its SerializedName key. Renaming a field leaves the JSON as it
	 * is, but changing an annotation changes the request format.
	 */
	@SerializedName("token")
	private String token;
	
	@SerializedName("userIdentity")
	private String userIdentity;
	
	/**
	 * userIdentity and userCredential are Strings, and Gson by default leaves null fields out of
	 * the JSON, so they are sent only once set.
	 */
	@SerializedName("userCredential")
	private String userCredential;

	@SerializedName("uuid")
	private String uuid;
	
	@SerializedName("version")
	private String version;
	
	@SerializedName("simOperator")
	private String simOperator;
	
	@SerializedName("apn")
	private String apn;
	
	/**
	 * mnc and mcc are primitives, so they are always sent, as 0 when never set, rather than left
	 * out.
	 */
	@SerializedName("mnc")
	private int mnc;
	
	@SerializedName("mcc")
	private int mcc;
	
	@SerializedName("platform")
	private String platform;
	
	/**
	 * splashVersion is likewise always present in the JSON, with 0 when unset.
	 */
	@SerializedName("splashVersion")
	private int splashVersion;
	
	@SerializedName("hwBrand")
	private String hwBrand;
	
	@SerializedName("hwModel")
	private String hwModel;
	
	/**
	 * forceIp is left out of the JSON while it is null.
	 */
	@SerializedName("forceIp")
	private String forceIp;
	
	/**
	 * hniVersion is a long and is always sent, so 0 goes out when no version has been stored.
	 */
	@SerializedName("hniVersion")
	private long hniVersion;

	public HelloModelRequest() {}

	/**
	 * Get token
	 * 
	 * @return
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Set token
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Get apn
	 * 
	 * @return
	 */
	public String getApn() {
		return apn;
	}

	/**
	 * Set apn
	 * 
	 * @param apn
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	/**
	 * Get hardware brand
	 * 
	 * @return
	 */
	public String getHwBrand() {
		return hwBrand;
	}

	/**
	 * Set hardware brand
	 * 
	 * @param hwBrand
	 */
	public void setHwBrand(String hwBrand) {
		this.hwBrand = hwBrand;
	}

	/**
	 * Get hardware model
	 * 
	 * @return
	 */
	public String getHwModel() {
		return hwModel;
	}

	/**
	 * Set hardware model
	 * 
	 * @param hwModel
	 */
	public void setHwModel(String hwModel) {
		this.hwModel = hwModel;
	}

	/**
	 * Get mcc
	 * 
	 * @return
	 */
	public int getMcc() {
		return mcc;
	}

	/**
	 * Set mcc
	 * 
	 * @param mcc
	 */
	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	/**
	 * Get mnc
	 * 
	 * @return
	 */
	public int getMnc() {
		return mnc;
	}

	/**
	 * Set mnc
	 * 
	 * @param mnc
	 */
	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	/**
	 * Get platform
	 * 
	 * @return
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * Set platform
	 * 
	 * @param platform
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Get sim operator
	 * 
	 * @return
	 */
	public String getSimOperator() {
		return simOperator;
	}

	/**
	 * Set sim operator
	 * 
	 * @param simOperator
	 */
	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	/**
	 * Get splash version
	 * 
	 * @return
	 */
	public int getSplashVersion() {
		return splashVersion;
	}

	/**
	 * Set splash version
	 * 
	 * @param splashVersion
	 */
	public void setSplashVersion(int splashVersion) {
		this.splashVersion = splashVersion;
	}

	/**
	 * Get uuid
	 * 
	 * @return
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * Set uuid
	 * 
	 * @param uuid
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Get version
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set version
	 * 
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the userIdentity
	 */
	public String getUserIdentity() {
		return userIdentity;
	}

	/**
	 * @param userIdentity the userIdentity to set
	 */
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}

	/**
	 * @return the userCredential
	 */
	public String getUserCredential() {
		return userCredential;
	}

	/**
	 * @param userCredential the userCredential to set
	 */
	public void setUserCredential(String userCredential) {
		this.userCredential = userCredential;
	}

	/**
	 * @return the forceIp
	 */
	public String getForceIp() {
		return forceIp;
	}

	/**
	 * @param forceIp the forceIp to set
	 */
	public void setForceIp(String forceIp) {
		this.forceIp = forceIp;
	}

	/**
	 * @return the hniVersion
	 */
	public long getHniVersion() {
		return hniVersion;
	}

	/**
	 * @param hniVersion the hniVersion to set
	 */
	public void setHniVersion(long hniVersion) {
		this.hniVersion = hniVersion;
	}

	
	
}
