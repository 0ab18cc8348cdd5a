/*
 * Holds an order-list reply as plain getter/setter data: a result string and integer code at the
 * top, an info object with a total count and a list of orders, and for each order its payment,
 * pickup and shipping addresses, store and product lines. Nothing here parses, validates or
 * computes; values go in through setters and come back unchanged through getters, and lists are
 * kept by reference. Every nested class is a non-static inner class, so an instance can only be
 * made from an instance of the class around it, for example order1.new InfoEntity().
 */
package com.zalvebex.store.bean;

import java.util.List;

/**
 * Top of the reply; until the setters run, result and info are null and code is 0, so a caller
 * cannot tell a code of 0 from one that was never set.
 */
public class Order1 {

    private String result;
    /**
     * Kept as a primitive int here, while OrderDetails keeps its code as a String, so code
     * comparing the two replies must convert one side first.
     */
    private int code;
    /**
     * Null until setInfo is called; reading getInfo().getOrders() needs a null check at each step,
     * since either link may be missing.
     */
    private InfoEntity info;


    public void setResult(String result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Groups the reported total with the list of orders; the two are set separately, and nothing
     * here keeps them in step.
     */
    public class InfoEntity {

        /**
         * Defaults to 0 and is not derived from orders, so it can differ from orders.size(), for
         * example 25 here with 10 orders in the list; loop over the list, not over this number.
         */
        private int total_results;
        /**
         * Stored and returned by reference: the list passed to setOrders is the same object
         * getOrders hands back, so adding to either changes this entity; null until set.
         */
        private List<OrdersEntity> orders;

        public void setTotal_results(int total_results) {
            this.total_results = total_results;
        }

        public void setOrders(List<OrdersEntity> orders) {
            this.orders = orders;
        }

        public int getTotal_results() {
            return total_results;
        }

        public List<OrdersEntity> getOrders() {
            return orders;
        }

        /**
         * One order as listed: identifiers, status, money amounts and distances, plus nested
         * payment, address, store and product objects.
         */
        public class OrdersEntity {

            /**
             * The reservation flag and date are plain strings; nothing here turns them into a
             * boolean or a date, so callers compare the raw text.
             */
            private String is_reservation;
            private String date_reservation;
            /**
             * display_id is a separate string from the numeric order_id below; neither is derived
             * from the other here.
             */
            private String display_id;
            private String tips;
            /**
             * The label and order_status_id are set independently, so nothing guarantees that the
             * label matches the numeric status.
             */
            private String order_status_label;
            private Order_paymentEntity order_payment;
            private String txn_id;
            /**
             * Distances are doubles and default to 0.0, so an order with no distance set reads as
             * zero distance rather than as missing.
             */
            private double delivery_distance;
            private String order_source;
            private int order_status_id;
            private double pickup_distance;
            private String comment;
            /**
             * Fee and total are strings, unlike the numeric ids; arithmetic needs
             * Double.parseDouble or BigDecimal, and both throw on null or empty text.
             */
            private String shipping_fee;
            /**
             * Primitive int, so it reads 0 when never set.
             */
            private int order_id;
            private String placed_date;
            private String order_total;
            private Shipping_addressEntity shipping_address;
            /**
             * Product lines, kept by reference like the orders list; null if the setter was never
             * called.
             */
            private List<Order_productsEntity> order_products;

            public String getIs_reservation() {
                return is_reservation;
            }

            public void setIs_reservation(String is_reservation) {
                this.is_reservation = is_reservation;
            }

            public String getDate_reservation() {
                return date_reservation;
            }

            public void setDate_reservation(String date_reservation) {
                this.date_reservation = date_reservation;
            }

            /**
             * These two fields sit among the accessors; their placement has no effect, and their
             * setters and getters follow further down.
             */
            private Pickup_addressEntity pickup_address;
            private StoreEntity store;

            public void setDisplay_id(String display_id) {
                this.display_id = display_id;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setOrder_status_label(String order_status_label) {
                this.order_status_label = order_status_label;
            }

            public void setOrder_payment(Order_paymentEntity order_payment) {
                this.order_payment = order_payment;
            }

            public void setTxn_id(String txn_id) {
                this.txn_id = txn_id;
            }

            public void setPickup_address(Pickup_addressEntity pickup_address) {
                this.pickup_address = pickup_address;
            }

            public void setDelivery_distance(double delivery_distance) {
                this.delivery_distance = delivery_distance;
            }

            public void setOrder_source(String order_source) {
                this.order_source = order_source;
            }

            public void setOrder_status_id(int order_status_id) {
                this.order_status_id = order_status_id;
            }

            public void setPickup_distance(double pickup_distance) {
                this.pickup_distance = pickup_distance;
            }

            public void setStore(StoreEntity store) {
                this.store = store;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public void setPlaced_date(String placed_date) {
                this.placed_date = placed_date;
            }

            public void setOrder_total(String order_total) {
                this.order_total = order_total;
            }

            public void setShipping_address(Shipping_addressEntity shipping_address) {
                this.shipping_address = shipping_address;
            }

            public void setOrder_products(List<Order_productsEntity> order_products) {
                this.order_products = order_products;
            }

            public String getDisplay_id() {
                return display_id;
            }

            public String getTips() {
                return tips;
            }

            public String getOrder_status_label() {
                return order_status_label;
            }

            public Order_paymentEntity getOrder_payment() {
                return order_payment;
            }

            public String getTxn_id() {
                return txn_id;
            }

            public Pickup_addressEntity getPickup_address() {
                return pickup_address;
            }

            public double getDelivery_distance() {
                return delivery_distance;
            }

            public String getOrder_source() {
                return order_source;
            }

            public int getOrder_status_id() {
                return order_status_id;
            }

            public double getPickup_distance() {
                return pickup_distance;
            }

            public StoreEntity getStore() {
                return store;
            }

            public String getComment() {
                return comment;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public int getOrder_id() {
                return order_id;
            }

            public String getPlaced_date() {
                return placed_date;
            }

            public String getOrder_total() {
                return order_total;
            }

            public Shipping_addressEntity getShipping_address() {
                return shipping_address;
            }

            public List<Order_productsEntity> getOrder_products() {
                return order_products;
            }

            /**
             * Payment reference and method for the order, both kept as the strings given.
             */
            public class Order_paymentEntity {

                private String payment_id;
                private String payment_method;

                public void setPayment_id(String payment_id) {
                    this.payment_id = payment_id;
                }

                public void setPayment_method(String payment_method) {
                    this.payment_method = payment_method;
                }

                public String getPayment_id() {
                    return payment_id;
                }

                public String getPayment_method() {
                    return payment_method;
                }
            }

            /**
             * Same six fields as Shipping_addressEntity but a separate type: one cannot be
             * assigned to the other, and a change to one class does not reach the other.
             */
            public class Pickup_addressEntity {

                private String city;
                private String name;
                private String address;
                private String telephone;
                private String district;
                private String province;

                public void setCity(String city) {
                    this.city = city;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public String getCity() {
                    return city;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getDistrict() {
                    return district;
                }

                public String getProvince() {
                    return province;
                }
            }

            /**
             * Mirrors Pickup_addressEntity field for field, so an edit meant for both address
             * kinds must be made in both classes.
             */
            public class Shipping_addressEntity {

                private String city;
                private String name;
                private String address;
                private String telephone;
                private String district;
                private String province;

                public void setCity(String city) {
                    this.city = city;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public String getCity() {
                    return city;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getDistrict() {
                    return district;
                }

                public String getProvince() {
                    return province;
                }
            }

            /**
             * Only name and address here; the StoreEntity in OrderDetails carries more fields and
             * is a different type.
             */
            public class StoreEntity {

                private String name;
                private String address;

                public void setName(String name) {
                    this.name = name;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }
            }

            /**
             * One product line of the order; the ids and quantity are ints that default to 0,
             * while price stays a string.
             */
            public class Order_productsEntity {

                /**
                 * order_product_id and product_id are two separate ids, both kept as given;
                 * neither is checked against the other.
                 */
                private int order_product_id;
                private String price;
                private int product_id;
                /**
                 * No line total is computed here; a caller wanting one must parse price and
                 * multiply it by this value, for example price "3.50" and quantity 2 give 7.00.
                 */
                private int quantity;
                private String name;
                /**
                 * image is a plain string; nothing here loads or checks it.
                 */
                private String image;

                public void setOrder_product_id(int order_product_id) {
                    this.order_product_id = order_product_id;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setProduct_id(int product_id) {
                    this.product_id = product_id;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getOrder_product_id() {
                    return order_product_id;
                }

                public String getPrice() {
                    return price;
                }

                public int getProduct_id() {
                    return product_id;
                }

                public int getQuantity() {
                    return quantity;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
