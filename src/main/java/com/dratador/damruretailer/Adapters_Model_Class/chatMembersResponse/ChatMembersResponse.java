/*
 * Gson mapping for a JSON reply with a "status" string and a "wholesalers" array, which Gson fills
 * into a LinkedList of Wholesaler. Fields whose keys are absent stay null. The @Expose marks only
 * matter when the Gson instance is built to exclude unannotated fields.
 */
package com.dratador.damruretailer.Adapters_Model_Class.chatMembersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class ChatMembersResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("wholesalers")
    @Expose
    private LinkedList<Wholesaler> wholesalers;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedList<Wholesaler> getWholesalers() {
        return wholesalers;
    }

    public void setWholesalers(LinkedList<Wholesaler> wholesalers) {
        this.wholesalers = wholesalers;
    }

}
