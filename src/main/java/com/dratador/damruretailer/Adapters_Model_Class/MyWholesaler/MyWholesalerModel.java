/*
 * Plain holder for one supplier card: seven text fields with getters and setters and no logic,
 * each starting as "" so a reader sees null only if a setter is given null.
 */
package com.dratador.damruretailer.Adapters_Model_Class.MyWholesaler;

/**
 * One wholesaler card of the home page. Fields start empty: the adapter calls matches/equals on image and status.
 */
public class MyWholesalerModel {

    private String id = "";
    private String name = "";
    private String contactperson = "";
    private String phone = "";
    /**
     * HomeFragment's supplier loop never sets location, so those cards keep the empty default
     * here.
     */
    private String location = "";
    private String image = "";
    /**
     * HomeFragment stores "0" here when a supplier in the response has no status.
     */
    private String status = "";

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

    public String getContactperson() {
        return contactperson;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
