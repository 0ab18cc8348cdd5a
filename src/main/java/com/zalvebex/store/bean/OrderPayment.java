/*
 * Holds how one order is paid as two text fields, the method and its id, read and written through
 * plain getters and setters. It is Serializable, so it can go into an Intent extra or into ACache.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** How an order is paid (order.order_payment). */
public class OrderPayment implements Serializable {

    private String payment_method;
    private String payment_id;

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
}
