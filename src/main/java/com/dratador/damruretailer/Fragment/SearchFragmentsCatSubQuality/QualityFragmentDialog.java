package com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality;

import androidx.fragment.app.DialogFragment;

/**
 * Quality picker of the old SearchFragment (a leftover). It only keeps the listener its caller
 * hands it.
 */
public class QualityFragmentDialog extends DialogFragment {

    private ItemSelected listner;

    public interface ItemSelected {
        void onSelcetd(String id, String name);
    }

    public void onItemsSelectedListner(ItemSelected listner) {
        this.listner = listner;
    }
}
