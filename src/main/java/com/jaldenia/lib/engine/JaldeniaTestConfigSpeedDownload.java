/*
 * Holds the public download settings of a speed test as value and Auto flag pairs, several of them
 * with non-zero defaults. Each value setter stores its value and clears its Auto flag, and each
 * Auto setter changes only the flag. The copy constructor assigns all ten fields directly, so the
 * flags come through as they were in the source.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestConfigSpeedDownload
{
	// Fields
	@SerializedName("fileSizeAuto")
	private boolean fileSizeAuto = true;

	@SerializedName("fileSize")
	private long fileSize = 10 * 1024 * 1024;

	@SerializedName("fileTypeAuto")
	private boolean fileTypeAuto = true;

	@SerializedName("fileType")
	private String fileType = "dat";

	@SerializedName("slowStartPeriodAuto")
	private boolean slowStartPeriodAuto = true;

	@SerializedName("slowStartPeriod")
	private long slowStartPeriod = 0;

	@SerializedName("durationAuto")
	private boolean durationAuto = true;

	@SerializedName("duration")
	private long duration = 10 * 1000;

	@SerializedName("threadsAuto")
	private boolean threadsAuto = true;

	@SerializedName("threads")
	private int threads = 8;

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

	public void setDuration(long duration)
	{
		// Example: setDuration(5000) leaves duration at 5000 and durationAuto false; a following
		// setDurationAuto(true) turns the flag back on without touching the 5000.
		this.durationAuto = false;
		this.duration = duration;
	}

	public void setDurationAuto(boolean durationAuto)
	{
		this.durationAuto = durationAuto;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
		this.fileSizeAuto = false;
	}

	public void setFileSizeAuto(boolean fileSizeAuto)
	{
		this.fileSizeAuto = fileSizeAuto;
	}

	public void setFileType(String fileType)
	{
		// Stores the reference as given, null included, and the copy constructors carry it across
		// unchanged.
		this.fileType = fileType;
		this.fileTypeAuto = false;
	}

	public void setFileTypeAuto(boolean fileTypeAuto)
	{
		this.fileTypeAuto = fileTypeAuto;
	}

	public void setSlowStartPeriod(long slowStartPeriod)
	{
		this.slowStartPeriod = slowStartPeriod;
		this.slowStartPeriodAuto = false;
	}

	public void setSlowStartPeriodAuto(boolean slowStartPeriodAuto)
	{
		this.slowStartPeriodAuto = slowStartPeriodAuto;
	}

	public void setThreads(int threads)
	{
		this.threadsAuto = false;
		this.threads = threads;
	}

	public void setThreadsAuto(boolean threadsAuto)
	{
		this.threadsAuto = threadsAuto;
	}

	// Public
	public JaldeniaTestConfigSpeedDownload() {}

	/**
	 * Copies flags and values straight into the fields. Going through the setters instead would
	 * leave all five Auto flags false whatever the source held.
	 */
	public JaldeniaTestConfigSpeedDownload(JaldeniaTestConfigSpeedDownload downloadConfig)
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
}
