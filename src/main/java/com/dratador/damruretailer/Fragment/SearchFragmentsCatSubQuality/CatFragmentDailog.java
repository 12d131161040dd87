package com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality;

import androidx.fragment.app.DialogFragment;

/**
 * Category picker of the old SearchFragment (a leftover). It only keeps the listener its caller
 * hands it.
 */
public class CatFragmentDailog extends DialogFragment {

    private ItemSelected listner;

    public interface ItemSelected {
        void onSelcetd(String id, String name, String subcatcount, String rangescount);
    }

    public void onItemsSelectedListner(ItemSelected listner) {
        this.listner = listner;
    }
}
