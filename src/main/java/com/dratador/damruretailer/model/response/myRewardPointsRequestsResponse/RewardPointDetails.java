/*
 * One reward point entry as Gson reads it, with an id, a points amount and a paid status, all kept
 * as strings.
 */
package com.dratador.damruretailer.model.response.myRewardPointsRequestsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardPointDetails {

    /**
     * Text, not a number, so callers must parse it before any arithmetic.
     */
    @SerializedName("rewardpoints")
    @Expose
    private String rewardPoints;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Raw status text from the "paidstatus" key; no allowed values are checked here.
     */
    @SerializedName("paidstatus")
    @Expose
    private String paidStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }
}
