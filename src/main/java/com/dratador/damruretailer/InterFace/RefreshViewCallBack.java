/*
 * Declares a no-argument callback asking the listener to refresh its view.
 */
package com.dratador.damruretailer.InterFace;

public interface RefreshViewCallBack {

    void refreshView();

}
