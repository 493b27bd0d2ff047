/*
 * Collects one reading of radio signal measurements as plain int fields with getters and setters.
 * Each field starts at Integer.MAX_VALUE, which stands for not set because an int cannot be null,
 * so a reading of 0 is a real value. Setters store values without range checks, and toString
 * renders most of the fields on one line.
 */
package com.jaldenia.lib.watcher;

class GlobalSignalStrengthInfo {

  public GlobalSignalStrengthInfo()
  {
  }

  /**
   * mRSSI and mLegacyRSSI are independent fields; setting one never changes the other.
   */
  private int mRSSI          = Integer.MAX_VALUE;
  private int mLegacyRSSI    = Integer.MAX_VALUE;
  private int mRSCP          = Integer.MAX_VALUE;
  private int mRSRP          = Integer.MAX_VALUE;
  /**
   * Read and written through getlegacyRSRP and setlegacyRSRP, whose lowercase l differs from the
   * other accessor names.
   */
  private int mLegacyRSRP    = Integer.MAX_VALUE;
  private int mRSRQ          = Integer.MAX_VALUE;
  private int mRSSNR         = Integer.MAX_VALUE;
  private int mCQI           = Integer.MAX_VALUE;
  private int mLevel         = Integer.MAX_VALUE;
  /**
   * Has a getter and setter but is not included in toString.
   */
  private int mSystemLevel   = Integer.MAX_VALUE;
  private int mLegacyLevel   = Integer.MAX_VALUE;
  private int mASU           = Integer.MAX_VALUE;
  private int mBER           = Integer.MAX_VALUE;
  private int mSNR           = Integer.MAX_VALUE;
  private int mEcIo          = Integer.MAX_VALUE;
  private int mEcNo          = Integer.MAX_VALUE;
  /**
   * toString prints this value under the label TA.
   */
  private int mTimingAdvance = Integer.MAX_VALUE;
  /**
   * toString appends the CSI and SS fields below last, in the same order as they are declared.
   */
  private int mCsiRsrp       = Integer.MAX_VALUE;
  private int mCsiRsrq       = Integer.MAX_VALUE;
  private int mCsiSinr       = Integer.MAX_VALUE;
  private int mSsRsrp        = Integer.MAX_VALUE;
  private int mSsRsrq        = Integer.MAX_VALUE;
  private int mSsSinr        = Integer.MAX_VALUE;

  /**
   * Real level
   */
  private int realLevel     = Integer.MAX_VALUE;
  /**
   * Real RSSI
   */
  private int realRSSI     = Integer.MAX_VALUE;

  /**
   * Getter ASU
   */
  public int getASU()
  {
    // Returns Integer.MAX_VALUE rather than 0 when nothing was set.
    return this.mASU;
  }

  public int getBER()
  {
    return this.mBER;
  }

  /**
   * Getter CQI
   */
  public int getCQI()
  {
    return this.mCQI;
  }

  public int getCsiRsrp()
  {
    return this.mCsiRsrp;
  }

  public int getCsiRsrq()
  {
    return this.mCsiRsrq;
  }

  public int getCsiSinr()
  {
    return this.mCsiSinr;
  }

  public int getEcIo()
  {
    return this.mEcIo;
  }

  public int getEcNo()
  {
    return this.mEcNo;
  }

  /**
   * Get legacy level
   */
  public int getLegacyLevel()
  {
    return this.mLegacyLevel;
  }

  /**
   * Get legacy RSSI
   */
  public int getLegacyRSSI()
  {
    return this.mLegacyRSSI;
  }

  /**
   * Getter Level
   */
  public int getLevel()
  {
    return this.mLevel;
  }

  /**
   * Getter RSCP
   */
  public int getRSCP()
  {
    return this.mRSCP;
  }

  /**
   * Getter RSRP
   */
  public int getRSRP()
  {
    return this.mRSRP;
  }

  /**
   * Getter RSRQ
   */
  public int getRSRQ()
  {
    return this.mRSRQ;
  }

  /**
   * Getter RSSI
   */
  public int getRSSI()
  {
    return this.mRSSI;
  }

  public int getRSSNR()
  {
    return this.mRSSNR;
  }

  /**
   * Get real level
   */
  public int getRealLevel()
  {
    // Returns a value kept apart from mLevel; neither setLevel nor setRealLevel touches the other
    // field.
    return this.realLevel;
  }

  /**
   * Get real RSSI
   */
  public int getRealRSSI()
  {
    // Independent of mRSSI and mLegacyRSSI, and Integer.MAX_VALUE until setRealRSSI is called.
    return this.realRSSI;
  }

  public int getSNR()
  {
    return this.mSNR;
  }

  public int getSsRsrp()
  {
    return this.mSsRsrp;
  }

  public int getSsRsrq()
  {
    return this.mSsRsrq;
  }

  public int getSsSinr()
  {
    return this.mSsSinr;
  }

  /**
   * Get system level
   */
  public int getSystemLevel()
  {
    return this.mSystemLevel;
  }

  public int getTimingAdvance()
  {
    return this.mTimingAdvance;
  }

  /**
   * Getter Legacy RSRP
   */
  public int getlegacyRSRP()
  {
    return this.mLegacyRSRP;
  }

  public void setASU(int mASU)
  {
    this.mASU = mASU;
  }

  public void setBER(int mBER)
  {
    this.mBER = mBER;
  }

  /**
   * Setter CQI
   */
  public void setCQI(int mCQI)
  {
    // No bounds are applied, so a negative or out-of-range CQI is kept exactly as passed.
    this.mCQI = mCQI;
  }

  public void setCsiRsrp(int csiRsrp)
  {
    this.mCsiRsrp = csiRsrp;
  }

  public void setCsiRsrq(int csiRsrq)
  {
    this.mCsiRsrq = csiRsrq;
  }

  public void setCsiSinr(int csiSinr)
  {
    this.mCsiSinr = csiSinr;
  }

  public void setEcIo(int mEcIo)
  {
    this.mEcIo = mEcIo;
  }

  public void setEcNo(int mEcNo)
  {
    this.mEcNo = mEcNo;
  }

  /**
   * Setter legacy level
   */
  public void setLegacyLevel(int mLegacyLevel)
  {
    this.mLegacyLevel = mLegacyLevel;
  }

  /**
   * Setter legacy RSSI
   */
  public void setLegacyRSSI(int mLegacyRSSI)
  {
    this.mLegacyRSSI = mLegacyRSSI;
  }

  /**
   * Setter level
   */
  public void setLevel(int mLevel)
  {
    // Stores the value as given; passing Integer.MAX_VALUE puts the field back in its not-set
    // state, and this holds for every setter here.
    this.mLevel = mLevel;
  }

  public void setRSCP(int mRSCP)
  {
    this.mRSCP = mRSCP;
  }

  public void setRSRP(int mRSRP)
  {
    this.mRSRP = mRSRP;
  }

  public void setRSRQ(int mRSRQ)
  {
    this.mRSRQ = mRSRQ;
  }

  public void setRSSI(int mRSSI)
  {
    this.mRSSI = mRSSI;
  }

  public void setRSSNR(int mRSSNR)
  {
    this.mRSSNR = mRSSNR;
  }

  /**
   * Setter real level
   */
  public void setRealLevel(int realLevel)
  {
    this.realLevel = realLevel;
  }

  /**
   * Setter real RSSI
   */
  public void setRealRSSI(int realRSSI)
  {
    this.realRSSI = realRSSI;
  }

  public void setSNR(int mSNR)
  {
    this.mSNR = mSNR;
  }

  public void setSsRsrp(int mSsRsrp)
  {
    this.mSsRsrp = mSsRsrp;
  }

  public void setSsRsrq(int mSsRsrq)
  {
    this.mSsRsrq = mSsRsrq;
  }

  public void setSsSinr(int mSsSinr)
  {
    this.mSsSinr = mSsSinr;
  }

  public void setSystemLevel(int mSystemLevel)
  {
    this.mSystemLevel = mSystemLevel;
  }

  public void setTimingAdvance(int mTimingAdvance)
  {
    this.mTimingAdvance = mTimingAdvance;
  }

  /**
   * Setter legacy RSRP
   */
  public void setlegacyRSRP(int mlegacyRSRP)
  {
    // Writes mLegacyRSRP, which getRSRP does not read; read it back with getlegacyRSRP.
    this.mLegacyRSRP = mlegacyRSRP;
  }

  /**
   * ToString
   */
  @Override
  public String toString()
  {
    // Unset fields print as 2147483647. mSystemLevel, realLevel and realRSSI are left out of the
    // string, and the RSSNR value appears under the label RSSSNR.
    return "Level=" + this.mLevel + ", LegacyLevel=" + this.mLegacyLevel + ", ASU=" + this.mASU + ", RSSI=" + this.mRSSI + ", " +
            "LegacyRSSI=" + this.mLegacyRSSI + ", RSCP=" + this.mRSCP + ", RSRP=" + this.mRSRP + ", LegacyRSRP=" + this.mLegacyRSRP + ", RSRQ=" + this.mRSRQ + ", RSSSNR=" + this.mRSSNR + ", " +
            "CQI=" + this.mCQI + ", BER=" + this.mBER + ", SNR=" + this.mSNR + ", EcIo=" + this.mEcIo + ", EcNo=" + this.mEcNo + ", TA=" + this.mTimingAdvance + ", CSI-RSRP=" + this.mCsiRsrp + ", " +
            "CSI-RSRQ=" + this.mCsiRsrq + ", CSI-SINR=" + this.mCsiSinr + ", SS-RSRP=" + this.mSsRsrp + ", SS-RSRQ=" + this.mSsRsrq + ", SS-SINR=" + this.mSsSinr;
  }
}
