/*
 * Holds the Gson-mapped counterpart of the public download settings. It is built from a public
 * instance or another Private instance and turned back into a public object by toPublic. Its
 * defaults are zero or empty with every Auto flag true, unlike several non-zero defaults in the
 * public class. Its setters assign only the field they name and leave the Auto flags alone, while
 * toPublic rebuilds the public object through that class's flag-clearing setters.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class JaldeniaTestConfigSpeedDownloadPrivate
{
	// Fields
	@SerializedName("fileSizeAuto")
	private boolean fileSizeAuto = true;

	/**
	 * This zero default differs from the public class's 10485760; a no-arg instance converted by
	 * toPublic yields fileSize 0 with fileSizeAuto true.
	 */
	@SerializedName("fileSize")
	private long fileSize = 0;

	@SerializedName("fileTypeAuto")
	private boolean fileTypeAuto = true;

	@SerializedName("fileType")
	private String fileType = "";

	@SerializedName("slowStartPeriodAuto")
	private boolean slowStartPeriodAuto = true;

	@SerializedName("slowStartPeriod")
	private long slowStartPeriod = 0;

	@SerializedName("durationAuto")
	private boolean durationAuto = true;

	@SerializedName("duration")
	private long duration = 0;

	@SerializedName("threadsAuto")
	private boolean threadsAuto = true;

	@SerializedName("threads")
	private int threads = 0;

	// Getters & setters
	public long getDuration()
	{
		return duration;
	}

	public long getFileSize()
	{
		return fileSize;
	}

	public String getFileType()
	{
		return fileType;
	}

	public long getSlowStartPeriod()
	{
		return slowStartPeriod;
	}

	public int getThreads()
	{
		return threads;
	}

	public boolean isDurationAuto()
	{
		return durationAuto;
	}

	public boolean isFileSizeAuto()
	{
		return fileSizeAuto;
	}

	public boolean isFileTypeAuto()
	{
		return fileTypeAuto;
	}

	public boolean isSlowStartPeriodAuto()
	{
		return slowStartPeriodAuto;
	}

	public boolean isThreadsAuto()
	{
		return threadsAuto;
	}

	/**
	 * Unlike the public setter, this leaves durationAuto unchanged, so the flag keeps whatever it
	 * held before.
	 */
	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setDurationAuto(boolean durationAuto)
	{
		this.durationAuto = durationAuto;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setFileSizeAuto(boolean fileSizeAuto)
	{
		this.fileSizeAuto = fileSizeAuto;
	}

	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}

	public void setFileTypeAuto(boolean fileTypeAuto)
	{
		this.fileTypeAuto = fileTypeAuto;
	}

	public void setSlowStartPeriod(long slowStartPeriod)
	{
		this.slowStartPeriod = slowStartPeriod;
	}

	public void setSlowStartPeriodAuto(boolean slowStartPeriodAuto)
	{
		this.slowStartPeriodAuto = slowStartPeriodAuto;
	}

	public void setThreads(int threads)
	{
		this.threads = threads;
	}

	public void setThreadsAuto(boolean threadsAuto)
	{
		this.threadsAuto = threadsAuto;
	}

	// Constructor
	public JaldeniaTestConfigSpeedDownloadPrivate()
	{
	}

	/**
	 * Takes every value and flag from the public object as stored, so that class's non-zero
	 * defaults carry over when the source was never changed.
	 */
	public JaldeniaTestConfigSpeedDownloadPrivate(JaldeniaTestConfigSpeedDownload downloadConfig)
	{
		this.durationAuto = downloadConfig.isDurationAuto();
		this.duration =  downloadConfig.getDuration();
		this.threadsAuto = downloadConfig.isThreadsAuto();
		this.threads = downloadConfig.getThreads();
		this.fileSizeAuto = downloadConfig.isFileSizeAuto();
		this.fileSize = downloadConfig.getFileSize();
		this.fileType = downloadConfig.getFileType();
		this.fileTypeAuto =downloadConfig.isFileTypeAuto();
		this.slowStartPeriodAuto = downloadConfig.isSlowStartPeriodAuto();
		this.slowStartPeriod = downloadConfig.getSlowStartPeriod();
	}

	/**
	 * Field-for-field copy of another Private instance; fileType refers to the same String, which
	 * cannot change.
	 */
	public JaldeniaTestConfigSpeedDownloadPrivate(JaldeniaTestConfigSpeedDownloadPrivate downloadConfig)
	{
		this.durationAuto = downloadConfig.isDurationAuto();
		this.duration =  downloadConfig.getDuration();
		this.threadsAuto = downloadConfig.isThreadsAuto();
		this.threads = downloadConfig.getThreads();
		this.fileSizeAuto = downloadConfig.isFileSizeAuto();
		this.fileSize = downloadConfig.getFileSize();
		this.fileType = downloadConfig.getFileType();
		this.fileTypeAuto =downloadConfig.isFileTypeAuto();
		this.slowStartPeriodAuto = downloadConfig.isSlowStartPeriodAuto();
		this.slowStartPeriod = downloadConfig.getSlowStartPeriod();
	}

	// Internal
	public synchronized JaldeniaTestConfigSpeedDownload toPublic()
	{
		// Public value setters clear the matching auto flag, so each flag is copied after its value
		JaldeniaTestConfigSpeedDownload result = new JaldeniaTestConfigSpeedDownload();
		// Example: with durationAuto true and duration 0, setDuration(0) first makes
		// result.durationAuto false, and setDurationAuto(true) then restores it; in the opposite
		// order the result would report false.
		result.setDuration(getDuration());
		result.setDurationAuto(isDurationAuto());
		result.setThreads(getThreads());
		result.setThreadsAuto(isThreadsAuto());
		result.setFileSize(getFileSize());
		result.setFileSizeAuto(isFileSizeAuto());
		result.setFileType(getFileType());
		result.setFileTypeAuto(isFileTypeAuto());
		result.setSlowStartPeriod(getSlowStartPeriod());
		result.setSlowStartPeriodAuto(isSlowStartPeriodAuto());

		return result;
	}
}
