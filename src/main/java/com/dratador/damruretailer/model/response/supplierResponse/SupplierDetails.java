/*
 * Gson maps one supplier into id, name and image strings, each "" when absent.
 */
package com.dratador.damruretailer.model.response.supplierResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One supplier of the wholesaler page; image is a full URL.
 */
public class SupplierDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * The JSON key "name" fills suppliername; the Java field name plays no part in reading the
     * reply.
     */
    @SerializedName("name")
    @Expose
    private String suppliername = "";
    @SerializedName("image")
    @Expose
    private String image = "";

    public String getId() {
        return id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
