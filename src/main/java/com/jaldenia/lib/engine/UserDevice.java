/*
 * Pairs a device id with its customer record, both read by Gson from the Id and Customer keys; an
 * absent Customer key leaves the reference null.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class UserDevice {

    @SerializedName("Customer")
    private UserDeviceCustomer Customer;

    @SerializedName("Id")
    private int id;

    public UserDeviceCustomer getCustomer() {
        return Customer;
    }

    public int getId() {
        return id;
    }

    public void setCustomer(UserDeviceCustomer customer) {
        Customer = customer;
    }

    public void setId(int id) {
        this.id = id;
    }

}
