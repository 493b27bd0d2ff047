/*
 * Data holder for a device model record that Gson fills from JSON with the keys Code, Hashtag,
 * Manufacturer and Name.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class TerminalModel {

	/**
	 * The JSON keys are capitalised, so each field names its key through SerializedName. Renaming
	 * a Java field leaves parsing unchanged, but editing an annotation string changes which key is
	 * read.
	 */
	@SerializedName("Code")
	private String code;

	@SerializedName("Hashtag")
	private String hashtag;

	@SerializedName("Manufacturer")
	private String manufacturer;

	@SerializedName("Name")
    private String name;

	public TerminalModel() {
	}

	public String getCode() { return code; }

	public String getHashtag() {
		return hashtag;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getName() {
		return name;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setName(String name) {
		this.name = name;
	}
}
