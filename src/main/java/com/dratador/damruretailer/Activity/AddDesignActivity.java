package com.dratador.damruretailer.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.adapter.MultiPicSelectAdapter;
import com.dratador.damruretailer.model.request.PicSelModel;

import java.util.ArrayList;

/**
 * Picked design pictures, shown by MultiPicSelectAdapter (a leftover screen: nothing starts it).
 */
public class AddDesignActivity extends AppCompatActivity {

    private final ArrayList<PicSelModel> listOfPictures = new ArrayList<>();
    private final MultiPicSelectAdapter multiPicSelectAdapter = new MultiPicSelectAdapter(listOfPictures, this);

    /**
     * Called by the adapter's close icon. A position outside the list (e.g. -1) is ignored.
     */
    public void removeItemList(int position) {
        if (position < 0 || position >= listOfPictures.size()) {
            return;
        }
        listOfPictures.remove(position);
        multiPicSelectAdapter.notifyItemRemoved(position);
    }
}
