package com.dratador.damruretailer.Adapters_Model_Class.SearchDialog;

/**
 * One quality of the search dialog.
 */
public class QualityModel {

    private String id;
    private String quality;

    public String getId() {
        return id;
    }

    public String getQuality() {
        return quality;
    }
}
