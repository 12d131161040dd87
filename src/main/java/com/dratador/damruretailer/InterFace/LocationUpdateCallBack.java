/*
 * Declares a callback that receives a latitude and longitude as doubles.
 */
package com.dratador.damruretailer.InterFace;

public interface LocationUpdateCallBack {
    void OnLatLongReceived(double lat, double longi);
}
