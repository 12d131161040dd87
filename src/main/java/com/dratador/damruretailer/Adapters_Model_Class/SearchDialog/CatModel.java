/*
 * Read-only holder for one category: four text fields with getters only, so the two counts stay
 * strings and nothing here parses them.
 */
package com.dratador.damruretailer.Adapters_Model_Class.SearchDialog;

/**
 * One category of the search dialog.
 */
public class CatModel {

    private String cat_id;
    private String category;
    private String subcatcount;
    private String rangescount;

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcatcount() {
        return subcatcount;
    }

    public String getRangescount() {
        return rangescount;
    }
}
