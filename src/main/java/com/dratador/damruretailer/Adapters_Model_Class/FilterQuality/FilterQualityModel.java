package com.dratador.damruretailer.Adapters_Model_Class.FilterQuality;

/**
 * One quality name, filled by FilterWholesaler.
 */
public class FilterQualityModel {

    private String quality;

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
