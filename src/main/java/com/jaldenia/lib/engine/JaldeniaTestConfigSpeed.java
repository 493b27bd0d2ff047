/*
 * Holds the public speed-test settings, each scalar kept as a value with an Auto flag, plus
 * download, upload and latency sections. Every scalar value setter here also clears its Auto flag,
 * while each Auto setter changes only the flag. So setting a value and then calling the Auto
 * setter with true keeps the value but turns auto back on. The copy constructor assigns fields
 * directly and bypasses those setters, so the source's flags survive the copy.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestConfigSpeed
{
	// Fields
	@SerializedName("poolIdAuto")
	private boolean poolIdAuto = true;

	@SerializedName("poolId")
	private long poolId = 0;

	@SerializedName("poolIpVersionAuto")
	private boolean poolIpVersionAuto = true;

	/**
	 * Declared as a short, so a caller passing an int variable needs a cast.
	 */
	@SerializedName("poolIpVersion")
	private short poolIpVersion = 0;

	@SerializedName("protocolAuto")
	private boolean protocolAuto = true;

	@SerializedName("protocol")
	private int protocol = 4000;

	@SerializedName("allowTcpInfoRequestAuto")
	private boolean allowTcpInfoRequestAuto = true;

	@SerializedName("allowTcpInfoRequest")
	private boolean allowTcpInfoRequest = true;

	@SerializedName("download")
	private JaldeniaTestConfigSpeedDownload download = new JaldeniaTestConfigSpeedDownload();

	@SerializedName("upload")
	private JaldeniaTestConfigSpeedUpload upload = new JaldeniaTestConfigSpeedUpload();

	@SerializedName("latency")
	private JaldeniaTestConfigSpeedLatency latency = new JaldeniaTestConfigSpeedLatency();

	// Getters & setters
	public JaldeniaTestConfigSpeedDownload getDownload()
	{
		return download;
	}

	public JaldeniaTestConfigSpeedLatency getLatency()
	{
		return latency;
	}

	public long getPoolId()
	{
		return poolId;
	}

	public short getPoolIpVersion()
	{
		return poolIpVersion;
	}

	public int getProtocol()
	{
		return protocol;
	}

	public JaldeniaTestConfigSpeedUpload getUpload()
	{
		return upload;
	}

	public boolean isAllowTcpInfoRequest()
	{
		return allowTcpInfoRequest;
	}

	public boolean isAllowTcpInfoRequestAuto()
	{
		return allowTcpInfoRequestAuto;
	}

	public boolean isPoolIdAuto()
	{
		return poolIdAuto;
	}

	public boolean isPoolIpVersionAuto()
	{
		return poolIpVersionAuto;
	}

	public boolean isProtocolAuto()
	{
		return protocolAuto;
	}

	public void setAllowTcpInfoRequest(boolean allowTcpInfoRequest)
	{
		this.allowTcpInfoRequest = allowTcpInfoRequest;
		// Marks the value as explicitly chosen: after setAllowTcpInfoRequest(false),
		// isAllowTcpInfoRequestAuto() also returns false.
		this.allowTcpInfoRequestAuto = false;
	}

	public void setAllowTcpInfoRequestAuto(boolean allowTcpInfoRequestAuto)
	{
		this.allowTcpInfoRequestAuto = allowTcpInfoRequestAuto;
	}

	/**
	 * Stores the reference as given. The copy constructor later passes it to new
	 * JaldeniaTestConfigSpeedDownload, which reads from it, so a null here would throw
	 * NullPointerException there.
	 */
	public void setDownload(JaldeniaTestConfigSpeedDownload download)
	{
		this.download = download;
	}

	public void setLatency(JaldeniaTestConfigSpeedLatency latency)
	{
		this.latency = latency;
	}

	public void setPoolId(long poolId)
	{
		this.poolIdAuto = false;
		this.poolId = poolId;
	}

	public void setPoolIdAuto(boolean poolIdAuto)
	{
		this.poolIdAuto = poolIdAuto;
	}

	public void setPoolIpVersion(short poolIpVersion)
	{
		this.poolIpVersionAuto = false;
		this.poolIpVersion = poolIpVersion;
	}

	public void setPoolIpVersionAuto(boolean poolIpVersionAuto)
	{
		this.poolIpVersionAuto = poolIpVersionAuto;
	}

	public void setProtocol(int protocol)
	{
		this.protocolAuto = false;
		this.protocol = protocol;
	}

	public void setProtocolAuto(boolean protocolAuto)
	{
		this.protocolAuto = protocolAuto;
	}

	public void setUpload(JaldeniaTestConfigSpeedUpload upload)
	{
		this.upload = upload;
	}

	// Public
	public JaldeniaTestConfigSpeed() {}

	/**
	 * Example: a source with poolIdAuto true and poolId 5 yields a copy with the same pair,
	 * whereas copying through setPoolId would have forced poolIdAuto to false.
	 */
	public JaldeniaTestConfigSpeed(JaldeniaTestConfigSpeed jaldeniaTestConfigSpeed)
	{
		this.poolIdAuto = jaldeniaTestConfigSpeed.isPoolIdAuto();
		this.poolId = jaldeniaTestConfigSpeed.getPoolId();
		this.poolIpVersionAuto = jaldeniaTestConfigSpeed.isPoolIpVersionAuto();
		this.poolIpVersion = jaldeniaTestConfigSpeed.getPoolIpVersion();
		this.protocolAuto = jaldeniaTestConfigSpeed.isProtocolAuto();
		this.protocol = jaldeniaTestConfigSpeed.getProtocol();
		this.allowTcpInfoRequestAuto = jaldeniaTestConfigSpeed.isAllowTcpInfoRequestAuto();
		this.allowTcpInfoRequest = jaldeniaTestConfigSpeed.isAllowTcpInfoRequest();
		// New section objects are built from the source's, so the copy and the source do not share
		// these three references.
		this.download = new JaldeniaTestConfigSpeedDownload(jaldeniaTestConfigSpeed.getDownload());
		this.upload = new JaldeniaTestConfigSpeedUpload(jaldeniaTestConfigSpeed.getUpload());
		this.latency = new JaldeniaTestConfigSpeedLatency(jaldeniaTestConfigSpeed.getLatency());
	}
}
