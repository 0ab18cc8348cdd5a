/*
 * Holds one order with text fields, payment, shipping and pickup objects, and its product lines.
 * The static getOrderList turns a JSON response string into a list of these, building for each
 * entry an OrderPayment, ShippingAddress, PickupAddress and OrderProduct list through their
 * setters. Scalars are stored as the strings optString returns, so totals, quantities and
 * distances must be parsed before use. A malformed response or order entry ends parsing early, and
 * the orders built before it are still returned.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单BEAN
 */

public class Order implements Serializable {
    private String order_id;
    private String display_id;
    /**
     * Amounts are stored as text exactly as optString gives them; a JSON number 12.5 becomes
     * "12.5".
     */
    private String order_total;
    private String tips;
    private String shipping_fee;
    private String comment;
    private String txn_id;
    /**
     * Status id and label are read separately from the entry and not checked against each other.
     */
    private String order_status_id;
    private String pickup_distance;
    private String delivery_distance;
    private String order_status_label;
    private OrderPayment order_payment;
    private ShippingAddress shipping_address;
    private PickupAddress pickup_address;
    private String placed_date;
    /**
     * Product lines; getOrderList always sets it, to an empty list when order_products is absent,
     * but a hand-built Order keeps null until setLists.
     */
    private ArrayList<OrderProduct> lists;

    /**
     * Parses a response shaped {"info":{"orders":[...]}} into orders. It returns an empty list,
     * never null, when info or orders is absent. Missing string fields become "" through
     * optString, not null, and a missing payment or address object gives one with "" fields.
     */
    public static List<Order> getOrderList(String result) {
        // Created before the try so the early returns and the catch path all hand back this same
        // list.
        List<Order> list_order = new ArrayList<Order>();
        try {
            // Throws JSONException, caught below, if result is not a JSON object.
            JSONObject jsonObject = new JSONObject(result);
            // optJSONObject gives null when info is missing or not an object, ending with an empty
            // list.
            JSONObject info_order = jsonObject.optJSONObject("info");
            if (info_order == null || info_order.equals("") || info_order.equals("null") || info_order.equals("0")) {
                return list_order;
            }
            // Likewise orders must be an array; any other type counts as absent.
            JSONArray array_order = info_order.optJSONArray("orders");
            if (array_order == null || array_order.equals("") || array_order.equals("null") || array_order.equals("0")) {
                return list_order;
            }
            // Orders come out in array order, and an empty array yields an empty list.
            for (int i = 0; i < array_order.length(); i++) {
                // getJSONObject throws if an entry is not an object, which jumps to the catch and
                // drops that entry and every later one.
                JSONObject object_order = array_order.getJSONObject(i);
                Order order = new Order();
                order.setOrder_id(object_order.optString("order_id"));
                order.setDisplay_id(object_order.optString("display_id"));
                order.setOrder_total(object_order.optString("order_total"));
                order.setTips(object_order.optString("tips"));
                order.setShipping_fee(object_order.optString("shipping_fee"));
                order.setComment(object_order.optString("comment"));
                order.setTxn_id(object_order.optString("txn_id"));
                order.setOrder_status_id(object_order.optString("order_status_id"));
                order.setPickup_distance(object_order.optString("pickup_distance"));
                order.setDelivery_distance(object_order.optString("delivery_distance"));
                order.setOrder_status_label(object_order.optString("order_status_label"));

                JSONObject object_orderPayment = object_order.optJSONObject("order_payment");
                if (object_orderPayment == null) {
                    object_orderPayment = new JSONObject();
                }
                OrderPayment orderPayment = new OrderPayment();
                // Only payment_method and payment_id are copied; other keys in the object are
                // ignored.
                orderPayment.setPayment_method(object_orderPayment.optString("payment_method"));
                orderPayment.setPayment_id(object_orderPayment.optString("payment_id"));
                // Because the payment and both address objects are always built, getOrder_payment,
                // getShipping_address and getPickup_address never return null on a parsed order.
                order.setOrder_payment(orderPayment);

                JSONObject object_shipping_address = object_order.optJSONObject("shipping_address");
                if (object_shipping_address == null) {
                    object_shipping_address = new JSONObject();
                }
                ShippingAddress shippingAddress = new ShippingAddress();
                shippingAddress.setName(object_shipping_address.optString("name"));
                shippingAddress.setProvince(object_shipping_address.optString("province"));
                shippingAddress.setCity(object_shipping_address.optString("city"));
                shippingAddress.setDistrict(object_shipping_address.optString("district"));
                shippingAddress.setAddress(object_shipping_address.optString("address"));
                shippingAddress.setTelephone(object_shipping_address.optString("telephone"));
                order.setShipping_address(shippingAddress);

                JSONObject object_pickup_address = object_order.optJSONObject("pickup_address");
                if (object_pickup_address == null) {
                    object_pickup_address = new JSONObject();
                }
                PickupAddress pickupAddress = new PickupAddress();
                // The pickup address reads the same six keys as the shipping address, into its own
                // bean type.
                pickupAddress.setName(object_pickup_address.optString("name"));
                pickupAddress.setProvince(object_pickup_address.optString("province"));
                pickupAddress.setCity(object_pickup_address.optString("city"));
                pickupAddress.setDistrict(object_pickup_address.optString("district"));
                pickupAddress.setAddress(object_pickup_address.optString("address"));
                pickupAddress.setTelephone(object_pickup_address.optString("telephone"));
                order.setPickup_address(pickupAddress);

                // placed_date is stored as raw text with no date parsing.
                order.setPlaced_date(object_order.optString("placed_date"));

                // A missing or non-array order_products gives an empty product list rather than
                // null.
                JSONArray jsonArray = object_order.optJSONArray("order_products");
                ArrayList<OrderProduct> lst_product = new ArrayList<OrderProduct>();
                if (jsonArray == null || jsonArray.equals("") || jsonArray.equals("null") || jsonArray.equals("0")) {
                } else {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        OrderProduct product = new OrderProduct();
                        JSONObject object_product = jsonArray.optJSONObject(j);
                        // Each product copies six keys; price and quantity stay as strings.
                        product.setOrder_product_id(object_product.optString("order_product_id"));
                        product.setProduct_id(object_product.optString("product_id"));
                        product.setName(object_product.optString("name"));
                        product.setPrice(object_product.optString("price"));
                        product.setQuantity(object_product.optString("quantity"));
                        product.setImage(object_product.optString("image"));
                        // Products keep their order from the JSON array.
                        lst_product.add(product);
                    }
                }
                order.setLists(lst_product);
                // An order is added only after all its parts are read, so a failure inside one
                // order leaves it out entirely.
                list_order.add(order);
            }

        } catch (JSONException e) {
            // After the stack trace is printed, execution falls through to return the orders
            // collected so far.
            e.printStackTrace();
        }
        return list_order;
    }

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
        // Returns the held list itself, so edits through it change this order.
        return lists;
    }

    public void setLists(ArrayList<OrderProduct> lists) {
        this.lists = lists;
    }
}
