/*
 * Gson-mapped supplier list reply with an overall status, a list of SupplierDetails under
 * "suppliers", and the wholesaler's status and name from snake_case keys.
 */
package com.dratador.damruretailer.model.response.supplierResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class SupplierResponse {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when "suppliers" is absent, because no empty list is set as a default.
     */
    @SerializedName("suppliers")
    @Expose
    private LinkedList<SupplierDetails> listOfSuppliersDetails;

    /**
     * Mapped from "wholesaler_status" and kept apart from the top-level status field; both are
     * held as text.
     */
    @SerializedName("wholesaler_status")
    @Expose
    private String wholesalerStatus;
    /**
     * Read from "wholesaler_name" with an underscore, unlike the "wholesalername" key used by the
     * other replies, so renaming either key breaks only its own mapping.
     */
    @SerializedName("wholesaler_name")
    @Expose
    private String wholesalerName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWholesalerStatus() {
        return wholesalerStatus;
    }

    public void setWholesalerStatus(String wholesalerStatus) {
        this.wholesalerStatus = wholesalerStatus;
    }

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public LinkedList<SupplierDetails> getListOfSuppliersDetails() {
        return listOfSuppliersDetails;
    }

    public void setListOfSuppliersDetails(LinkedList<SupplierDetails> listOfSuppliersDetails) {
        this.listOfSuppliersDetails = listOfSuppliersDetails;
    }

}
