/*
 * Models one order as a tree of serializable values. Top-level String fields hold ids, status,
 * amounts, distances and dates, and nested objects hold the pickup and shipping addresses, the
 * store, settlement, payment and distance detail, plus lists of products, price lines and status
 * history. Every nested type is a non-static inner class, so each instance is tied to an enclosing
 * OrderEntity and is serialized together with it. No method computes or checks anything: each
 * accessor reads or writes one field directly, and every value stays null until its setter runs.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {

  /**
   * partner_order_no, weight and print are kept exactly as given, with no format check; a weight
   * of "1.5" stays the string "1.5" and is never parsed here.
   */
  private String partner_order_no;
  private String weight;
  private String print;

  /**
   * date_reservation and is_reservation are set and read independently, and nothing links the date
   * to the flag; callers keep them consistent themselves.
   */
  private String date_reservation;
  private String is_reservation;
  private String placed_date;
  private String need_buy;

  /**
   * display_id and order_id are separate fields, and neither is derived from the other, so setting
   * one leaves the other unchanged.
   */
  private String display_id;
  private String pickup_distance;
  private String order_id;
  /**
   * order_status_id and order_status_label are not linked. A caller that changes the id must also
   * set the label for the two to agree. The id is a String here, while SendOrder.Order_info holds
   * an int, so comparing the two needs parsing, e.g. Integer.parseInt("3") == 3.
   */
  private String order_status_id;
  private String order_status_label;

  /**
   * Because the nested types are inner classes, a value for this field must come from an existing
   * order, as in order.new PickupAddress().
   */
  private PickupAddress pickup_address;
  private StoreEntity store;
  private SettleInfos settle_infos;
  private String tips;
  private String collection;
  private String delivery_distance;
  private Distance_detail distance_detail;
  /**
   * shipping_fee, settle_amount, order_total and tips are text. Summing them needs parsing first,
   * e.g. new BigDecimal("12.50").add(new BigDecimal("3.00")) gives 15.50.
   */
  private String shipping_fee;
  private String network_name;
  private String txn_id;
  /**
   * Every list field keeps the exact reference passed to its setter: there is no copy, a null list
   * stays null, and an empty list stays empty.
   */
  private List<OrderProducts> order_products;
  private OrderPayment order_payment;
  private String settle_amount;

  private String order_source;
  private String order_total;

  private String comment;
  private List<PriceInfos> price_infos;
  private ShippingAddress shipping_address;
  /**
   * History entries keep the order in which the caller's list holds them; nothing here sorts them
   * by date_added.
   */
  private List<OrderHistory> order_history;


  public String getPartner_order_no() {
    return partner_order_no;
  }

  public void setPartner_order_no(String partner_order_no) {
    this.partner_order_no = partner_order_no;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public String getPrint() {
    return print;
  }

  public void setPrint(String print) {
    this.print = print;
  }



  /**
   * The String accessors keep the underscore names of their fields, so JavaBeans introspection
   * reports properties such as collection and network_name unchanged.
   */
  public String getCollection() {
    return collection;
  }

  public void setCollection(String collection) {
    this.collection = collection;
  }

  /**
   * Unlike the other object fields, this accessor keeps the underscore form, so the bean property
   * name is distance_detail, which matches the field name.
   */
  public Distance_detail getDistance_detail() {
    return distance_detail;
  }

  public void setDistance_detail(Distance_detail distance_detail) {
    this.distance_detail = distance_detail;
  }

  public String getNetwork_name() {
    return network_name;
  }

  public void setNetwork_name(String network_name) {
    this.network_name = network_name;
  }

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
   * Object and list fields use camel-case accessors such as setOrderHistory and getPickupAddress.
   * Property-based tools therefore see orderHistory and pickupAddress, while field-based mapping
   * sees order_history and pickup_address.
   */
  public void setOrderHistory(List<OrderHistory> order_history) {
    this.order_history = order_history;
  }

  public void setNeed_buy(String need_buy) {
    this.need_buy = need_buy;
  }

  public void setDisplay_id(String display_id) {
    this.display_id = display_id;
  }

  public void setPickup_distance(String pickup_distance) {
    this.pickup_distance = pickup_distance;
  }

  public void setOrder_status_id(String order_status_id) {
    this.order_status_id = order_status_id;
  }

  /**
   * The reference is stored directly, so the caller and this order share one PickupAddress, and
   * later changes to it appear here.
   */
  public void setPickupAddress(PickupAddress pickup_address) {
    this.pickup_address = pickup_address;
  }

  public void setStore(StoreEntity store) {
    this.store = store;
  }

  public void setSettleInfos(SettleInfos settle_infos) {
    this.settle_infos = settle_infos;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }

  public void setDelivery_distance(String delivery_distance) {
    this.delivery_distance = delivery_distance;
  }

  public void setShipping_fee(String shipping_fee) {
    this.shipping_fee = shipping_fee;
  }

  public void setTxn_id(String txn_id) {
    this.txn_id = txn_id;
  }

  /**
   * The product list is stored without copying, so adding items to the caller's list afterwards
   * also adds them to this order.
   */
  public void setOrderProducts(List<OrderProducts> order_products) {
    this.order_products = order_products;
  }

  public void setOrder_status_label(String order_status_label) {
    this.order_status_label = order_status_label;
  }

  public void setOrderPayment(OrderPayment order_payment) {
    this.order_payment = order_payment;
  }

  public void setSettle_amount(String settle_amount) {
    this.settle_amount = settle_amount;
  }

  public void setOrder_source(String order_source) {
    this.order_source = order_source;
  }

  public void setOrder_total(String order_total) {
    this.order_total = order_total;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setPriceInfos(List<PriceInfos> price_infos) {
    this.price_infos = price_infos;
  }

  public void setShippingAddress(ShippingAddress shipping_address) {
    this.shipping_address = shipping_address;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public void setPlaced_date(String placed_date) {
    this.placed_date = placed_date;
  }

  /**
   * Returns the stored list itself, so modifying the result changes this order's history in place.
   */
  public List<OrderHistory> getOrderHistory() {
    return order_history;
  }

  public String getNeed_buy() {
    return need_buy;
  }

  public String getDisplay_id() {
    return display_id;
  }

  public String getPickup_distance() {
    return pickup_distance;
  }

  public String getOrder_status_id() {
    return order_status_id;
  }

  /**
   * Returns the shared nested object, or null if setPickupAddress was never called; callers should
   * check before reading its fields.
   */
  public PickupAddress getPickupAddress() {
    return pickup_address;
  }

  public StoreEntity getStore() {
    return store;
  }

  public SettleInfos getSettleInfos() {
    return settle_infos;
  }

  public String getTips() {
    return tips;
  }

  public String getDelivery_distance() {
    return delivery_distance;
  }

  public String getShipping_fee() {
    return shipping_fee;
  }

  public String getTxn_id() {
    return txn_id;
  }

  public List<OrderProducts> getOrderProducts() {
    return order_products;
  }

  public String getOrder_status_label() {
    return order_status_label;
  }

  public OrderPayment getOrderPayment() {
    return order_payment;
  }

  public String getSettle_amount() {
    return settle_amount;
  }

  public String getOrder_source() {
    return order_source;
  }

  public String getOrder_total() {
    return order_total;
  }

  public String getComment() {
    return comment;
  }

  public List<PriceInfos> getPriceInfos() {
    return price_infos;
  }

  public ShippingAddress getShippingAddress() {
    return shipping_address;
  }

  public String getOrder_id() {
    return order_id;
  }

  public String getPlaced_date() {
    return placed_date;
  }

  /**
   * The distance and its type are both free text; this class neither reads type nor converts
   * distance to a number.
   */
  public class Distance_detail implements Serializable {
    private String distance;
    private String type;

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getDistance() {
      return distance;
    }

    public void setDistance(String distance) {
      this.distance = distance;
    }
  }

  /**
   * Has the same six fields as ShippingAddress but is a separate type, so one cannot be assigned
   * to the other's field; copying between them has to go field by field.
   */
  public class PickupAddress implements Serializable {
    private String address;
    private String province;
    private String city;
    private String district;
    private String name;
    private String telephone;

    public void setAddress(String address) {
      this.address = address;
    }

    public void setProvince(String province) {
      this.province = province;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setDistrict(String district) {
      this.district = district;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setTelephone(String telephone) {
      this.telephone = telephone;
    }

    public String getAddress() {
      return address;
    }

    public String getProvince() {
      return province;
    }

    public String getCity() {
      return city;
    }

    public String getDistrict() {
      return district;
    }

    public String getName() {
      return name;
    }

    public String getTelephone() {
      return telephone;
    }
  }

  /**
   * business_time_start and business_time_end are independent strings with no check that the start
   * comes before the end.
   */
  public class StoreEntity implements Serializable {
    private String telephone;
    private String store_id;
    private String business_time_start;
    private String address;
    private String store_no;
    private String business_time_end;
    private String name;
    private String logo;
    private String type;

    /**
     * Among the store accessors, only telephone has its getter placed before its setter; every
     * field still has one plain getter and one plain setter.
     */
    public String getTelephone() {
      return telephone;
    }

    public void setTelephone(String telephone) {
      this.telephone = telephone;
    }

    public void setStore_id(String store_id) {
      this.store_id = store_id;
    }

    public void setBusiness_time_start(String business_time_start) {
      this.business_time_start = business_time_start;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public void setStore_no(String store_no) {
      this.store_no = store_no;
    }

    public void setBusiness_time_end(String business_time_end) {
      this.business_time_end = business_time_end;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setLogo(String logo) {
      this.logo = logo;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getStore_id() {
      return store_id;
    }

    public String getBusiness_time_start() {
      return business_time_start;
    }

    public String getAddress() {
      return address;
    }

    public String getStore_no() {
      return store_no;
    }

    public String getBusiness_time_end() {
      return business_time_end;
    }

    public String getName() {
      return name;
    }

    public String getLogo() {
      return logo;
    }

    public String getType() {
      return type;
    }
  }

  /**
   * The four settlement amounts are separate text values, and no sum or relation among income,
   * pay_store, pay_gk and income_customer is enforced.
   */
  public class SettleInfos implements Serializable {
    private String income_customer;
    private String pay_gk;
    private String income;
    private String pay_store;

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
   * quantity and price are both text, so a line total needs both parsed, e.g. quantity "2" and
   * price "9.90" give 19.80.
   */
  public class OrderProducts implements Serializable {
    private String image;
    private String order_product_id;
    private String quantity;
    private String price;
    private String product_id;
    private String name;

    public void setImage(String image) {
      this.image = image;
    }

    public void setOrder_product_id(String order_product_id) {
      this.order_product_id = order_product_id;
    }

    public void setQuantity(String quantity) {
      this.quantity = quantity;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public void setProduct_id(String product_id) {
      this.product_id = product_id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getImage() {
      return image;
    }

    public String getOrder_product_id() {
      return order_product_id;
    }

    public String getQuantity() {
      return quantity;
    }

    public String getPrice() {
      return price;
    }

    public String getProduct_id() {
      return product_id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Holds only payment_id and payment_method; both are stored as given and never interpreted here.
   */
  public class OrderPayment implements Serializable {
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
   * position is text, so sorting entries by it as a String puts "10" before "2"; parse it to a
   * number to get numeric order.
   */
  public class PriceInfos implements Serializable {
    private String price;
    private String position;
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
   * Stores the delivery address fields separately from the pickup address, with the same layout
   * and no validation of telephone or region values.
   */
  public class ShippingAddress implements Serializable {
    private String address;
    private String province;
    private String city;
    private String district;
    private String name;
    private String telephone;

    public void setAddress(String address) {
      this.address = address;
    }

    public void setProvince(String province) {
      this.province = province;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setDistrict(String district) {
      this.district = district;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setTelephone(String telephone) {
      this.telephone = telephone;
    }

    public String getAddress() {
      return address;
    }

    public String getProvince() {
      return province;
    }

    public String getCity() {
      return city;
    }

    public String getDistrict() {
      return district;
    }

    public String getName() {
      return name;
    }

    public String getTelephone() {
      return telephone;
    }
  }

  /**
   * Each entry carries its own order_status_id as a String, independent of the outer order's
   * current status. date_added is unparsed text, so ordering entries by time needs parsing first.
   */
  public class OrderHistory implements Serializable {
    private String date_added;
    private String comments;
    private String order_status_id;
    private String display_text;

    public void setDate_added(String date_added) {
      this.date_added = date_added;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    public void setOrder_status_id(String order_status_id) {
      this.order_status_id = order_status_id;
    }

    public void setDisplay_text(String display_text) {
      this.display_text = display_text;
    }

    public String getDate_added() {
      return date_added;
    }

    public String getComments() {
      return comments;
    }

    public String getOrder_status_id() {
      return order_status_id;
    }

    public String getDisplay_text() {
      return display_text;
    }
  }
}
