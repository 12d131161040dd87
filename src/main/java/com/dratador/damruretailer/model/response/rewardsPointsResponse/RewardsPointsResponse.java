/*
 * Gson maps the reward balance reply into two strings, each "" when absent.
 */
package com.dratador.damruretailer.model.response.rewardsPointsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reward points balance reply.
 */
public class RewardsPointsResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * The JSON key "rewardpoints" fills rewardAmount; Gson also accepts a bare number here, so 250
     * arrives as "250".
     */
    @SerializedName("rewardpoints")
    @Expose
    private String rewardAmount = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
