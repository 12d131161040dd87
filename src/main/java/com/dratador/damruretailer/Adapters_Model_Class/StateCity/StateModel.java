/*
 * Shared row holder for many pick lists: eighteen text fields plus a selected flag and their
 * accessors, with no logic. Each list fills only the fields it uses, and every field it does not
 * set stays null, so code reading a row must use the accessors that match the list it came from.
 */
package com.dratador.damruretailer.Adapters_Model_Class.StateCity;

/**
 * One row of the filter and picker lists (category, subcategory, quality, range, supplier, wholesaler, state or city); each list fills the fields it shows.
 */
public class StateModel {

    /**
     * id and state have getters only, so nothing in this class ever changes them.
     */
    private String id;
    private String state;
    private String ids;
    private String categoryName;
    /**
     * count, subcatcount, cityid, quality, quality_id and quality_name have setters but no getters
     * in this class.
     */
    private String count;
    private String subcatcount;
    private String subCatName;
    private String subcatid;
    private String range;
    private String cityid;
    private String cityname;
    private String quality;
    private String quality_id;
    private String quality_name;
    private String supplier_id;
    private String supplier_name;
    /**
     * WholeSalerFilterAdapter takes each row's id and name from wholesaler_id and wholesaler_name,
     * so rows for that list must have both set.
     */
    private String wholesaler_id;
    private String wholesaler_name;
    /**
     * A new row is unselected; getSelected reads back whatever setSelected last stored.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSubcatcount(String subcatcount) {
        this.subcatcount = subcatcount;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setQuality_id(String quality_id) {
        this.quality_id = quality_id;
    }

    public void setQuality_name(String quality_name) {
        this.quality_name = quality_name;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getWholesaler_id() {
        return wholesaler_id;
    }

    public void setWholesaler_id(String wholesaler_id) {
        this.wholesaler_id = wholesaler_id;
    }

    public String getWholesaler_name() {
        return wholesaler_name;
    }

    public void setWholesaler_name(String wholesaler_name) {
        this.wholesaler_name = wholesaler_name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
