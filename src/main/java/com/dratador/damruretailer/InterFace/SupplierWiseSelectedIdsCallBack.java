/*
 * Declares a callback passing the selected supplier id string and a name.
 */
package com.dratador.damruretailer.InterFace;

public interface SupplierWiseSelectedIdsCallBack {

    void supplierWiseSelectedIds(String sp_ids, String sp_name);

}
