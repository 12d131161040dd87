/*
 * Gson maps the reply into a status string and the list of suppliers found under the "suppliers"
 * key.
 */
package com.dratador.damruretailer.model.response.categoryWiseSuppliersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the suppliers-of-a-category reply.
 */
public class CategoryWiseSuppliersResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Has no default, so it is null when the key is absent; Gson builds a LinkedList because that
     * is the declared type.
     */
    @SerializedName("suppliers")
    @Expose
    private LinkedList<SupplierDetails> listOfSupplierDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<SupplierDetails> getListOfSupplierDetails() {
        return listOfSupplierDetails;
    }

    public void setListOfSupplierDetails(LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.listOfSupplierDetails = listOfSupplierDetails;
    }
}
