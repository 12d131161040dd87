/*
 * Gson maps one city entry into its name and the wholesalers listed under it.
 */
package com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * One city and its wholesalers.
 */
public class Data {

    /**
     * The JSON key "cityname" fills name.
     */
    @SerializedName("cityname")
    @Expose
    private String name = "";
    /**
     * Null when the city has no "wholesalers" key.
     */
    @SerializedName("wholesalers")
    @Expose
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LinkedList<WholesalerDetails> getListOfWholesalerDetails() {
        return listOfWholesalerDetails;
    }

    public void setListOfWholesalerDetails(LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }
}
