/*
 * Holds a customer's id, name and linking state as Gson reads them from JSON, with a plain
 * accessor for each.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

class UserDeviceCustomer {

    @SerializedName("Id")
    private int id;

    /**
     * This is a boxed Boolean, as is reassign, so an absent key gives null rather than false, and
     * unboxing the getter's result into a boolean would then throw NullPointerException.
     */
    @SerializedName("Linked")
    private Boolean linked;

    /**
     * Kept as raw text; nothing here parses it.
     */
    @SerializedName("LinkedSince")
    private String linkedSince;

    @SerializedName("Name")
    private String name;

    @SerializedName("Reassign")
    private Boolean reassign;

    public int getId() {
        return id;
    }

    public Boolean getLinked() {
        return linked;
    }

    public String getLinkedSince() {
        return linkedSince;
    }

    public String getName() {
        return name;
    }

    public Boolean getReassign() {
        return reassign;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinked(Boolean linked) {
        this.linked = linked;
    }

    public void setLinkedSince(String linkedSince) {
        this.linkedSince = linkedSince;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReassign(Boolean reassign) {
        this.reassign = reassign;
    }

}
