/*
 * Describes the signed-in user's store as eight text fields behind plain getters and setters.
 * Because it is Serializable it can be cached with ACache or put in an Intent, and nothing here
 * checks or converts a value.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** The store of the signed-in user (info.user.store). */
public class Store implements Serializable {

    /**
     * store_id and store_no are two separate text fields, and neither is derived from the other
     * here.
     */
    private String store_id;
    private String store_no;
    private String name;
    private String logo;
    private String type;
    private String address;
    /**
     * The opening and closing times are plain text, so comparing them with the clock needs parsing
     * by the caller; nothing here checks that start comes before end.
     */
    private String business_time_start;
    private String business_time_end;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_no() {
        return store_no;
    }

    public void setStore_no(String store_no) {
        this.store_no = store_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_time_start() {
        return business_time_start;
    }

    public void setBusiness_time_start(String business_time_start) {
        this.business_time_start = business_time_start;
    }

    public String getBusiness_time_end() {
        return business_time_end;
    }

    public void setBusiness_time_end(String business_time_end) {
        this.business_time_end = business_time_end;
    }
}
