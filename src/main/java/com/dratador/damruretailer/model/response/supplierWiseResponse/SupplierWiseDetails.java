/*
 * Gson maps one filter supplier into an id and a name string, each "" when absent.
 */
package com.dratador.damruretailer.model.response.supplierWiseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One supplier of the order filter list.
 */
public class SupplierWiseDetails {

    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * The JSON key "name" fills suppliername.
     */
    @SerializedName("name")
    @Expose
    private String suppliername = "";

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
}
