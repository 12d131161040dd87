/*
 * Holds one chat message as plain fields with getters and setters, so a mapper can build it
 * through the empty constructor and fill it field by field. Fields the source does not have keep
 * their defaults: null for each String and 0 for timeStamp.
 */
package com.dratador.damruretailer.model.request;

/**
 * One chat message node (conversations/<chatId>/<key>); timeStamp is in seconds.
 */
public class Chat {

    private String content;
    private String messageType;
    private String fromId;
    private String toId;
    /**
     * Unset stays 0; to get milliseconds for java.util.Date, multiply by 1000, so 1700000000
     * becomes 1700000000000.
     */
    private long timeStamp;
    private String fileName;
    /**
     * Both local paths are plain strings on the object and carry no check that the file exists.
     */
    private String localPath;
    private String localDownloadedPath;
    /**
     * Kept as text; no parsing or unit is applied here.
     */
    private String audioDuration;
    /**
     * Nothing in this class fills the key; it is null until a caller sets it.
     */
    private String messageKey;

    /**
     * Needed by reflection-based mappers, which create the instance before calling the setters.
     */
    public Chat() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalDownloadedPath() {
        return localDownloadedPath;
    }

    public void setLocalDownloadedPath(String localDownloadedPath) {
        this.localDownloadedPath = localDownloadedPath;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }
}
