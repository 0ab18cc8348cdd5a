/*
 * Carries one product line of an order as six text fields with plain getters and setters. Nothing
 * here checks or converts a value, and the object is Serializable, so it can travel in an Intent
 * or be stored in ACache.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** One product line of an order (order.order_products[]). */
public class OrderProduct implements Serializable {

    private String order_product_id;
    private String product_id;
    private String name;
    /**
     * Price and quantity stay as the received text; any arithmetic must parse them first, and a
     * value that is not a number would fail there, not here.
     */
    private String price;
    private String quantity;
    private String image;

    public String getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.order_product_id = order_product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
