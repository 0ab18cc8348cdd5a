/*
 * Sends shop order and address requests. Each public method fills in a request object's fields and
 * sets its method string, which names the remote operation. It then passes the request, the
 * caller's listener and the expected response class to the inherited request method. All callers
 * share one instance, which they obtain through getInstance.
 */
package com.uc56.core.API.shop;

import android.content.Context;

import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseAPI;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.req.AddaddressReq;
import com.uc56.core.API.shop.req.CancelOrderReq;
import com.uc56.core.API.shop.req.ChangeStatusReq;
import com.uc56.core.API.shop.req.ComputeFeeReq;
import com.uc56.core.API.shop.req.OrderAcceptReq;
import com.uc56.core.API.shop.req.OrderCountReq;
import com.uc56.core.API.shop.req.OrderDetailReq;
import com.uc56.core.API.shop.req.OrderListReq;
import com.uc56.core.API.shop.req.PhoneAddressReq;
import com.uc56.core.API.shop.req.SendAddressReq;
import com.uc56.core.API.shop.req.SendOrderReq;
import com.uc56.core.API.shop.resp.ComputeFeeResp;
import com.uc56.core.API.shop.resp.OrderCountResp;
import com.uc56.core.API.shop.resp.OrderListResp;
import com.uc56.core.API.shop.resp.OrderResp;
import com.uc56.core.API.shop.resp.PhoneAddressResp;
import com.uc56.core.API.shop.resp.SendAddressResp;
import com.uc56.core.API.shop.resp.SendOrderResp;

public class OrderAPI extends BaseAPI {

    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static OrderAPI instance;
    /**
     * Private, so instances come only from getInstance.
     */
    private OrderAPI(Context context) {
        super(context);
    }
    /**
     * The first call builds the instance with the given context. Every later call keeps that
     * instance but replaces its context with the one passed in, so the most recent caller's
     * context is the one in use.
     */
    public static OrderAPI getInstance(Context context) {
        if (instance == null) {
            instance = new OrderAPI(context);
        }else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Fetches one order by order_no via store.order.get; temp is copied onto the request unchanged
     * and the reply is parsed as OrderResp.
     */
    public void getOrderDetail(String order_no, String temp, final APIListener<OrderResp> apiListener){
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.temp = temp;
        orderDetailReq.order_no = order_no;
        orderDetailReq.method = "store.order.get";

        request(orderDetailReq, apiListener, OrderResp.class);
    }

    /**
     * Requests page page_no of the order list, with page_size entries per page, via
     * store.order.list. status_ids, print and sa_id are passed through as the given strings.
     */
    public void getOrderList(int page_no, int page_size,
                             String status_ids, String print,
                             String sa_id,
                             final APIListener<OrderListResp> apiListener){
        OrderListReq orderListReq = new OrderListReq();
        orderListReq.page_no = page_no;
        orderListReq.page_size = page_size;
        orderListReq.status_ids = status_ids;
        orderListReq.print = print;
        orderListReq.sa_id = sa_id;
        orderListReq.method = "store.order.list";
        request(orderListReq, apiListener, OrderListResp.class);
    }



    /**
     * Confirms an order by order_no via store.order.confirm, and the reply is read as a plain
     * BaseResp.
     */
    public void acceptOrder(String order_no, final APIListener<BaseResp> apiListener){
        OrderAcceptReq acceptOrderReq = new OrderAcceptReq();
        acceptOrderReq.order_no = order_no;
        acceptOrderReq.method = "store.order.confirm";
        request(acceptOrderReq, apiListener, BaseResp.class);
    }

    /**
     * Sends store.order.print in a ChangeStatusReq that carries display_id rather than order_no.
     */
    public void printChangeStatus(String display_id, final APIListener<BaseResp> apiListener){
        ChangeStatusReq changeStatusReq = new ChangeStatusReq();
        changeStatusReq.display_id = display_id;
        changeStatusReq.method = "store.order.print";
        request(changeStatusReq, apiListener, BaseResp.class);
    }

    /**
     * Reuses OrderAcceptReq, so the request has the same shape as in acceptOrder; only the method
     * string, store.order.decline, differs.
     */
    public void declineOrder(String order_no, final APIListener<BaseResp> apiListener){
        OrderAcceptReq declineOrderReq = new OrderAcceptReq();
        declineOrderReq.order_no = order_no;
        declineOrderReq.method = "store.order.decline";
        request(declineOrderReq, apiListener, BaseResp.class);
    }

    /**
     * Asks for order counts via store.order.count; the request carries only the method string.
     */
    public void getOrderCount(final APIListener<OrderCountResp> apiListener) {
        OrderCountReq orderCountReq = new OrderCountReq();
        orderCountReq.method = "store.order.count";
        request(orderCountReq, apiListener, OrderCountResp.class);
    }

    /**
     * Uses the same request and response types as getOrderCount and differs only in the method
     * string store.order.countnew.
     */
    public void getOrderCountNew(final APIListener<OrderCountResp> apiListener) {
        OrderCountReq orderCountReq = new OrderCountReq();
        orderCountReq.method = "store.order.countnew";
        request(orderCountReq, apiListener, OrderCountResp.class);
    }

    /**
     * Looks up addresses for a telephone number via store.address.search.
     */
    public void getPhoneAddress(String telephone, final APIListener<PhoneAddressResp> apiListener){
        PhoneAddressReq phoneAddressReq = new PhoneAddressReq();
        phoneAddressReq.telephone = telephone;
        phoneAddressReq.method = "store.address.search";
        request(phoneAddressReq, apiListener, PhoneAddressResp.class);
    }

    /**
     * Unlike acceptOrder and declineOrder, this identifies the order by order_id, sent with
     * store.order.cancel.
     */
    public void cancelOrder(String order_id, final APIListener<BaseResp> apiListener){
        CancelOrderReq cancelOrderReq = new CancelOrderReq();
        cancelOrderReq.order_id = order_id;
        cancelOrderReq.method = "store.order.cancel";
        request(cancelOrderReq, apiListener, BaseResp.class);
    }

    /**
     * Asks for the delivery fee via store.order.deliverfee. Every argument, coordinates and
     * distance included, is a string copied unchanged onto ComputeFeeReq.
     */
    public void computeFee(String consignee_address, String consignee_city,
                           String consignee_district, String consignee_province,
                           String quantity, String total, String distance,
                           String longitude, String latitude, String store_address_id, final APIListener<ComputeFeeResp> apiListener){
        ComputeFeeReq computeFeeReq = new ComputeFeeReq();
        computeFeeReq.consignee_address = consignee_address;
        computeFeeReq.consignee_city = consignee_city;
        computeFeeReq.consignee_district = consignee_district;
        computeFeeReq.consignee_province = consignee_province;
        computeFeeReq.quantity = quantity;
        computeFeeReq.total = total;
        computeFeeReq.distance = distance;
        computeFeeReq.longitude = longitude;
        computeFeeReq.latitude = latitude;
        computeFeeReq.store_address_id = store_address_id;

        computeFeeReq.method = "store.order.deliverfee";
        request(computeFeeReq, apiListener, ComputeFeeResp.class);
    }

    /**
     * Shorter overload for adding an order, which forwards to the full version with "0.00" for
     * tips, derate, extra_fee and freight. In the full signature tips sits between
     * consignee_district and consignee_province, so the forwarding call places that "0.00" there,
     * and the other three follow consignee_telephone.
     */
    public void sendOrderPrint(String partner_order_no, String weight, String consignee_address,
                               String consignee_city, String consignee_district, String consignee_province,
                               String quantity, String total, String comment, String consignee_telephone,
                               String payment_method, String price_total, String date_reservation,
                               String dataYmd, String dataHis,
                               String distance, double longitude, double latitude, String store_address_id,
                               final APIListener<SendOrderResp> apiListener){
        sendOrderPrint(partner_order_no, weight, consignee_address,
        consignee_city, consignee_district, "0.00", consignee_province,
        quantity, total, comment, consignee_telephone,
        "0.00", "0.00", "0.00",
        payment_method, price_total, date_reservation, dataYmd, dataHis,
        distance, longitude, latitude, store_address_id, apiListener);
    }

    /**
     * Copies every argument onto a SendOrderReq and sends it as store.order.add. longitude and
     * latitude stay doubles, while the money, weight and quantity fields are strings passed
     * through as given.
     */
    public void sendOrderPrint(String partner_order_no, String weight, String consignee_address,
                               String consignee_city, String consignee_district, String tips,
                               String consignee_province,
                               String quantity, String total, String comment, String consignee_telephone,
                               String derate, String extra_fee, String freight,
                               String payment_method, String price_total, String date_reservation,
                               String dataYmd, String dataHis,
                               String distance, double longitude, double latitude, String store_address_id,
                               final APIListener<SendOrderResp> apiListener){

        SendOrderReq sendOrderReq = new SendOrderReq();
        sendOrderReq.partner_order_no = partner_order_no;
        sendOrderReq.weight = weight;
        sendOrderReq.consignee_address = consignee_address;
        sendOrderReq.consignee_city = consignee_city;
        sendOrderReq.dataYmd = dataYmd;
        sendOrderReq.dataHis = dataHis;
        sendOrderReq.consignee_district = consignee_district;
        sendOrderReq.consignee_province = consignee_province;
        sendOrderReq.consignee_telephone = consignee_telephone;
        sendOrderReq.quantity = quantity;
        sendOrderReq.total = total;
        sendOrderReq.comment = comment;

        sendOrderReq.derate = derate;
        sendOrderReq.extra_fee = extra_fee;
        sendOrderReq.freight = freight;
        sendOrderReq.tips = tips;

        sendOrderReq.payment_method = payment_method;
        sendOrderReq.price_total = price_total;
        sendOrderReq.date_reservation = date_reservation;

        sendOrderReq.distance = distance;
        sendOrderReq.longitude = longitude;
        sendOrderReq.latitude = latitude;
        sendOrderReq.store_address_id = store_address_id;

        sendOrderReq.method = "store.order.add";
        request(sendOrderReq, apiListener, SendOrderResp.class);
    }


    /**
     * Fetches the address list via store.address.address; no field besides the method string is
     * set.
     */
    public void getAddressList(final APIListener<SendAddressResp> apiListener){
        SendAddressReq sendAddressReq = new SendAddressReq();
        sendAddressReq.method = "store.address.address";
        request(sendAddressReq, apiListener, SendAddressResp.class);
    }

    /**
     * Sends an AddaddressReq carrying order_id under store.order.confirm, the same method string
     * that acceptOrder uses with order_no.
     */
    public void addAddress(String order_id, final APIListener<BaseResp> apiListener){
        AddaddressReq addaddressReq = new AddaddressReq();
        addaddressReq.order_id = order_id;
        addaddressReq.method = "store.order.confirm";
        request(addaddressReq, apiListener, BaseResp.class);
    }
}
