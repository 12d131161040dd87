/*
 * Declares a callback passing the id and name of a wholesaler chosen for registration.
 */
package com.dratador.damruretailer.InterFace;

public interface RegisterSelectedWholesalerCallBack {

    void registerSelectedWholesaler(String sp_id, String sp_name);

}
