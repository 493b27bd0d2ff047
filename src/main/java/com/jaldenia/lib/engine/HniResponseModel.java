package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class HniResponseModel {
	/**
	 * hniList is null, not empty, when the response has no HniList key.
	 */
	@SerializedName("HniList")
	private List<HNIModel> hniList;

	/**
	 * The version is read as an int here, while HelloModelRequest sends hniVersion as a long.
	 */
	@SerializedName("HniListVersion")
	private int hniListVersion;

	public HniResponseModel() {}

	/**
	 * @return the hniList
	 */
	public List<HNIModel> getHniList() {
		return hniList;
	}

	/**
	 * @param hniList the hniList to set
	 */
	public void setHniList(List<HNIModel> hniList) {
		this.hniList = hniList;
	}

	/**
	 * @return the hniListversion
	 */
	public int getHniListVersion() {
		return hniListVersion;
	}

	/**
	 * @param hniListVersion the hniListVersion to set
	 */
	public void setHniListVersion(int hniListVersion) {
		this.hniListVersion = hniListVersion;
	}

}
