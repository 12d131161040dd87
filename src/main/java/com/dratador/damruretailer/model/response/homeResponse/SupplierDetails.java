/*
 * Gson maps one home tile into id, cname and image strings, each "" when absent.
 */
package com.dratador.damruretailer.model.response.homeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home category tile (the reply lists categories under "suppliers"); image is a full URL.
 */
public class SupplierDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * Filled from the JSON key "cname" under the same Java name.
     */
    @SerializedName("cname")
    @Expose
    private String cname = "";
    @SerializedName("image")
    @Expose
    private String image = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
