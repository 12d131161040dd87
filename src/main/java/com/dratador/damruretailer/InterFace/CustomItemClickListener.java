/*
 * Declares a click callback carrying the view, an id string and a status string.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, String show_id, String status);
}
