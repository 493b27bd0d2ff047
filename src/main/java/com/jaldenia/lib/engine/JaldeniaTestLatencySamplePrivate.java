/*
 * Holds a latency reading inside the package. toPublic copies its three primitive values into a
 * new JaldeniaTestLatencySample, so later changes to this object never reach the result.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private twin of JaldeniaTestLatencySample, with the same keys and the same defaults (status
 * 1000).
 */
class JaldeniaTestLatencySamplePrivate {
	/**
	 * This default of 1000 matches the public class. An untouched private sample therefore
	 * converts to the same values that a fresh public sample has.
	 */
	@SerializedName("status")
	private int status = 1000;

	@SerializedName("progress")
	private double progress = 0.0;

	@SerializedName("latency")
	private double latency = 0.0;

	public JaldeniaTestLatencySamplePrivate() {

	}

	/**
	 * A plain value copy; a null ntls throws NullPointerException.
	 */
	public JaldeniaTestLatencySamplePrivate(JaldeniaTestLatencySamplePrivate ntls) {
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

	/**
	 * The lock is this instance. The setters do not take it, so only toPublic calls on the same
	 * sample exclude each other.
	 */
	public synchronized JaldeniaTestLatencySample toPublic() {
		JaldeniaTestLatencySample ntls = new JaldeniaTestLatencySample();

		ntls.setStatus(this.getStatus());
		ntls.setProgress(this.getProgress());
		ntls.setLatency(this.getLatency());

		return ntls;
	}

}
