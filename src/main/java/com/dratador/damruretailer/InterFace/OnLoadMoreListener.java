/*
 * Declares a no-argument callback fired when more items should be loaded.
 */
package com.dratador.damruretailer.InterFace;

public interface OnLoadMoreListener {

    void onLoadMore();
}
