package com.dratador.damruretailer.Adapters_Model_Class.SearchDialog;

/**
 * One price range of the search dialog.
 */
public class PriceRangeModel {

    private String id;
    private String price_range;

    public String getId() {
        return id;
    }

    public String getPrice_range() {
        return price_range;
    }
}
