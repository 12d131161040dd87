/*
 * Plain holder for one search result: six text fields with getters and setters and no logic.
 */
package com.dratador.damruretailer.Adapters_Model_Class.Search;

/**
 * One design card of the search results, filled by SearchFragment.
 */
public class SearchModel {

    /**
     * Unlike MyWholesalerModel, these fields have no initial value and read as null until a setter
     * runs.
     */
    private String id;
    private String name;
    private String perset;
    /**
     * cost, perset and rating are kept as text; nothing in this class parses or checks them.
     */
    private String cost;
    private String rating;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
