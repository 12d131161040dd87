/*
 * Declares a no-argument callback asking the listener to show shop cart items.
 */
package com.dratador.damruretailer.InterFace;

public interface MyShopCartViewItemsCallBack {

    void myShopCartViewItems();
}
