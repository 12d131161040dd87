/*
 * One wholesaler's group inside a cart reply, holding the wholesaler's numeric id and name, an
 * authorised flag, a suppliers string and the cart lines under the JSON key "cart". Gson fills
 * each field from the key named in its annotation, and getters and setters pass values through
 * unchanged.
 */
package com.dratador.damruretailer.model.response.cartDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class Data {

    /**
     * Kept as a boxed integer with no value check here, so it is null if the key is absent.
     */
    @SerializedName("authorised")
    @Expose
    private Integer authorised;

    @SerializedName("wholesalername")
    @Expose
    private String wholesalerName;
    /**
     * A single string, not a list; any splitting into parts is left to callers.
     */
    @SerializedName("suppliers")
    @Expose
    private String suppliers;
    @SerializedName("wholesaler")
    @Expose
    private Integer wholesaler;
    /**
     * Elements are CartDetails objects built by Gson from the "cart" array, and the list is null
     * if the key is missing.
     */
    @SerializedName("cart")
    @Expose
    private LinkedList<CartDetails> listOfCartDetails;

    public Integer getAuthorised() {
        return authorised;
    }

    public void setAuthorised(Integer authorised) {
        this.authorised = authorised;
    }

    public String getWholesalerName() {
        return wholesalerName;
    }

    public void setWholesalerName(String wholesalerName) {
        this.wholesalerName = wholesalerName;
    }

    public String getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(String suppliers) {
        this.suppliers = suppliers;
    }

    public Integer getWholesaler() {
        return wholesaler;
    }

    public void setWholesaler(Integer wholesaler) {
        this.wholesaler = wholesaler;
    }

    public LinkedList<CartDetails> getListOfCartDetails() {
        return listOfCartDetails;
    }

    public void setListOfCartDetails(LinkedList<CartDetails> listOfCartDetails) {
        this.listOfCartDetails = listOfCartDetails;
    }

}
