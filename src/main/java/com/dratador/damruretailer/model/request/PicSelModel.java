package com.dratador.damruretailer.model.request;

/**
 * One picked image (a local file path or URI).
 */
public class PicSelModel {

    private String path;

    public String getPath() {
        return path;
    }
}
