/*
 * Gson maps the wholesalers-by-city reply into a status string and a LinkedList of Data, one entry
 * per city.
 */
package com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * Gson model of the wholesalers-by-city reply.
 */
public class SelectDefaultWholesalerResponse {

    @SerializedName("status")
    @Expose
    private String status = "";
    /**
     * Null when "data" is absent.
     */
    @SerializedName("data")
    @Expose
    private LinkedList<Data> listOfData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<Data> getListOfData() {
        return listOfData;
    }

    public void setListOfData(LinkedList<Data> listOfData) {
        this.listOfData = listOfData;
    }
}
