/*
 * Mutable holder of the text describing a design and its order: pricing, category, quality,
 * wholesaler, retailer, statuses, dates and totals. Each of its thirty fields has a plain getter
 * and setter with no checks or conversion. Numbers such as cost or quantity therefore stay as
 * text, and any parsing is left to callers. showDate is the only field that is not a String.
 */
package com.dratador.damruretailer.model.request;

public class DesignModel {

    /**
     * Every String field starts null, and its getter returns null until the matching setter runs;
     * nothing here fills in defaults.
     */
    private String id;
    private String name;
    private String cost;
    private String perset;
    private String image;
    private String qualityName;
    private String quantity;
    private String catName;
    private String fromRetailer;
    /**
     * statuss and the later stauss are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String statuss;
    private String subcat;

    private String notes;
    /**
     * Defaults to false and is only changed through setShowDate.
     */
    private boolean showDate;
    private String retailerCode;

    private String confirmStatus;
    private String cancelStatus;
    /**
     * date and orderDate are independent; neither setter touches the other.
     */
    private String date;
    private String orderDate;
    /**
     * Kept as text like cost and TotalCost; nothing here computes a total from cost and quantity.
     */
    private String orderTotalAmount;


    private String review;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public boolean isShowDate() {
        return showDate;
    }

    /**
     * Only stores the flag; it does not touch date or orderDate.
     */
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    /**
     * Declared after some accessors, which Java allows; these fields get the same null defaults as
     * those above.
     */
    private String wholesalerName;
    private String wholesalerImage;
    private String required;
    private String stauss;
    private String delevered;
    private String designName;
    private String orders;
    private String totalcount;
    /**
     * Unlike the other fields, this name starts with a capital letter, yet its accessors are still
     * getTotalCost and setTotalCost.
     */
    private String TotalCost;
    private String orderid;

    public String getRequired() {
        return required;
    }
    public String getFromRetailer() {
        return fromRetailer;
    }

    public void setFromRetailer(String fromRetailer) {
        this.fromRetailer = fromRetailer;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getWholesalerImage() {
        return wholesalerImage;
    }

    public void setWholesalerImage(String wholesalerImage) {
        this.wholesalerImage = wholesalerImage;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Stored as given, so an empty or non-numeric string is accepted.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    /**
     * Reads stauss, not statuss; use getStatuss for the other status field.
     */
    public String getStauss() {
        return stauss;
    }

    public void setStauss(String stauss) {
        this.stauss = stauss;
    }

    public String getDelevered() {
        return delevered;
    }

    public void setDelevered(String delevered) {
        this.delevered = delevered;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(String totalCost) {
        // The parameter totalCost differs in case from the field TotalCost, so this assignment
        // writes the field without needing "this".
        TotalCost = totalCost;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerset() {
        return perset;
    }

    public void setPerset(String perset) {
        this.perset = perset;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * There is no check on uniqueness or format, so two models may hold the same id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatuss() {
        return statuss;
    }

    public void setStatuss(String statuss) {
        this.statuss = statuss;
    }

    public String getSubcat() {
        return subcat;
    }

    public void setSubcat(String subcat) {
        this.subcat = subcat;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }


}
