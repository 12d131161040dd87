/*
 * One item row in a shop cart view, filled by Gson from the key named on each field: id, design,
 * costs, product, subcategory and quality names, per-set values, an image and the wholesaler's
 * name. Every field is a String, so numeric values such as cost arrive as text and must be parsed
 * by callers. No field has a default, so any absent key leaves its field null.
 */
package com.dratador.damruretailer.model.response.myShopCartViewItemsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyShopCartViewItemDetails {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("design")
    @Expose
    private String design;
    /**
     * Nothing here computes totals from cost; "totalcost" is stored exactly as sent, separate from
     * "cost".
     */
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("totalcost")
    @Expose
    private String totalCost;
    /**
     * Read from the plain "name" key and kept apart from the subcategory and quality names below.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("subcatname")
    @Expose
    private String subCatName;
    @SerializedName("qualityname")
    @Expose
    private String qualityName;
    /**
     * Two per-set values come from the separate keys "perset" and "persetnew"; both are stored as
     * sent and neither is derived from the other.
     */
    @SerializedName("perset")
    @Expose
    private String perSet;

    @SerializedName("persetnew")
    @Expose
    private String perSetNew;
    /**
     * Named imageUrl in Java but read from the JSON key "image"; the string is not checked to be a
     * usable address.
     */
    @SerializedName("image")
    @Expose
    private String imageUrl;

    @SerializedName("wholesalername")
    @Expose
    private String wholesalerName;

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesign() {
        return design;
    }

    public void setDesign(String design) {
        this.design = design;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public String getPerSet() {
        return perSet;
    }

    public void setPerSet(String perSet) {
        this.perSet = perSet;
    }

    public String getPerSetNew() {
        return perSetNew;
    }

    public void setPerSetNew(String perSetNew) {
        this.perSetNew = perSetNew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
