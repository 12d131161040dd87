/*
 * Holds one chat member as four strings with getters and setters, built through the empty
 * constructor by a mapper or by the caller.
 */
package com.dratador.damruretailer.model.request;

/**
 * One chat member node of the retailer; createdDate is "yyyy-MM-dd HH:mm:ss".
 */
public class WholesalerExistingMemberDetails {

    private String id;
    private String name;
    private String imageUrl;
    /**
     * In this format, plain string order matches time order, e.g. "2023-01-09 10:00:00" sorts
     * before "2023-01-10 09:00:00" without parsing.
     */
    private String createdDate;

    public WholesalerExistingMemberDetails() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
