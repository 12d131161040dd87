/*
 * Declares a callback passing the selected wholesaler id string and a name.
 */
package com.dratador.damruretailer.InterFace;

public interface WholesalerWiseSelectedIdsCallBack {

    void wholesalerSelectedIds(String id, String name);
}
