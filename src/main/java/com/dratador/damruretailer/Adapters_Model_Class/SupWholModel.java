/*
 * Read-only holder for one design card: five text fields with getters only, null until filled, and
 * no logic.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

/**
 * One design card of the supplier/wholesaler filter list.
 */
public class SupWholModel {

    private String id;
    private String name;
    /**
     * cost and rating stay text; nothing here formats or parses them.
     */
    private String cost;
    private String rating;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getRating() {
        return rating;
    }

    public String getImage() {
        return image;
    }
}
