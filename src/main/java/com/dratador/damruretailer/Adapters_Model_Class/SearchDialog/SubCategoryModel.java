/*
 * Plain holder for one subcategory: id, name and count as text, with getters and setters and no
 * logic.
 */
package com.dratador.damruretailer.Adapters_Model_Class.SearchDialog;

/**
 * One subcategory of the search dialog, filled by SubCategoryFragment.
 */
public class SubCategoryModel {

    private String subcategory_id;
    private String subcategory_name;
    /**
     * The count is text like the others; every field reads as null until it is set.
     */
    private String subcategory_count;

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public String getSubcategory_count() {
        return subcategory_count;
    }

    public void setSubcategory_count(String subcategory_count) {
        this.subcategory_count = subcategory_count;
    }
}
