package com.jaldenia.lib.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cell identity values passed between components as a Parcelable. Every int id starts at
 * Integer.MAX_VALUE and keeps that value until its setter is called.
 */
class GlobalCellInfo implements Parcelable {

  /**
   * Leaves every id at its starting value of Integer.MAX_VALUE.
   */
  public GlobalCellInfo()
  {
  }

  /**
   * Reached only through CREATOR. It fills the fields in the order that writeToParcel wrote them.
   */
  private GlobalCellInfo(Parcel p)
  {
    this.readFromParcel(p);
  }

  /**
   * Long cell Id if available
   */
  private long   mCellId           = 2147483647;
  /**
   * Base station ID
   */
  private int    mBaseStationId    = Integer.MAX_VALUE;
  /**
   * Network ID
   */
  private int    mNetworkId        = Integer.MAX_VALUE;
  /**
   * Location Area Code
   */
  private int    mLac              = Integer.MAX_VALUE;
  /**
   * Tracking Area Code
   */
  private int    mTac              = Integer.MAX_VALUE;
  /**
   * Scrambling Code
   */
  private int    mPsc              = Integer.MAX_VALUE;
  /**
   * Physical Cell ID
   */
  private int    mPci              = Integer.MAX_VALUE;
  /**
   * System ID
   */
  private int    mSystemId         = Integer.MAX_VALUE;
  /**
   * ARFCN
   */
  private int    mARFCN            = Integer.MAX_VALUE;
  /**
   * Radio Network Controller RNC
   */
  private int    mRNC              = Integer.MAX_VALUE;
  /**
   * E node B
   */
  private int    mENb              = Integer.MAX_VALUE;
  /**
   * Cell ID
   */
  private int    mCID              = Integer.MAX_VALUE;
  /**
   * Bandwidth
   */
  private int    mBandwidth        = Integer.MAX_VALUE;
  /**
   * CA description
   */
  private String mCa;

  /**
   * Description contents
   */
  @Override
  public int describeContents()
  {
    // No file descriptors are written into the parcel, so no content flags are reported.
    return 0;
  }

  public int getARFCN()
  {
    return this.mARFCN;
  }

  public int getBandwidth()
  {
    return this.mBandwidth;
  }

  public int getBaseStationId()
  {
    return this.mBaseStationId;
  }

  /**
   * Getter Cell Id
   */
  public int getCID()
  {
    return this.mCID;
  }

  /**
   * Getter Ca
   */
  public String getCa()
  {
    return this.mCa;
  }

  /**
   * getter cell Id
   */
  public long getCellId()
  {
    return this.mCellId;
  }

  /**
   * Getter eNb
   */
  public int getENb()
  {
    return this.mENb;
  }

  /**
   * Getter Lac
   */
  public int getLac()
  {
    return this.mLac;
  }

  /**
   * Getter Network Id
   */
  public int getNetworkId()
  {
    return this.mNetworkId;
  }

  /**
   * Getter PCI
   */
  public int getPci()
  {
    return this.mPci;
  }

  /**
   * Getter PSC
   */
  public int getPsc()
  {
    return this.mPsc;
  }

  /**
   * Getter RNC
   */
  public int getRNC()
  {
    return this.mRNC;
  }

  /**
   * Getter System ID
   */
  public int getSystemId()
  {
    return this.mSystemId;
  }

  public int getTac()
  {
    return this.mTac;
  }

  public void setARFCN(int mARFCN)
  {
    this.mARFCN = mARFCN;
  }

  public void setBandwidth(int mBandwidth)
  {
    this.mBandwidth = mBandwidth;
  }

  public void setBaseStationId(int mBaseStationId)
  {
    this.mBaseStationId = mBaseStationId;
  }

  /**
   * Setter for CID
   */
  public void setCID(int mCID)
  {
    this.mCID = mCID;
  }

  /**
   * Setter for Ca
   */
  public void setCa(String mCa)
  {
    this.mCa = mCa;
  }

  /**
   * Setter cell Id
   */
  public void setCellId(long mCellId)
  {
    this.mCellId = mCellId;
  }

  /**
   * Setter for eNb
   */
  public void setENb(int mENb)
  {
    this.mENb = mENb;
  }

  public void setLac(int mLac)
  {
    this.mLac = mLac;
  }

  /**
   * Setter for Network Id
   */
  public void setNetworkId(int mNetworkId)
  {
    this.mNetworkId = mNetworkId;
  }

  /**
   * Setter for PCI
   */
  public void setPci(int mPci)
  {
    this.mPci = mPci;
  }

  /**
   * Setter for Psc
   */
  public void setPsc(int mPsc)
  {
    this.mPsc = mPsc;
  }

  /**
   * Setter for RNC
   */
  public void setRNC(int mRNC)
  {
    this.mRNC = mRNC;
  }

  /**
   * Setter for System ID
   */
  public void setSystemId(int mSystemId)
  {
    this.mSystemId = mSystemId;
  }

  public void setTac(int mTac)
  {
    this.mTac = mTac;
  }

  /**
   * ToString
   */
  @Override
  public String toString()
  {
    // Ids that were never set print as 2147483647, and a null CA prints as the text "null".
    return "LongCellId=" + this.mCellId + ", CID=" + this.mCID + ", RNC=" + this.mRNC + ", eNb=" + this.mENb + ", " +
            "BSID=" + this.mBaseStationId + ", NetworkId=" + this.mNetworkId + ", SystemID=" + this.mSystemId + ", " +
            "LAC=" + this.mLac + ", TAC=" + this.mTac + ", PSC=" + this.mPsc + ", PCI=" + this.mPci + ", ARFCN=" + this.mARFCN + ", " +
            "BW=" + this.mBandwidth + ", CA=" + this.mCa;
  }

  /**
   * Write to parcel
   */
  @Override
  public void writeToParcel(Parcel p, int flags)
  {
    // Parcel values are read back by position, not by name. This write order must match
    // readFromParcel line for line, or each field gets its neighbour's value.
    p.writeLong(this.mCellId);
    p.writeInt(this.mBaseStationId);
    p.writeInt(this.mNetworkId);
    p.writeInt(this.mLac);
    p.writeInt(this.mTac);
    p.writeInt(this.mPsc);
    p.writeInt(this.mPci);
    p.writeInt(this.mSystemId);
    p.writeInt(this.mARFCN);
    p.writeInt(this.mRNC);
    p.writeInt(this.mENb);
    p.writeInt(this.mCID);
    p.writeInt(this.mBandwidth);
    p.writeString(this.mCa);
  }

  /**
   * Creators
   */
  public static final Parcelable.Creator<GlobalCellInfo> CREATOR = new Parcelable.Creator<GlobalCellInfo>() {
    @Override
    public GlobalCellInfo createFromParcel(Parcel p)
    {
      // Goes through the private constructor, so reading stays in one place: readFromParcel.
      return new GlobalCellInfo(p);
    }

    @Override
    public GlobalCellInfo[] newArray(int size)
    {
      // Returns an array of the requested size whose slots are all null.
      return new GlobalCellInfo[size];
    }
  };

  /**
   * Read from parcel
   */
  private void readFromParcel(Parcel p)
  {
    // This is the same sequence as writeToParcel: one long, then twelve ints, then one string.
    // Adding, removing or reordering a field here without the matching change there shifts every
    // later value.
    this.mCellId = p.readLong();
    this.mBaseStationId = p.readInt();
    this.mNetworkId = p.readInt();
    this.mLac = p.readInt();
    this.mTac = p.readInt();
    this.mPsc = p.readInt();
    this.mPci = p.readInt();
    this.mSystemId = p.readInt();
    this.mARFCN = p.readInt();
    this.mRNC = p.readInt();
    this.mENb = p.readInt();
    this.mCID = p.readInt();
    this.mBandwidth = p.readInt();
    this.mCa = p.readString();
  }
}
