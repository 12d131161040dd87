/*
 * Declares a click callback that hands the clicked view and its StateModel to the listener.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;

public interface CustomItemClickList {
    void onItemClick(View v, StateModel sm);
}
