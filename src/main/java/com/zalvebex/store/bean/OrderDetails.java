/*
 * Holds the reply for one order in full: a result string and a String code on top, an info object
 * with a single order, and under that order the store, payment, both addresses, product lines,
 * status history, price lines and settlement amounts. Like Order1 it is plain getter/setter data
 * with non-static inner classes and no parsing or checks, but here almost every value is a String,
 * including ids, quantities, distances and status, so callers must convert the text before
 * comparing it or doing arithmetic. Its nested classes share names with those in Order1 yet are
 * distinct types, so objects from one reply cannot be stored in the other.
 */
package com.zalvebex.store.bean;

import java.util.List;

/**
 * The envelope; result, code and info are all null until set, since none of them is a primitive.
 */
public class OrderDetails {

    private String result;
    /**
     * A String here, so check it with equals; == compares references and can fail for equal text.
     */
    private String code;
    private InfoEntity info;

    public void setResult(String result) {
        this.result = result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public String getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Wraps a single order, not a list as in Order1; getOrder returns null until setOrder runs.
     */
    public class InfoEntity {

        private OrderEntity order;

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public OrderEntity getOrder() {
            return order;
        }

        /**
         * Full order record; compared with Order1's OrdersEntity it adds order_history,
         * price_infos, settle_infos, need_buy and settle_amount, and it stores ids and distances
         * as text.
         */
        public class OrderEntity {

            private StoreEntity store;
            private String display_id;
            private String tips;
            private String order_status_label;
            private Order_paymentEntity order_payment;
            private String txn_id;
            private Pickup_addressEntity pickup_address;
            /**
             * Distance kept as text; Double.parseDouble throws NumberFormatException on "" and
             * NullPointerException on null, so guard both cases before converting.
             */
            private String delivery_distance;
            private String order_source;
            /**
             * Status id as text: "5".equals(id) works, but comparing it with an int needs
             * Integer.parseInt first, which throws on empty or non-numeric text.
             */
            private String order_status_id;
            private String pickup_distance;
            private String comment;
            private String shipping_fee;
            /**
             * order_id is a String here and an int in Order1, so matching an order across the two
             * replies needs a conversion, for example String.valueOf(42) compared against "42".
             */
            private String order_id;
            private String placed_date;
            /**
             * order_total, settle_amount and the price lines are each set separately; nothing here
             * sums price_infos or checks them against this total.
             */
            private String order_total;
            private Shipping_addressEntity shipping_address;
            private List<Order_productsEntity> order_products;
            /**
             * History entries stay in the order given to the setter; nothing here sorts them by
             * date_added.
             */
            private List<Order_historyEntity> order_history;
            private String is_reservation;
            private String date_reservation;
            /**
             * Price breakdown lines, each with its own position, title and type text.
             */
            private List<Price_infosEntity> price_infos;
            /**
             * A single settlement object, not a list; null until set.
             */
            private Settle_infosEntity settle_infos;
            /**
             * need_buy is raw text; nothing here maps it to a boolean.
             */
            private String need_buy;
            private String settle_amount;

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

            public void setStore(StoreEntity store) {
                this.store = store;
            }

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

            public void setDelivery_distance(String delivery_distance) {
                this.delivery_distance = delivery_distance;
            }

            public void setOrder_source(String order_source) {
                this.order_source = order_source;
            }

            public void setOrder_status_id(String order_status_id) {
                this.order_status_id = order_status_id;
            }

            public void setPickup_distance(String pickup_distance) {
                this.pickup_distance = pickup_distance;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public void setOrder_id(String order_id) {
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

            public void setOrder_history(List<Order_historyEntity> order_history) {
                this.order_history = order_history;
            }

            public StoreEntity getStore() {
                return store;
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

            public String getDelivery_distance() {
                return delivery_distance;
            }

            public String getOrder_source() {
                return order_source;
            }

            public String getOrder_status_id() {
                return order_status_id;
            }

            public String getPickup_distance() {
                return pickup_distance;
            }

            public String getComment() {
                return comment;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public String getOrder_id() {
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

            public List<Order_historyEntity> getOrder_history() {
                return order_history;
            }

            public void setNeed_buy(String need_buy) {
                this.need_buy = need_buy;
            }

            public String getNeed_buy() {
                return need_buy;
            }

            public String getSettle_amount() {
                return settle_amount;
            }

            public void setSettle_amount(String settle_amount) {
                this.settle_amount = settle_amount;
            }

            public void setPrice_infos(List<Price_infosEntity> price_infos) {
                this.price_infos = price_infos;
            }

            public List<Price_infosEntity> getPrice_infos() {
                return price_infos;
            }

            public void setSettle_infos(Settle_infosEntity settle_infos) {
                this.settle_infos = settle_infos;
            }

            public Settle_infosEntity getSettle_infos() {
                return settle_infos;
            }

            /**
             * One line of the price breakdown. position is a String, so ordering lines by it as
             * text puts "10" before "2"; parse it to an int if the lines must be sorted by number.
             */
            public class Price_infosEntity {

                private String position;
                private String price;
                private String title;
                private String type;

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getPrice() {
                    return price;
                }

                public String getPosition() {
                    return position;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }
            }

            /**
             * Settlement amounts held as four strings; nothing here parses income, pay_store,
             * pay_gk or income_customer, or checks that they add up.
             */
            public class Settle_infosEntity {

                private String income;
                private String pay_store;
                private String pay_gk;
                private String income_customer;


                public void setIncome(String income) {
                    this.income = income;
                }

                public void setPay_store(String pay_store) {
                    this.pay_store = pay_store;
                }

                public void setPay_gk(String pay_gk) {
                    this.pay_gk = pay_gk;
                }

                public void setIncome_customer(String income_customer) {
                    this.income_customer = income_customer;
                }

                public String getIncome() {
                    return income;
                }

                public String getPay_store() {
                    return pay_store;
                }

                public String getPay_gk() {
                    return pay_gk;
                }

                public String getIncome_customer() {
                    return income_customer;
                }
            }

            /**
             * Store details for this order, richer than Order1's StoreEntity: type, two
             * identifiers, logo and business hours.
             */
            public class StoreEntity {

                private String name;
                private String address;
                private String type;
                /**
                 * Business hours are kept as two strings; nothing here parses them or decides
                 * whether the store is open, so a window whose start is later than its end reaches
                 * callers unchanged.
                 */
                private String business_time_end;
                /**
                 * store_id and store_no are two separate identifiers, both text, and neither is
                 * derived from the other here.
                 */
                private String store_id;
                private String logo;
                private String store_no;
                private String business_time_start;

                public void setName(String name) {
                    this.name = name;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setBusiness_time_end(String business_time_end) {
                    this.business_time_end = business_time_end;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setStore_no(String store_no) {
                    this.store_no = store_no;
                }

                public void setBusiness_time_start(String business_time_start) {
                    this.business_time_start = business_time_start;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getType() {
                    return type;
                }

                public String getBusiness_time_end() {
                    return business_time_end;
                }

                public String getStore_id() {
                    return store_id;
                }

                public String getLogo() {
                    return logo;
                }

                public String getStore_no() {
                    return store_no;
                }

                public String getBusiness_time_start() {
                    return business_time_start;
                }
            }

            /**
             * Same two fields as Order1's payment class, but a separate type.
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
             * Six address strings; matches Shipping_addressEntity field for field, yet the two are
             * separate types, so an edit meant for both must be made in each.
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
             * Counterpart of Pickup_addressEntity above, and also distinct from the class of the
             * same name in Order1.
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
             * Product line with every value as text, quantity included; Integer.parseInt("2")
             * gives 2, but "2.0" or "" throws NumberFormatException.
             */
            public class Order_productsEntity {

                private String order_product_id;
                private String price;
                private String product_id;
                private String quantity;
                private String name;
                private String image;

                public void setOrder_product_id(String order_product_id) {
                    this.order_product_id = order_product_id;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getOrder_product_id() {
                    return order_product_id;
                }

                public String getPrice() {
                    return price;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }

            /**
             * One entry of the status history: a status id, when it was added, free comments and
             * display text, all kept as the strings given.
             */
            public class Order_historyEntity {

                private String order_status_id;
                /**
                 * date_added stays a string; sorting by it as text only matches time order if
                 * every entry uses the same year-first, fixed-width format.
                 */
                private String date_added;
                private String comments;
                private String display_text;

                public void setOrder_status_id(String order_status_id) {
                    this.order_status_id = order_status_id;
                }

                public void setDate_added(String date_added) {
                    this.date_added = date_added;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public void setDisplay_text(String display_text) {
                    this.display_text = display_text;
                }

                public String getOrder_status_id() {
                    return order_status_id;
                }

                public String getDate_added() {
                    return date_added;
                }

                public String getComments() {
                    return comments;
                }

                public String getDisplay_text() {
                    return display_text;
                }
            }
        }
    }
}
