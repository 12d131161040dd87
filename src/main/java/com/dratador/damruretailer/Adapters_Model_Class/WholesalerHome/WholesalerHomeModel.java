/*
 * Plain Serializable data holder for one wholesaler listing entry: contact details, supplier,
 * design, price, rating, category names and two integer flags. Every String field starts as "" so
 * its getter returns an empty string, not null, until a setter assigns something else. The int
 * tags start at 0. Setters store whatever they are given, null included, with no checks. Being
 * Serializable lets a whole instance be written with Java serialization, for example into an
 * Intent or Bundle extra.
 */
package com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome;

import java.io.Serializable;

public class WholesalerHomeModel implements Serializable {
    /**
     * Empty-string defaults mean callers can call String methods on a never-set field without a
     * null check, but only until a setter is passed null.
     */
    private String id = "";
    private String name = "";
    private String contactperson = "";
    private String phone = "";
    private String type = "";
    private String suppliername = "";
    private String image_whole = "";
    private String design_name = "";
    private String price = "";
    private String perset = "";
    /**
     * The capitalised field name differs in case from the setter parameter, which is why
     * setRating_w assigns it without "this.".
     */
    private String Rating_w = "";
    /**
     * Plain ints with no range check; any value a caller sets is kept, and an unset tag reads as
     * 0.
     */
    private int newtag;
    private int trendtag;
    private String status = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactperson() {
        return contactperson;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared partway down the class but initialised like the fields above, so these also read as
     * "" until set.
     */
    private String supplierId = "";
    private String categoryName = "";
    private String subCategoryName = "";
    private String qualityName = "";
    private String wholesalerName = "";

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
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

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public int getNewtag() {
        return newtag;
    }

    public void setNewtag(int newtag) {
        this.newtag = newtag;
    }

    public int getTrendtag() {
        return trendtag;
    }

    public void setTrendtag(int trendtag) {
        this.trendtag = trendtag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public void setImage_whole(String image_whole) {
        this.image_whole = image_whole;
    }

    public void setDesign_name(String design_name) {
        this.design_name = design_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The parameter is lower-case and the field upper-case, so the two names do not clash and the
     * bare assignment writes the field.
     */
    public void setRating_w(String rating_w) {
        Rating_w = rating_w;
    }

    public String getId() {
        return id;
    }

    public String getImage_whole() {
        return image_whole;
    }

    public String getDesign_name() {
        return design_name;
    }

    public String getPrice() {
        return price;
    }

    public String getRating_w() {
        return Rating_w;
    }

    public String getPerset() {
        return perset;
    }

    public void setPerset(String perset) {
        this.perset = perset;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
