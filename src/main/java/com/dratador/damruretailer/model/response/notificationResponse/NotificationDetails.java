/*
 * Gson maps one notification into seven strings, each "" when its key is absent. Several JSON keys
 * are renamed. Keys match case-sensitively, so the casing of each key must follow the reply
 * exactly.
 */
package com.dratador.damruretailer.model.response.notificationResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification; the keys are those of the push payload.
 */
public class NotificationDetails {

    @SerializedName("title")
    @Expose
    private String title = "";
    /**
     * The JSON key "message" fills description.
     */
    @SerializedName("message")
    @Expose
    private String description = "";
    /**
     * The date is kept as text and not parsed here.
     */
    @SerializedName("date")
    @Expose
    private String date = "";
    @SerializedName("type")
    @Expose
    private String type = "";
    /**
     * Read from lowercase "fromid", while the next key is camel-case "designId", the same spelling
     * MyFirebaseMessagingService copies from push data; writing "designid" would leave the field
     * "".
     */
    @SerializedName("fromid")
    @Expose
    private String fromId = "";
    @SerializedName("designId")
    @Expose
    private String designid = "";
    @SerializedName("customer")
    @Expose
    private String customer = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getDesignid() {
        return designid;
    }

    public void setDesignid(String designid) {
        this.designid = designid;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }
}
