/*
 * Plain holder of strings for one cart row. Nothing here derives the amount from cost and
 * quantity, so the adapter shows only what the setters received.
 */
package com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler;

/**
 * One line of the bag cart, filled by CartBag.
 */
public class BagCartModel {

    /**
     * Has a setter but no getter, so nothing reads it back.
     */
    private String ids;
    private String design_name;
    private String amount;
    private String quantity;
    private String image;
    private String cost;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getDesign_name() {
        return design_name;
    }

    public void setDesign_name(String design_name) {
        this.design_name = design_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
