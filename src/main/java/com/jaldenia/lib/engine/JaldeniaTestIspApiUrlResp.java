/*
 * Gson-mapped record of one request and its response: the url and method, the status code and
 * message, the headers, the body and a time. The JSON keys equal the field names. It is filled by
 * Gson or by JaldeniaTestIspApiUrlRespPrivate.toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class JaldeniaTestIspApiUrlResp {
	@SerializedName("url")
	private String url;

	@SerializedName("method")
	private String method;

	@SerializedName("statusCode")
	private int statusCode;

	@SerializedName("statusMessage")
	private String statusMessage;

	/**
	 * Declared as a concrete HashMap, so Gson builds a HashMap here; it is null when the key is
	 * absent.
	 */
	@SerializedName("headers")
	private HashMap<String, String> headers;

	@SerializedName("body")
	private String body;

	/**
	 * A long whose unit is not shown; it is 0 when unset.
	 */
	@SerializedName("time")
	private long time;

	/**
	 * The headers map is shared with ntiaur, not duplicated, so changes to it show in both
	 * objects.
	 */
	public JaldeniaTestIspApiUrlResp(JaldeniaTestIspApiUrlResp ntiaur) {
		super();
		this.url = ntiaur.getUrl();
		this.method = ntiaur.getMethod();
		this.statusCode = ntiaur.getStatusCode();
		this.statusMessage = ntiaur.getStatusMessage();
		this.headers = ntiaur.getHeaders();
		this.body = ntiaur.getBody();
		this.time = ntiaur.getTime();
	}

	public JaldeniaTestIspApiUrlResp() {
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
}
