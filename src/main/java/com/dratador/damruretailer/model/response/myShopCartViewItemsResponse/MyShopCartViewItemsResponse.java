/*
 * Gson maps the shop cart items reply into a status string and a LinkedList of
 * MyShopCartViewItemDetails from "data".
 */
package com.dratador.damruretailer.model.response.myShopCartViewItemsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the shop cart items reply.
 */
public class MyShopCartViewItemsResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Null when "data" is absent.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<MyShopCartViewItemDetails> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<MyShopCartViewItemDetails> getData() {
        return data;
    }

    public void setData(LinkedList<MyShopCartViewItemDetails> data) {
        this.data = data;
    }
}
