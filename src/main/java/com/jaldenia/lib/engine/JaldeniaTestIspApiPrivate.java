/*
 * Mirrors the public class field for field and key for key, so the same JSON reads into either,
 * but holds JaldeniaTestIspApiUrlRespPrivate for the two responses. Code in the package keeps this
 * form, and toPublic builds a new public object from it. That method copies the scalar values
 * directly and converts each response that is present through the response's own toPublic.
 * JaldeniaTestPrivate copies and converts this object as part of a whole test.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private twin of JaldeniaTestIspApi, holding the private response type. toPublic turns it
 * into the public class.
 */
class JaldeniaTestIspApiPrivate {

	/**
	 * Shallow copy: the two response objects are shared with ntia rather than duplicated. As a
	 * result, copies of a JaldeniaTestPrivate still share these responses. A null ntia throws
	 * NullPointerException.
	 */
	public JaldeniaTestIspApiPrivate(JaldeniaTestIspApiPrivate ntia) {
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

	public JaldeniaTestIspApiPrivate() {
		super();
	}

	@SerializedName("apiSpec")
	private String apiSpec;

	@SerializedName("apiStartResp")
	private JaldeniaTestIspApiUrlRespPrivate apiStartResp;

	@SerializedName("apiEndResp")
	private JaldeniaTestIspApiUrlRespPrivate apiEndResp;

	@SerializedName("ipv4")
	private String ipv4;

	@SerializedName("ipv6")
	private String ipv6;

	@SerializedName("authStatus")
	private String authStatus;

	@SerializedName("authStatusCode")
	private int authStatusCode;

	/**
	 * The JSON key "ApiAuthError" and the field name differ; the annotation decides the key.
	 */
	@SerializedName("ApiAuthError")
	private String IpApiAuthError;

	@SerializedName("ApiAuthTime")
	private int ApiAuthTime;

	public int getApiAuthTime() {
		return ApiAuthTime;
	}

	public JaldeniaTestIspApiUrlRespPrivate getApiEndResp() {
		return apiEndResp;
	}

	public String getApiSpec() {
		return apiSpec;
	}

	public JaldeniaTestIspApiUrlRespPrivate getApiStartResp() {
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

	public void setApiEndResp(JaldeniaTestIspApiUrlRespPrivate apiEndResp) {
		this.apiEndResp = apiEndResp;
	}

	public void setApiSpec(String apiSpec) {
		this.apiSpec = apiSpec;
	}

	public void setApiStartResp(JaldeniaTestIspApiUrlRespPrivate apiStartResp) {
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

	/**
	 * The lock is this instance. The getters and setters do not take it, so it orders only calls
	 * to toPublic on the same object.
	 */
	public synchronized JaldeniaTestIspApi toPublic() {
		JaldeniaTestIspApi ntia = new JaldeniaTestIspApi();

		ntia.setApiSpec(this.getApiSpec());
		ntia.setIpv4(this.getIpv4());
		ntia.setIpv6(this.getIpv6());
		ntia.setAuthStatus(this.getAuthStatus());
		ntia.setAuthStatusCode(this.getAuthStatusCode());
		ntia.setIpApiAuthError(this.getIpApiAuthError());
		ntia.setApiAuthTime(this.getApiAuthTime());

		// Both responses stay null after the default constructor and when their keys are absent
		// from the JSON. These checks leave the public fields null in that case instead of
		// throwing.
		if (this.getApiStartResp() != null)
			ntia.setApiStartResp(this.getApiStartResp().toPublic());
		if (this.getApiEndResp() != null)
			ntia.setApiEndResp(this.getApiEndResp().toPublic());

		return ntia;
	}

}
