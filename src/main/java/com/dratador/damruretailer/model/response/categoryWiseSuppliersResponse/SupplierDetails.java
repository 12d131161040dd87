/*
 * Gson maps one supplier of a category into three strings, each "" when its key is absent.
 */
package com.dratador.damruretailer.model.response.categoryWiseSuppliersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One supplier of a category; image is a full URL.
 */
public class SupplierDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("name")
    @Expose
    private String name = "";
    /**
     * The JSON key "image" fills imageUrl; a field renamed in Java still reads the same key.
     */
    @SerializedName("image")
    @Expose
    private String imageUrl = "";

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
