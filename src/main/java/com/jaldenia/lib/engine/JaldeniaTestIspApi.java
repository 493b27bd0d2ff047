/*
 * Plain Gson-mapped holder for the ispApi part of a test: a spec string, a start and an end URL
 * response, IPv4 and IPv6 strings, an auth status text and code, an auth error and an auth time.
 * Gson fills it through the @SerializedName keys, or JaldeniaTestIspApiPrivate.toPublic fills it
 * through the setters. It has no logic beyond the copy constructor and field access.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestIspApi {

	/**
	 * Shallow copy: apiStartResp and apiEndResp are the same objects as in ntia, so a change
	 * through either holder shows in both; a null ntia throws NullPointerException.
	 */
	public JaldeniaTestIspApi(JaldeniaTestIspApi ntia) {
		super();
		this.apiSpec = ntia.getApiSpec();
		this.apiStartResp = ntia.getApiStartResp();
		this.apiEndResp = ntia.getApiEndResp();
		this.ipv4 = ntia.getIpv4();
		this.ipv6 = ntia.getIpv6();
		this.authStatus = ntia.getAuthStatus();
		this.authStatusCode = ntia.getAuthStatusCode();
		this.IpApiAuthError = ntia.getIpApiAuthError();
		this.ApiAuthTime = ntia.getApiAuthTime();
	}

	public JaldeniaTestIspApi() {
		super();
	}

	@SerializedName("apiSpec")
	private String apiSpec;

	@SerializedName("apiStartResp")
	private JaldeniaTestIspApiUrlResp apiStartResp;

	@SerializedName("apiEndResp")
	private JaldeniaTestIspApiUrlResp apiEndResp;

	@SerializedName("ipv4")
	private String ipv4;

	@SerializedName("ipv6")
	private String ipv6;

	@SerializedName("authStatus")
	private String authStatus;

	/**
	 * A primitive, so it reads 0 when never set or when the key is missing from the JSON.
	 */
	@SerializedName("authStatusCode")
	private int authStatusCode;

	/**
	 * The JSON key "ApiAuthError" differs from the field name; Gson uses the annotation, so
	 * renaming the field keeps the JSON format, while changing the annotation breaks it.
	 */
	@SerializedName("ApiAuthError")
	private String IpApiAuthError;

	/**
	 * The key is capitalised, unlike most keys here, and must match the JSON exactly; the unit is
	 * not shown, and the value is 0 when unset.
	 */
	@SerializedName("ApiAuthTime")
	private int ApiAuthTime;

	public int getApiAuthTime() {
		return ApiAuthTime;
	}

	public JaldeniaTestIspApiUrlResp getApiEndResp() {
		return apiEndResp;
	}

	public String getApiSpec() {
		return apiSpec;
	}

	public JaldeniaTestIspApiUrlResp getApiStartResp() {
		return apiStartResp;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public int getAuthStatusCode() {
		return authStatusCode;
	}

	public String getIpApiAuthError() {
		return IpApiAuthError;
	}

	public String getIpv4() {
		return ipv4;
	}

	public String getIpv6() {
		return ipv6;
	}

	public void setApiAuthTime(int apiAuthTime) {
		ApiAuthTime = apiAuthTime;
	}

	public void setApiEndResp(JaldeniaTestIspApiUrlResp apiEndResp) {
		this.apiEndResp = apiEndResp;
	}

	public void setApiSpec(String apiSpec) {
		this.apiSpec = apiSpec;
	}

	public void setApiStartResp(JaldeniaTestIspApiUrlResp apiStartResp) {
		this.apiStartResp = apiStartResp;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setAuthStatusCode(int authStatusCode) {
		this.authStatusCode = authStatusCode;
	}

	public void setIpApiAuthError(String ipApiAuthError) {
		IpApiAuthError = ipApiAuthError;
	}

	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	public void setIpv6(String ipv6) {
		this.ipv6 = ipv6;
	}

}
