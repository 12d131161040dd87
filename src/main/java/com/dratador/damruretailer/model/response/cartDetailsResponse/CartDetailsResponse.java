/*
 * Gson-mapped cart reply with a status string, a list of per-wholesaler Data groups under the JSON
 * key "data", and an overall total under "totalamount". Callers read it through getters, and each
 * setter replaces a whole value.
 */
package com.dratador.damruretailer.model.response.cartDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class CartDetailsResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no "data" key, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<Data> listOfData;

    /**
     * Boxed, so a missing total stays null and unboxing it throws.
     */
    @SerializedName("totalamount")
    @Expose
    private Integer totalAmount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<Data> getListOfData() {
        return listOfData;
    }

    public void setListOfData(LinkedList<Data> listOfData) {
        this.listOfData = listOfData;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }
}
