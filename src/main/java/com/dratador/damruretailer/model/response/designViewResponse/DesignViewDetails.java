/*
 * Gson maps the details of one design into mostly strings, renaming several JSON keys. Missing
 * keys keep "" except reviews, which stays null. Numbers arrive as text, so any arithmetic needs
 * parsing first.
 */
package com.dratador.damruretailer.model.response.designViewResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The details of one design; image and coverimage are file names.
 */
public class DesignViewDetails {

    @SerializedName("design_name")
    @Expose
    private String designName = "";
    /**
     * The JSON key "catname" fills category, "subcatname" fills subcategory and "qualityname"
     * fills quality.
     */
    @SerializedName("catname")
    @Expose
    private String category = "";
    @SerializedName("subcatname")
    @Expose
    private String subcategory = "";
    @SerializedName("qualityname")
    @Expose
    private String quality = "";
    @SerializedName("suppliername")
    @Expose
    private String supplierName = "";
    /**
     * The rating is kept as text; for example "4.5" must go through Double.parseDouble before it
     * can be compared numerically.
     */
    @SerializedName("rating")
    @Expose
    private String rating = "";
    /**
     * The JSON key "cost" fills amount; the reply has no separate amount key for this model.
     */
    @SerializedName("cost")
    @Expose
    private String amount = "";
    /**
     * perSet comes from "perset" and sets from "sets"; they are two different keys.
     */
    @SerializedName("perset")
    @Expose
    private String perSet = "";
    /**
     * Null when the key is absent; unboxing it, as in reviews > 0, then throws
     * NullPointerException.
     */
    @SerializedName("reviews")
    @Expose
    private Integer reviews;
    @SerializedName("minorder")
    @Expose
    private String minOrder = "";
    /**
     * The JSON key "rewardpoints" fills rewards.
     */
    @SerializedName("rewardpoints")
    @Expose
    private String rewards = "";
    @SerializedName("image")
    @Expose
    private String image = "";
    @SerializedName("sets")
    @Expose
    private String sets = "";
    @SerializedName("coverimage")
    @Expose
    private String coverImage = "";

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPerSet() {
        return perSet;
    }

    public void setPerSet(String perSet) {
        this.perSet = perSet;
    }

    public Integer getReviews() {
        return reviews;
    }

    public void setReviews(Integer reviews) {
        this.reviews = reviews;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
