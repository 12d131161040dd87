/*
 * Declares a click callback with the same view, id and status signature.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

public interface CustomItemListener {
    void onItemClick(View v, String show_id, String status);
}
