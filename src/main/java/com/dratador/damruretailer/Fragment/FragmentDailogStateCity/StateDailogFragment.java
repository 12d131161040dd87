package com.dratador.damruretailer.Fragment.FragmentDailogStateCity;

import androidx.fragment.app.DialogFragment;

/**
 * State picker dialog of the old order filter. Only its ItemSelected callback type is used
 * (by MyOrderFilterDailog's callers).
 */
public class StateDailogFragment extends DialogFragment {

    public interface ItemSelected {
        void onSelcetd(String id, String name);
    }
}
