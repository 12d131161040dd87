/*
 * Gson maps the design view reply into a status string and the list found under "data".
 */
package com.dratador.damruretailer.model.response.designViewResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the design view reply.
 */
public class DesignViewResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Null when "data" is absent; for the List interface Gson builds an ArrayList.
     */
    @SerializedName("data")
    @Expose
    private List<DesignViewDetails> listOfDesignViewDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DesignViewDetails> getListOfDesignViewDetails() {
        return listOfDesignViewDetails;
    }

    public void setListOfDesignViewDetails(List<DesignViewDetails> listOfDesignViewDetails) {
        this.listOfDesignViewDetails = listOfDesignViewDetails;
    }
}
