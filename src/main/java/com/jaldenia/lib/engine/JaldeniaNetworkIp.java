/*
 * Holds what is known about one network IP endpoint: whether it is available, its public, reverse,
 * local and gateway addresses, ASN, technology, ISP name and country, a comment and a list of open
 * ports. Gson maps each field to and from the JSON key named in its annotation. Instances are
 * built empty and filled through setters, or copied from another instance.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JaldeniaNetworkIp {
    /**
     * The annotation fixes the JSON key, so renaming a Java field keeps the wire format unchanged.
     */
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
     * Stays null until set, so readers must handle a missing list.
     */
    @SerializedName("openedPorts")
    private ArrayList<Integer> openedPorts;

    /**
     * Gson can build instances through this constructor. Every other field stays null, and
     * available starts false.
     */
    public JaldeniaNetworkIp() {
        this.available = false;
    }

    /**
     * Copies every field from another, which must not be null. Strings are shared, which is
     * harmless since they cannot change.
     */
    public JaldeniaNetworkIp(JaldeniaNetworkIp another) {
        available = another.isAvailable();
        address = another.getAddress();
        addressReverse = another.getAddressReverse();
        addressLocal = another.getAddressLocal();
        addressGateway = another.getAddressGateway();
        asn = another.getAsn();
        technology = another.getTechnology();
        comment = another.getComment();
        ispName = another.getIspName();
        ispCountry = another.getIspCountry();
        // Builds a fresh list, so adding or removing ports on either object leaves the other
        // untouched. A null list stays null.
        openedPorts = another.getOpenedPorts() == null ? null : new ArrayList<Integer>(another.getOpenedPorts());
    }

    public String getAddress() {
        return this.address;
    }

    public String getAddressGateway() {
        return this.addressGateway;
    }

    public String getAddressLocal() {
        return this.addressLocal;
    }


    public String getAddressReverse() {
        return this.addressReverse;
    }

    public String getAsn() {
        return this.asn;
    }

    public String getComment() {
        return this.comment;
    }

    public String getIspCountry() {
        return this.ispCountry;
    }

    public String getIspName() {
        return this.ispName;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this object.
     */
    public ArrayList<Integer> getOpenedPorts() {
        return this.openedPorts;
    }

    public String getTechnology() {
        return this.technology;
    }

    public boolean isAvailable() {
        return this.available;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressGateway(String addressGateway) {
        this.addressGateway = addressGateway;
    }

    public void setAddressLocal(String addressLocal) {
        this.addressLocal = addressLocal;
    }


    public void setAddressReverse(String addressReverse) {
        this.addressReverse = addressReverse;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIspCountry(String ispCountry) {
        this.ispCountry = ispCountry;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setOpenedPorts(ArrayList<Integer> openedPorts) {
        this.openedPorts = openedPorts;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }
}
