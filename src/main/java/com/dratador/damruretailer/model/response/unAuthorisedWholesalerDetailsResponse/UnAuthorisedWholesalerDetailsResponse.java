/*
 * Gson model of a wholesaler-list reply whose rows carry supplier ids: a status plus the rows
 * under the JSON key "wholesalers".
 */
package com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the wholesalers-for-the-cart reply.
 */
public class UnAuthorisedWholesalerDetailsResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * The unqualified WholesalerDetails resolves to this package's subclass, so each row also
     * keeps its "suppliers" string; the list is null when the key is absent.
     */
    @SerializedName("wholesalers")
    @Expose
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<WholesalerDetails> getListOfWholesalerDetails() {
        return listOfWholesalerDetails;
    }

    public void setListOfWholesalerDetails(LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }
}
