package com.dratador.damruretailer.Fragment.MyOrderFilterFragment;

import androidx.fragment.app.DialogFragment;

import com.dratador.damruretailer.Fragment.FragmentDailogStateCity.StateDailogFragment;

/**
 * Wholesaler picker of the old order filter (MyOrderFilter, a leftover). It only keeps the
 * listener its caller hands it.
 */
public class MyOrderFilterDailog extends DialogFragment {

    private StateDailogFragment.ItemSelected listner;

    public void onItemsSelectedListner(StateDailogFragment.ItemSelected listner) {
        this.listner = listner;
    }
}
