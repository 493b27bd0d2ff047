/*
 * Carries one address record as Gson-mapped fields: an availability flag and nine strings, read
 * and written through plain accessors. A record starts empty, is filled by Gson or the setters, or
 * is cloned with the copy constructor. toPublic() then turns it into a separate JaldeniaNetworkIp
 * holding the same values. No accessor validates or normalises its input, so null and empty
 * strings pass through every path unchanged.
 */
package com.jaldenia.lib.watcher;

import com.google.gson.annotations.SerializedName;

class JaldeniaNetworkIpPrivate
{
    @SerializedName("available")
    private boolean available;

    @SerializedName("address")
    private String address;

    @SerializedName("addressReverse")
    private String addressReverse;

    @SerializedName("addressLocal")
    private String addressLocal;

    @SerializedName("addressGateway")
    private String addressGateway;

    @SerializedName("asn")
    private String asn;

    @SerializedName("technology")
    private String technology;

    @SerializedName("comment")
    private String comment;

    @SerializedName("ispName")
    private String ispName;
    
    @SerializedName("ispCountry")
    private String ispCountry;
    
    /**
     * Starts unavailable, with every string null; the explicit false equals Java's default for a
     * boolean field.
     */
    public JaldeniaNetworkIpPrivate()
    {
        this.available = false;
    }
    
    /**
     * Copies each field from nnip. The strings are shared rather than duplicated, which is
     * harmless because Java strings are immutable. A null nnip throws NullPointerException at the
     * first getter call.
     */
    public JaldeniaNetworkIpPrivate(JaldeniaNetworkIpPrivate nnip)
    {
        this.available = nnip.isAvailable();
        
        this.address = nnip.getAddress();
        this.addressReverse = nnip.getAddressReverse();
        this.addressLocal = nnip.getAddressLocal();
        this.addressGateway = nnip.getAddressGateway();
        
        this.asn = nnip.getAsn();
        this.technology = nnip.getTechnology();
        this.comment = nnip.getComment();        
        this.ispName = nnip.getIspName();        
        this.ispCountry = nnip.getIspCountry();
    }
    
    public String getAddress()
    {
        return this.address;
    }
    
    public String getAddressGateway()
    {
        return this.addressGateway;
    }
    
    public String getAddressLocal()
    {
        return this.addressLocal;
    }
    
    public String getAddressReverse()
    {
        return this.addressReverse;
    }
    
    public String getAsn()
    {
        return this.asn;
    }
    
    public String getComment()
    {
        return this.comment;
    }
    
    public String getIspCountry()
    {
        return this.ispCountry;
    }
    
    public String getIspName()
    {
        return this.ispName;
    }
    
    public String getTechnology()
    {
        return this.technology;
    }
    
    public boolean isAvailable()
    {
        return this.available;
    }
    
    public void setAddress(String address)
    {
        this.address = address;
    }
    
    public void setAddressGateway(String addressGateway)
    {
        this.addressGateway = addressGateway;
    }
    
    public void setAddressLocal(String addressLocal)
    {
        this.addressLocal = addressLocal;
    }
    
    public void setAddressReverse(String addressReverse)
    {
        this.addressReverse = addressReverse;
    }
    
    public void setAsn(String asn)
    {
        this.asn = asn;
    }
    
    public void setAvailable(boolean available)
    {
        this.available = available;
    }
    
    public void setComment(String comment)
    {
        this.comment = comment;
    }
    
    public void setIspCountry(String ispCountry)
    {
        this.ispCountry = ispCountry;
    }
    
    public void setIspName(String ispName)
    {
        this.ispName = ispName;
    }
    
    public void setTechnology(String technology)
    {
        this.technology = technology;
    }
    
    /**
     * Holds this object's monitor while it reads the fields. The getters and setters take no lock,
     * so the lock orders this call only against other synchronized calls on the same instance. The
     * returned object is created anew on each call.
     */
    public synchronized JaldeniaNetworkIp toPublic()
    {
        JaldeniaNetworkIp result = new JaldeniaNetworkIp();

        // Copies every field one to one. A new field must be added here, in the copy constructor
        // and in JaldeniaNetworkIp, or it is silently dropped.
        result.setAvailable(this.isAvailable());
        result.setAddress(this.getAddress());
        result.setAddressReverse(this.getAddressReverse());
        result.setAddressLocal(this.getAddressLocal());
        result.setAddressGateway(this.getAddressGateway());
        result.setAsn(this.getAsn());
        result.setTechnology(this.getTechnology());
        result.setComment(this.getComment());
        result.setIspName(this.getIspName());
        result.setIspCountry(this.getIspCountry());
        
        return result;
    }
}
