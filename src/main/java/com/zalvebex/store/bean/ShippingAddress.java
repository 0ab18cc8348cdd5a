package com.zalvebex.store.bean;

/** Where an order goes (order.shipping_address): the same fields as a pickup address. */
public class ShippingAddress extends PickupAddress {
}
