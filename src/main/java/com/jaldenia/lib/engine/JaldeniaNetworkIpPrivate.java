/*
 * Package-private counterpart of JaldeniaNetworkIp with the same fields and JSON keys. Its no-arg
 * constructor seeds openedPorts with the ports from Constants.NETWORK_PORT_TO_CHECK_HTTP followed
 * by those of NETWORK_PORT_TO_CHECK_HTTPS. toPublic produces the public object by passing every
 * field through the public setters. Both the copy constructor and toPublic hand over the
 * openedPorts list by reference, so every object made from one instance shares a single list with
 * it.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Only used internally, don't touch.
 */

class JaldeniaNetworkIpPrivate {
    @SerializedName("available")
    private boolean available;
    @SerializedName("openedPorts")
    private ArrayList<Integer> openedPorts;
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
     * Only used internally, don't touch.
     */
    public JaldeniaNetworkIpPrivate() {
        this.available = false;
        // Double-brace initialization creates an anonymous ArrayList subclass whose initializer
        // appends the HTTP list and then the HTTPS list, so HTTP ports come first. A port present
        // in both lists appears twice, since ArrayList keeps duplicates. addAll throws
        // NullPointerException if either constant is null.
        this.openedPorts = new ArrayList<Integer>() {{
            addAll(Constants.NETWORK_PORT_TO_CHECK_HTTP);
            addAll(Constants.NETWORK_PORT_TO_CHECK_HTTPS);
        }};
    }

    /**
     * Only used internally, don't touch.
     */
    public JaldeniaNetworkIpPrivate(JaldeniaNetworkIpPrivate another) {
        // A null argument throws NullPointerException on this first read.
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
        // Unlike the immutable strings, the port list is taken by reference, so adding or removing
        // a port on either object changes both.
        openedPorts = another.getOpenedPorts();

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

    public ArrayList<Integer> getOpenedPorts() {
        // Returns the live list, not a copy, so changing it affects every object that shares it.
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

    public void setOpenedPorts(ArrayList<Integer> openedPorts) {
        this.openedPorts = openedPorts;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    /**
     * Only used internally, don't touch.
     */
    public synchronized JaldeniaNetworkIp toPublic() {
        // Synchronized on this instance, so concurrent toPublic calls on it run one after another.
        // The result gets its own flag and immutable strings but receives this object's
        // openedPorts list itself.
        JaldeniaNetworkIp clone = new JaldeniaNetworkIp();
        clone.setAvailable(isAvailable());
        clone.setAddress(getAddress());
        clone.setAddressReverse(getAddressReverse());
        clone.setAddressLocal(getAddressLocal());
        clone.setAddressGateway(getAddressGateway());
        clone.setAsn(getAsn());
        clone.setTechnology(getTechnology());
        clone.setComment(getComment());
        clone.setIspName(getIspName());
        clone.setIspCountry(getIspCountry());
        clone.setOpenedPorts(getOpenedPorts());
        return clone;
    }
}
