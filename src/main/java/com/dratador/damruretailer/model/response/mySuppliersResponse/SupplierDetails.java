/*
 * Gson maps one supplier into three strings and an Integer status; each string is "" when absent.
 */
package com.dratador.damruretailer.model.response.mySuppliersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One supplier; status is 1 when it is a favourite, else 0.
 */
public class SupplierDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("image")
    @Expose
    private String image = "";
    /**
     * Null when the key is absent; then status == 1 unboxes and throws NullPointerException, while
     * Integer.valueOf(1).equals(status) returns false.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
