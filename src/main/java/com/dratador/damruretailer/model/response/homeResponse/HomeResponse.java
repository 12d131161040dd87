/*
 * Reply mapped by Gson that carries a status, a banner image string, a list of SupplierDetails and
 * a list of CustomerDetails. Each field takes its value from the JSON key named in its annotation,
 * and plain getters and setters expose them without change.
 */
package com.dratador.damruretailer.model.response.homeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class HomeResponse {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Starts as an empty string, so a reply without "bannerimage" still gives callers a non-null
     * value.
     */
    @SerializedName("bannerimage")
    @Expose
    private String bannerimage = "";

    /**
     * Unlike the banner, neither list has a default, so each is null when its key is absent and
     * must be checked before use.
     */
    @SerializedName("suppliers")
    @Expose
    private LinkedList<SupplierDetails> listOfSupplierDetails;

    @SerializedName("customerdata")
    @Expose
    private LinkedList<CustomerDetails> listOfCustomerDetails;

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

    public String getBannerimage() {
        return bannerimage;
    }

    public void setBannerimage(String bannerimage) {
        this.bannerimage = bannerimage;
    }

    public LinkedList<CustomerDetails> getListOfCustomerDetails() {
        return listOfCustomerDetails;
    }

    public void setListOfCustomerDetails(LinkedList<CustomerDetails> listOfCustomerDetails) {
        this.listOfCustomerDetails = listOfCustomerDetails;
    }
}
