package com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wholesaler row plus the ids of the suppliers it deals with (comma separated).
 */
public class WholesalerDetails extends com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails {

    @SerializedName("suppliers")
    @Expose
    private String suppliers = "";

    public String getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(String suppliers) {
        this.suppliers = suppliers;
    }
}
