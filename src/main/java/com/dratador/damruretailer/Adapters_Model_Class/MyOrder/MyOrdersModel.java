/*
 * Holds one order's display data as strings, plus a showDate flag, filled through setters and read
 * back through getters. No setter checks or converts its value, so each getter returns exactly
 * what was last set. Fields that start as an empty string return "" rather than null until they
 * are set. The other strings return null, and showDate returns false.
 */
package com.dratador.damruretailer.Adapters_Model_Class.MyOrder;

public class MyOrdersModel {
    /**
     * These string fields have no initial value, so their getters return null until a setter runs.
     */
    private String name;
    private String date;
    private String designs;
    private String orderId;
    private String imgordre;
    private String id;
    private String reviews;
    private String notes;
    private String totalAmount;
    private String confirmed;
    /**
     * Starts as an empty string, so getDelivered returns "" on a fresh object rather than null.
     */
    private String delivered = "";
    /// this functionality for display date
    private boolean showDate;


    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * orderDate, orderTotalAmount and wholesalerId also start as "". By contrast, date and
     * totalAmount start as null.
     */
    private String orderDate = "";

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

    /**
     * Declared below its accessors. Field position inside a class does not matter, and the
     * initializer runs during construction, so the getter above sees "" until a setter runs.
     */
    private String orderTotalAmount = "";

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesigns() {
        return designs;
    }

    public void setDesigns(String designs) {
        this.designs = designs;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImgordre() {
        return imgordre;
    }

    public void setImgordre(String imgordre) {
        this.imgordre = imgordre;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDelivered() {
        return delivered;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    private String wholesalerId = "";

    public String getWholesalerId() {
        return wholesalerId;
    }

    public void setWholesalerId(String wholesalerId) {
        this.wholesalerId = wholesalerId;
    }
}
