/*
 * Wraps a notification payload and its recipient so that Gson writes them under "to" and "data";
 * @Expose keeps both when Gson includes only exposed fields.
 */
package com.dratador.damruretailer.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneToOneNotificationDataSender {

    @SerializedName("to")
    @Expose
    public  String to;

    @SerializedName("data")
    @Expose
    public OneToOneMessageNotificationData oneToOneMessageNotificationData;

    /**
     * Takes the payload first and the recipient second, the reverse of the field order.
     */
    public OneToOneNotificationDataSender(OneToOneMessageNotificationData oneToOneMessageNotificationData, String to) {
        this.oneToOneMessageNotificationData = oneToOneMessageNotificationData;
        this.to = to;
    }
}
