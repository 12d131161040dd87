/*
 * Declares a single no-argument callback for reacting to cart count changes.
 */
package com.dratador.damruretailer.InterFace;

public interface CartCountCallBack {

    void cartCount();
}
