/*
 * Gson-mapped latency reading with a status, a progress value and a latency value. Gson builds it
 * through the no-argument constructor, so keys missing from the JSON keep the defaults: status
 * 1000, and 0.0 for the other two.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestLatencySample {
	@SerializedName("status")
	private int status = 1000;

	@SerializedName("progress")
	private double progress = 0.0;

	@SerializedName("latency")
	private double latency = 0.0;

	public JaldeniaTestLatencySample() {

	}

	/**
	 * All three values are primitives, so the copy is fully independent of ntls.
	 */
	public JaldeniaTestLatencySample(JaldeniaTestLatencySample ntls) {
		this.status = ntls.getStatus();
		this.progress = ntls.getProgress();
		this.latency = ntls.getLatency();
	}

	public double getLatency() {
		return latency;
	}

	public double getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public void setLatency(double latency) {
		this.latency = latency;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
