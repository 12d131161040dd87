/*
 * A plain holder for one review's retailer name, text and age, all kept as strings, which
 * ReviewsAdapter reads to fill its rows.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

public class ReviewsModel {
    String retailerName, reviewtext, reviewtime;

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getReviewtext() {
        return reviewtext;
    }

    public void setReviewtext(String reviewtext) {
        this.reviewtext = reviewtext;
    }

    /**
     * The age is a string and is shown with " days ago" added, so it should hold only the number
     * of days.
     */
    public String getReviewtime() {
        return reviewtime;
    }

    public void setReviewtime(String reviewtime) {
        this.reviewtime = reviewtime;
    }
}
