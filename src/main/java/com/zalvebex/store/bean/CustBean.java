/*
 * A plain Gson bean for one discount activity. Every field, amounts and dates included, is kept as
 * the server's string and exposed by a getter and a setter without checks or conversion.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** A discount activity of the store (store.activity.list, info.activities[]); status "1" = running. */
public class CustBean implements Serializable {

    private String activity_id;
    private String store_id;
    private String name;
    private String type;
    /**
     * Gson stores a JSON number 1 as the string "1" as well, so comparing with "1" works for both
     * forms.
     */
    private String status;
    private String catalog_id;
    /**
     * total and derate are numbers held as text. Parse them before any arithmetic or comparison,
     * since as text "9" sorts after "10".
     */
    private String total;
    private String derate;
    private String share;
    /**
     * Dates are kept in whatever format the server sends; nothing here parses or orders them.
     */
    private String start_date;
    private String end_date;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDerate() {
        return derate;
    }

    public void setDerate(String derate) {
        this.derate = derate;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
