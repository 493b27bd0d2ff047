/*
 * Gson reads these fields, or the setters set them, inside the package. toPublic then hands a
 * JaldeniaTestIspApiUrlResp to outside callers. JaldeniaTestIspApiPrivate.toPublic calls it for
 * each of its two responses when they are not null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Package-private twin of JaldeniaTestIspApiUrlResp, using the same JSON keys. toPublic converts it.
 */
class JaldeniaTestIspApiUrlRespPrivate {
	@SerializedName("url")
	private String url;

	@SerializedName("method")
	private String method;

	@SerializedName("statusCode")
	private int statusCode;

	@SerializedName("statusMessage")
	private String statusMessage;

	@SerializedName("headers")
	private HashMap<String, String> headers;

	@SerializedName("body")
	private String body;

	/**
	 * A long whose unit is not shown; it is 0 until set.
	 */
	@SerializedName("time")
	private long time;

	/**
	 * The headers map is shared with ntiaurp, so after copying, an edit to one object's headers is
	 * seen by the other.
	 */
	public JaldeniaTestIspApiUrlRespPrivate(JaldeniaTestIspApiUrlRespPrivate ntiaurp) {
		super();
		this.url = ntiaurp.getUrl();
		this.method = ntiaurp.getMethod();
		this.statusCode = ntiaurp.getStatusCode();
		this.statusMessage = ntiaurp.getStatusMessage();
		this.headers = ntiaurp.getHeaders();
		this.body = ntiaurp.getBody();
		this.time = ntiaurp.getTime();
	}

	public JaldeniaTestIspApiUrlRespPrivate() {
		super();
	}

	public String getBody() {
		return body;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public String getMethod() {
		return method;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public long getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Copies all seven values into a fresh public object, nulls included, so no null checks are
	 * needed. The headers HashMap goes across by reference, so a later change to this object's
	 * headers also shows in the public result. The method locks only this instance, and the
	 * setters do not take that lock.
	 */
	public synchronized JaldeniaTestIspApiUrlResp toPublic() {
		JaldeniaTestIspApiUrlResp ntiar = new JaldeniaTestIspApiUrlResp();

		ntiar.setUrl(this.getUrl());
		ntiar.setMethod(this.getMethod());
		ntiar.setStatusCode(this.getStatusCode());
		ntiar.setStatusMessage(this.getStatusMessage());
		ntiar.setHeaders(this.getHeaders());
		ntiar.setBody(this.getBody());
		ntiar.setTime(this.getTime());

		return ntiar;
	}
}
