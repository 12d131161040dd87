/*
 * Declares a callback passing a wholesaler's id, name and phone number.
 */
package com.dratador.damruretailer.InterFace;

public interface SelectedUnAuthorisedWholesalerCallBack {

    void selectedUnAuthorisedWholesalerDetails(String sp_id, String sp_name, String sp_phonenum);

}
