/*
 * Declares a row click callback carrying an id, a name, a web string and a count.
 */
package com.dratador.damruretailer.InterFace;

import android.view.View;

public interface CustomItemListenerFour {
    void onItemClick(View v, String cat_id, String name, String web,String postcount);

}
