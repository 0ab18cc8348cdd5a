/*
 * Serializable carrier for one order: identifiers, amounts and status as text, payment and address
 * objects, price-info lines and product lines, each with a plain getter and setter. Nothing is
 * parsed, checked or defaulted, so every field stays null until its setter runs.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance succeeds only if OrderPayment, ShippingAddress, PickupAddress
 * and the list elements are serializable too; otherwise writeObject throws
 * NotSerializableException.
 */
public class MessageBean implements Serializable {

    private String order_id;
    private String display_id;
    /**
     * Amounts such as order_total, tips and shipping_fee are kept as strings, so they must be
     * parsed before any arithmetic.
     */
    private String order_total;
    private String tips;
    private String shipping_fee;
    private String comment;
    private String txn_id;
    /**
     * order_status_id and order_status_label are set independently; nothing here keeps the label
     * in step with the id.
     */
    private String order_status_id;
    private String pickup_distance;
    private String delivery_distance;
    private String order_status_label;
    private OrderPayment order_payment;
    private ShippingAddress shipping_address;
    private PickupAddress pickup_address;
    /**
     * placed_date is raw text; no date format is applied here.
     */
    private String placed_date;
    /**
     * Price-info entries, held apart from the product lines in lists.
     */
    private ArrayList<PriceinfosBean> priceinfos_list;
    private ArrayList<OrderProduct> lists;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDisplay_id() {
        return display_id;
    }

    public void setDisplay_id(String display_id) {
        this.display_id = display_id;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(String order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getPickup_distance() {
        return pickup_distance;
    }

    public void setPickup_distance(String pickup_distance) {
        this.pickup_distance = pickup_distance;
    }

    public String getDelivery_distance() {
        return delivery_distance;
    }

    public void setDelivery_distance(String delivery_distance) {
        this.delivery_distance = delivery_distance;
    }

    public String getOrder_status_label() {
        return order_status_label;
    }

    public void setOrder_status_label(String order_status_label) {
        this.order_status_label = order_status_label;
    }

    public OrderPayment getOrder_payment() {
        return order_payment;
    }

    public void setOrder_payment(OrderPayment order_payment) {
        this.order_payment = order_payment;
    }

    public ShippingAddress getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(ShippingAddress shipping_address) {
        this.shipping_address = shipping_address;
    }

    public PickupAddress getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(PickupAddress pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getPlaced_date() {
        return placed_date;
    }

    public void setPlaced_date(String placed_date) {
        this.placed_date = placed_date;
    }

    public ArrayList<OrderProduct> getLists() {
        // Returns the held list itself, so changes made through it change this bean; it is null
        // until setLists runs.
        return lists;
    }

    public void setLists(ArrayList<OrderProduct> lists) {
        this.lists = lists;
    }

    public ArrayList<PriceinfosBean> getPriceinfos_list() {
        // Also returns the held list, null until its setter runs.
        return priceinfos_list;
    }

    public void setPriceinfos_list(ArrayList<PriceinfosBean> priceinfos_list) {
        this.priceinfos_list = priceinfos_list;
    }
}
