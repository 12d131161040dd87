/*
 * Declares a callback that receives a response string plus caller-defined request-type and code
 * integers.
 */
package com.dratador.damruretailer.InterFace;

public interface HttpReqResCallBack {
    void jsonResponseReceived(String result, int requestType, int code);
}
