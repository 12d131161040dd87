/*
 * Declares a no-argument callback that tells the listener to close.
 */
package com.dratador.damruretailer.InterFace;

public interface CloseCallBack {

    void close();
}
