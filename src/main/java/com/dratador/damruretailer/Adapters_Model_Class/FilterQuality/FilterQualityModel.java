package com.dratador.damruretailer.Adapters_Model_Class.FilterQuality;

/**
 * One quality name. FilterWholesaler now lists its qualities as FilterQualityModels, which the
 * quality adapter shows.
 */
public class FilterQualityModel {

    private String quality;

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
