/*
 * Gson maps one cart line from the reply into strings, with several JSON keys renamed to Java
 * names. Gson runs the implicit no-arg constructor, so a key absent from the reply keeps its ""
 * default. An explicit JSON null still overwrites that default with null.
 */
package com.dratador.damruretailer.model.response.cartDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart line of a Data entry; text fields start empty because callers call isEmpty() and parseInt() on them.
 */
public class CartDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("suppliername")
    @Expose
    private String supplierName = "";
    @SerializedName("design_name")
    @Expose
    private String designName = "";
    /**
     * The JSON key "perset" lands in sets, not in a field named perSet.
     */
    @SerializedName("perset")
    @Expose
    private String sets = "";
    /**
     * cost and amount come from separate keys and nothing here derives one from the other.
     */
    @SerializedName("cost")
    @Expose
    private String cost = "";
    @SerializedName("amount")
    @Expose
    private String amount = "";
    @SerializedName("image")
    @Expose
    private String image = "";
    /**
     * Integer.parseInt("") throws NumberFormatException, so an empty check has to come before
     * parsing quantity or minOrder.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity = "";
    @SerializedName("minorder")
    @Expose
    private String minOrder = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }
}
