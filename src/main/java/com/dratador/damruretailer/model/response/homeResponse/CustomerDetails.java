/*
 * Inherits every mapped field of WholesalerDetails and adds only "image"; Gson reads superclass
 * fields too.
 */
package com.dratador.damruretailer.model.response.homeResponse;

import com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse.WholesalerDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The retailer's default wholesaler: the keys of selectDefaultWholesalerResponse.WholesalerDetails plus image.
 */
public class CustomerDetails extends WholesalerDetails {

    /**
     * Gson rejects a class in which two fields share one JSON name, so "image" must not also
     * appear in WholesalerDetails.
     */
    @SerializedName("image")
    @Expose
    private String image = "";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
