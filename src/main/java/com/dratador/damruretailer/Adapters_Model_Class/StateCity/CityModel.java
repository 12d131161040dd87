package com.dratador.damruretailer.Adapters_Model_Class.StateCity;

/**
 * One city of the city picker.
 */
public class CityModel {

    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }
}
