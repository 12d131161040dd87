/*
 * One wholesaler row as Gson reads it: six string fields, each bound to a JSON key and exposed
 * through a getter and setter. Subclasses in other reply packages reuse these fields, and some add
 * their own.
 */
package com.dratador.damruretailer.model.response.wholesalerResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wholesaler row; the other wholesaler row classes extend it. image is a full URL.
 */
public class WholesalerDetails {

    /**
     * Every field starts as an empty string. Gson keeps that value when a key is missing, because
     * it builds the object through the no-argument constructor, but an explicit JSON null still
     * replaces it.
     */
    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("code")
    @Expose
    private String code = "";
    @SerializedName("phone")
    @Expose
    private String phone = "";
    @SerializedName("image")
    @Expose
    private String image = "";
    /**
     * The JSON key is all lower case, "cityname", while the Java field is camel case.
     */
    @SerializedName("cityname")
    @Expose
    private String cityName = "";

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
