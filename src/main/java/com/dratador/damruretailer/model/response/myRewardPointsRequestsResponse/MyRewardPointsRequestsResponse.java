/*
 * Gson maps the reward claims reply into a status string and a LinkedList of RewardPointDetails
 * taken from "data".
 */
package com.dratador.damruretailer.model.response.myRewardPointsRequestsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the reward claims reply.
 */
public class MyRewardPointsRequestsResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Null when "data" is absent, so callers have to check before iterating.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<RewardPointDetails> listOfRewardPointDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<RewardPointDetails> getListOfRewardPointDetails() {
        return listOfRewardPointDetails;
    }

    public void setListOfRewardPointDetails(LinkedList<RewardPointDetails> listOfRewardPointDetails) {
        this.listOfRewardPointDetails = listOfRewardPointDetails;
    }
}
