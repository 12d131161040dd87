/*
 * Declares a row click callback with three strings: an id, a name and a third value.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

public interface CustomItemListenerThree {
    void onItemClick(View v, String cat_id, String name, String web);

}
