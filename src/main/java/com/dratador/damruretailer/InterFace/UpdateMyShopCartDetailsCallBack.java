/*
 * Declares a no-argument callback asking the listener to update shop cart details.
 */
package com.dratador.damruretailer.InterFace;

public interface UpdateMyShopCartDetailsCallBack {

    void updateMyShopCartDetails();
}
