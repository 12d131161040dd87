/*
 * Declares a callback passing the id and name of the selected wholesaler.
 */
package com.dratador.damruretailer.InterFace;

public interface SelectedWholesalerCallBack {

    void selectedWholesaler(String sp_id, String sp_name);
}
