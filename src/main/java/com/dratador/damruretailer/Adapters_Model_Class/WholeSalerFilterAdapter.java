/*
 * Reuses FilterCategoryAdapter's list unchanged and only overrides the two hooks that pick a row's
 * id and name from a StateModel, so the rows must carry wholesaler fields.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

import android.content.Context;

import com.dratador.damruretailer.Adapters_Model_Class.FilterCategory.FilterCategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClick;

import java.util.ArrayList;

/**
 * Wholesaler list with a single choice: the category list's rows on the wholesaler fields.
 */
public class WholeSalerFilterAdapter extends FilterCategoryAdapter {

    public WholeSalerFilterAdapter(ArrayList<StateModel> stateModelArrayList, Context context, CustomItemClick customItemClick) {
        super(stateModelArrayList, context, customItemClick);
    }

    /**
     * A row's id is its wholesaler_id; a row without one yields null.
     */
    @Override
    protected String idOf(StateModel stateModel) {
        return stateModel.getWholesaler_id();
    }

    /**
     * The name comes from wholesaler_name, set through StateModel.setWholesaler_name.
     */
    @Override
    protected String nameOf(StateModel stateModel) {
        return stateModel.getWholesaler_name();
    }
}
