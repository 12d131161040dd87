/*
 * Carries a one-to-one message notification: an icon number, title, body, both users' ids and
 * names, and a notification id. The constructor sets all eight fields at once. The sender class
 * nests one instance under its "data" key, so Gson's default settings would write these field
 * names as JSON keys.
 */
package com.dratador.damruretailer.model.request;

public class OneToOneMessageNotificationData {

    private int icon;
    /**
     * Initializers run before the constructor body, which then overwrites every string with its
     * argument, so a null argument still leaves the field null.
     */
    private String messageBody = "";
    private String notificationTitle = "";
    private String userId = "";
    private String friendId = "";
    private String friendUserName = "";
    private String currentUserName = "";
    private int notificationId ;

    /**
     * Argument order differs from field order: notificationTitle comes before messageBody and
     * notificationId comes last, so swapping two String arguments compiles but mixes up the
     * fields.
     */
    public OneToOneMessageNotificationData(int icon, String notificationTitle, String messageBody, String userId, String friendId, String friendUserName, String currentUserName,int notificationId) {
        this.icon = icon;
        this.userId = userId;
        this.friendId = friendId;
        this.messageBody = messageBody;
        this.notificationId = notificationId;
        this.friendUserName = friendUserName;
        this.currentUserName = currentUserName;
        this.notificationTitle = notificationTitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
