/*
 * Holds one price line of an order as four text fields with plain getters and setters and no
 * checks.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** One price line of an order (order.price_infos[]). */
public class PriceinfosBean implements Serializable {

    private String title;
    private String type;
    /**
     * The price, like type and position, stays text; nothing here parses it or sorts lines by
     * position.
     */
    private String price;
    private String position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
