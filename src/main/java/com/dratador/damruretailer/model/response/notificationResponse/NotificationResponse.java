/*
 * Gson maps the notification list reply into a status string and a LinkedList of
 * NotificationDetails from "data".
 */
package com.dratador.damruretailer.model.response.notificationResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the notification list reply.
 */
public class NotificationResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Null when "data" is absent, so callers have to check it before use.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<NotificationDetails> listOfNotificationDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<NotificationDetails> getListOfNotificationDetails() {
        return listOfNotificationDetails;
    }

    public void setListOfNotificationDetails(LinkedList<NotificationDetails> listOfNotificationDetails) {
        this.listOfNotificationDetails = listOfNotificationDetails;
    }
}
