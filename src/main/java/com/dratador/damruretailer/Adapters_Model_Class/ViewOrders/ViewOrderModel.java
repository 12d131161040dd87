/*
 * Plain holder for one order line: thirteen text fields and their accessors, with no logic.
 */
package com.dratador.damruretailer.Adapters_Model_Class.ViewOrders;

/**
 * One item of an order, filled by ViewOrders and MyShopViewOrdersActivity. Fields start empty because not every screen sets them all.
 */
public class ViewOrderModel {

    private String id = "";
    private String design = "";
    private String itemStatus = "";
    /**
     * cost and totalCost are both plain text; this class does no arithmetic, so totalCost is
     * whatever the caller sets and is never derived from cost.
     */
    private String cost = "";
    private String totalCost = "";
    private String name = "";
    /**
     * subCategoryName has a setter but no getter in this class.
     */
    private String subCategoryName = "";
    /**
     * qualityName and quality are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String qualityName = "";
    private String perSet = "";
    private String imageUrl = "";
    /**
     * perSetNew is stored apart from perSet, and neither value is derived from the other.
     */
    private String perSetNew = "";
    private String quality = "";
    private String supplierName = "";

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

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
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

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPerSetNew() {
        return perSetNew;
    }

    public void setPerSetNew(String perSetNew) {
        this.perSetNew = perSetNew;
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
}
