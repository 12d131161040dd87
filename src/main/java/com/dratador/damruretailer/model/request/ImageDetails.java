package com.dratador.damruretailer.model.request;

/**
 * One shared chat image node: the sender, the receiver and the local path of the file.
 */
public class ImageDetails {

    private String fromId;
    private String toId;
    private String localPath;

    public ImageDetails() {
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
