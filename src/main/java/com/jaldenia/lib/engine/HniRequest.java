package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class HniRequest {

	/**
	 * The token is the only field sent, and it is left out of the JSON while null.
	 */
	@SerializedName("token")
	private String token;

	public HniRequest() {}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
