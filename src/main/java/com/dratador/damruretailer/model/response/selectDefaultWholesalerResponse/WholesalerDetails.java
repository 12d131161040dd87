/*
 * One wholesaler entry mapped by Gson, holding an id, phone, name and contact person, all as
 * strings.
 */
package com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WholesalerDetails {

    /**
     * Each field starts as an empty string, so a key missing from the JSON leaves "" rather than
     * null, and callers comparing ids see "" for an absent id.
     */
    @SerializedName("wholesalerid")
    @Expose
    private String wholesalerId = "";
    @SerializedName("phone")
    @Expose
    private String phone = "";

    @SerializedName("wholesalername")
    @Expose
    private String wholesalerName = "";

    @SerializedName("contactperson")
    @Expose
    private String contactPerson = "";

    public String getWholesalerId() {
        return wholesalerId;
    }

    /**
     * Setters store whatever they get, so passing null undoes the empty default.
     */
    public void setWholesalerId(String wholesalerId) {
        this.wholesalerId = wholesalerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }
}
