/*
 * A status plus rows under the JSON key "wholesalers", read into WholesalerWiseDetails, which adds
 * nothing to the base row.
 */
package com.dratador.damruretailer.model.response.wholesalerWiseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the wholesaler list for the order filter.
 */
public class WholesalerWiseResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Uses the same JSON key as WholesalerResponse and differs only in the element type. The list
     * stays null when the key is missing.
     */
    @SerializedName("wholesalers")
    @Expose
    private LinkedList<WholesalerWiseDetails> listOfWholesalerWiseDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<WholesalerWiseDetails> getListOfWholesalerWiseDetails() {
        return listOfWholesalerWiseDetails;
    }

    public void setListOfWholesalerWiseDetails(LinkedList<WholesalerWiseDetails> listOfWholesalerWiseDetails) {
        this.listOfWholesalerWiseDetails = listOfWholesalerWiseDetails;
    }
}
