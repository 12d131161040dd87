/*
 * Holds one public integer success flag, read and written directly.
 */
package com.dratador.damruretailer.model.response;

public class MyResponse {

    public int success;
}
