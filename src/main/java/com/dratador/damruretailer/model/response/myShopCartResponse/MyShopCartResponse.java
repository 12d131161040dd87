/*
 * Gson-mapped shop cart reply with a status, a list of MyShopCartDetails under "data" and a total
 * under "totalamount". It has the same shape as the cart details reply but a different element
 * type.
 */
package com.dratador.damruretailer.model.response.myShopCartResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class MyShopCartResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null if the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<MyShopCartDetails> listOfMyShopCartDetails;
    /**
     * Boxed integer that stays null when absent; it is taken as sent and never recomputed from the
     * list here.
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

    public LinkedList<MyShopCartDetails> getListOfMyShopCartDetails() {
        return listOfMyShopCartDetails;
    }

    public void setListOfMyShopCartDetails(LinkedList<MyShopCartDetails> listOfMyShopCartDetails) {
        this.listOfMyShopCartDetails = listOfMyShopCartDetails;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }
}
