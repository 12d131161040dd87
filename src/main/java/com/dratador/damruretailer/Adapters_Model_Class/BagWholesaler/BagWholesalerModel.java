/*
 * Plain holder for one design of the bag grid. The price stays a String and is shown as given,
 * while the rating is an int passed to the RatingBar.
 */
package com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler;

/**
 * One design of the wholesaler bag, filled by WholesaleBag.
 */
public class BagWholesalerModel {

    /**
     * Has a setter but no getter, so nothing reads it back.
     */
    private String id;
    private String design_name;
    private String price;
    /**
     * Stored as an int, so ratings only arrive as whole numbers.
     */
    private int Rating_w;
    private String image_whole;

    public void setId(String id) {
        this.id = id;
    }

    public String getDesign_name() {
        return design_name;
    }

    public void setDesign_name(String design_name) {
        this.design_name = design_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRating_w() {
        return Rating_w;
    }

    public void setRating_w(int Rating_w) {
        this.Rating_w = Rating_w;
    }

    public String getImage_whole() {
        return image_whole;
    }

    public void setImage_whole(String image_whole) {
        this.image_whole = image_whole;
    }
}
