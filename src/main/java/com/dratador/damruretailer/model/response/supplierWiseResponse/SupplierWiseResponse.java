/*
 * Gson model of the supplier-list reply: a status plus the list under the JSON key "suppliers",
 * read and replaced through plain getters and setters.
 */
package com.dratador.damruretailer.model.response.supplierWiseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the supplier list for the order filter.
 */
public class SupplierWiseResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Unlike status, this has no initializer, so when the reply lacks "suppliers" Gson leaves it
     * null and callers must check before iterating.
     */
    @SerializedName("suppliers")
    @Expose
    private LinkedList<SupplierWiseDetails> listOfSupplierWiseDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<SupplierWiseDetails> getListOfSupplierWiseDetails() {
        return listOfSupplierWiseDetails;
    }

    public void setListOfSupplierWiseDetails(LinkedList<SupplierWiseDetails> listOfSupplierWiseDetails) {
        this.listOfSupplierWiseDetails = listOfSupplierWiseDetails;
    }
}
