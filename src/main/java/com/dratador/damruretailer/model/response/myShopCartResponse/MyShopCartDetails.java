/*
 * Gson maps one shop cart into three strings and an Integer total. Missing string keys keep "",
 * while a missing total stays null.
 */
package com.dratador.damruretailer.model.response.myShopCartResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shop cart (one per wholesaler); id is the shop cart id.
 */
public class MyShopCartDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("wholesalerid")
    @Expose
    private String wholesalerId = "";
    @SerializedName("wholesalername")
    @Expose
    private String wholesalerName = "";
    /**
     * A quoted "1200" is accepted and becomes 1200, but a decimal such as 12.5 makes Gson throw
     * JsonSyntaxException for the whole reply; null when the key is absent.
     */
    @SerializedName("totalamount")
    @Expose
    private Integer totalAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWholesalerId() {
        return wholesalerId;
    }

    public void setWholesalerId(String wholesalerId) {
        this.wholesalerId = wholesalerId;
    }

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }
}
