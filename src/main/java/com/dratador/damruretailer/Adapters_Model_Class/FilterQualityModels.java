/*
 * Holds one quality option for a filter: its name, its id, the subcategory id, and whether the
 * user picked it.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

public class FilterQualityModels {

    public String getQualityName() {
        return qualityName;
    }

    /**
     * These three fields have package access, so classes in this package can set them directly.
     */
    String qualityName, qid, subcatid;

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    private boolean isSelected;

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }


    /**
     * isSelected and getSelected return the same flag, and setSelected is the only way to change
     * it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
