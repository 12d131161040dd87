/*
 * Declares a click callback carrying the clicked view and a post id string.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

public interface CustomItemClick {
    void onItemClick(View v, String postid);
}
