/*
 * Turns JSON response strings into bean objects, reading every value as a string with optString,
 * so missing keys become empty strings rather than errors. Each method parses the whole response,
 * walks down from its top-level "info" object and copies fields one by one into freshly built
 * beans. The methods share no state, and none depends on another being called first. When the text
 * cannot be parsed, the JSONException is caught and logged, and the method returns what it had
 * built so far, which at that point is an empty list or an empty bean.
 */
package com.zalvebex.store.parautil;

import android.util.Log;

import com.zalvebex.store.bean.CatalogsBean;
import com.zalvebex.store.bean.CustBean;
import com.zalvebex.store.bean.MessageBean;
import com.zalvebex.store.bean.OrderPayment;
import com.zalvebex.store.bean.OrderProduct;
import com.zalvebex.store.bean.PickupAddress;
import com.zalvebex.store.bean.PriceinfosBean;
import com.zalvebex.store.bean.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPara {
	/**
	 * Expects the shape {"info":{"catalogs":[...]}} and keeps array order. For example,
	 * {"info":{"catalogs":[{"name":"A","catalog_id":"3"}]}} gives one bean with name "A",
	 * catalog_id "3" and show_in_home "", because the missing key falls back to optString's empty
	 * default.
	 */
	public static List<CatalogsBean> getCatalogs(String result) {
		List<CatalogsBean> catalog_list = new ArrayList<CatalogsBean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject infoObject = jsonObject.optJSONObject("info");
			JSONArray catalogArray = infoObject.optJSONArray("catalogs");
			for (int i = 0; i < catalogArray.length(); i++) {
				CatalogsBean catalogsBean = new CatalogsBean();
				JSONObject catalogObject = catalogArray.optJSONObject(i);
				catalogsBean.setName(catalogObject.optString("name"));
				catalogsBean.setCatalog_id(catalogObject.optString("catalog_id"));
				catalogsBean.setShow_in_home(catalogObject.optString("show_in_home"));
				catalog_list.add(catalogsBean);
			}
			// The same list object is returned on both paths, and only the try path can add
			// entries to it.
			return catalog_list;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TEST", "getCatalogs--=-=-=-=>解析出错");
		}
		return catalog_list;
	}

	/**
	 * Reads "info.activities" the same way getCatalogs reads catalogs, giving one CustBean per
	 * array element in order; numeric fields such as total and derate stay strings, so a JSON 10
	 * becomes "10".
	 */
	public static List<CustBean> getCustList(String result) {
		List<CustBean> custBean_list = new ArrayList<CustBean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject infoObject = jsonObject.optJSONObject("info");
			JSONArray activityArray = infoObject.optJSONArray("activities");
			for (int i = 0; i < activityArray.length(); i++) {
				CustBean custBean = new CustBean();
				JSONObject activityObject = activityArray.optJSONObject(i);
				custBean.setActivity_id(activityObject.optString("activity_id"));
				custBean.setStore_id(activityObject.optString("store_id"));
				custBean.setName(activityObject.optString("name"));
				custBean.setType(activityObject.optString("type"));
				custBean.setStatus(activityObject.optString("status"));
				custBean.setCatalog_id(activityObject.optString("catalog_id"));
				custBean.setTotal(activityObject.optString("total"));
				custBean.setDerate(activityObject.optString("derate"));
				custBean.setShare(activityObject.optString("share"));
				custBean.setStart_date(activityObject.optString("start_date"));
				custBean.setEnd_date(activityObject.optString("end_date"));
				custBean_list.add(custBean);
			}
			return custBean_list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return custBean_list;
	}

	/**
	 * Builds one MessageBean from "info.order", then fills its nested payment, shipping address,
	 * pickup address, product list and price-info list in that order, each as a new object
	 * attached to the bean.
	 */
	public static MessageBean getMessageDetail(String result) {
		MessageBean messageBean = new MessageBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject infoObject = jsonObject.optJSONObject("info");
			JSONObject orderObject = infoObject.optJSONObject("order");
			messageBean.setOrder_id(orderObject.optString("order_id"));
			messageBean.setDisplay_id(orderObject.optString("display_id"));
			messageBean.setOrder_total(orderObject.optString("order_total"));
			messageBean.setTips(orderObject.optString("tips"));
			messageBean.setShipping_fee(orderObject.optString("shipping_fee"));
			messageBean.setComment(orderObject.optString("comment"));
			messageBean.setTxn_id(orderObject.optString("txn_id"));
			messageBean.setOrder_status_id(orderObject.optString("order_status_id"));
			messageBean.setPickup_distance(orderObject.optString("pickup_distance"));
			messageBean.setDelivery_distance(orderObject.optString("delivery_distance"));
			messageBean.setOrder_status_label(orderObject.optString("order_status_label"));

			JSONObject paymentObject = orderObject.optJSONObject("order_payment");
			OrderPayment orderPayment = new OrderPayment();
			orderPayment.setPayment_method(paymentObject.optString("payment_method"));
			orderPayment.setPayment_id(paymentObject.optString("payment_id"));
			messageBean.setOrder_payment(orderPayment);

			// The shipping and pickup blocks copy the same six keys into two different types, so a
			// change to one address shape usually needs the same change in the other.
			JSONObject object_shipping_address = orderObject.optJSONObject("shipping_address");
			ShippingAddress shippingAddress = new ShippingAddress();
			shippingAddress.setName((object_shipping_address.optString("name")));
			shippingAddress.setProvince(object_shipping_address.optString("province"));
			shippingAddress.setCity(object_shipping_address.optString("city"));
			shippingAddress.setDistrict(object_shipping_address.optString("district"));
			shippingAddress.setAddress(object_shipping_address.optString("address"));
			shippingAddress.setTelephone(object_shipping_address.optString("telephone"));
			messageBean.setShipping_address(shippingAddress);

			JSONObject object_pickup_address = orderObject.optJSONObject("pickup_address");
			PickupAddress pickupAddress = new PickupAddress();
			pickupAddress.setName((object_pickup_address.optString("name")));
			pickupAddress.setProvince(object_pickup_address.optString("province"));
			pickupAddress.setCity(object_pickup_address.optString("city"));
			pickupAddress.setDistrict(object_pickup_address.optString("district"));
			pickupAddress.setAddress(object_pickup_address.optString("address"));
			pickupAddress.setTelephone(object_pickup_address.optString("telephone"));
			messageBean.setPickup_address(pickupAddress);
			messageBean.setPlaced_date(orderObject.optString("placed_date"));
			JSONArray productArray = orderObject.optJSONArray("order_products");
			// The product list is set on the bean even when it stays empty, so an order with no
			// products yields an empty list rather than null.
			ArrayList<OrderProduct> lst_product = new ArrayList<OrderProduct>();
			if (productArray != null && !productArray.equals("") && !productArray.equals("null") && !productArray.equals("0")) {
				for (int j = 0; j < productArray.length(); j++) {
					OrderProduct product = new OrderProduct();
					JSONObject object_product = productArray.optJSONObject(j);
					product.setOrder_product_id(object_product.optString("order_product_id"));
					product.setProduct_id(object_product.optString("product_id"));
					product.setName(object_product.optString("name"));
					product.setPrice(object_product.optString("price"));
					product.setQuantity(object_product.optString("quantity"));
					product.setImage(object_product.optString("image"));
					lst_product.add(product);
				}
			}
			messageBean.setLists(lst_product);
			// Price infos are kept in array order; position is copied as a string and is not used
			// for sorting here.
			JSONArray priceInfoArray = orderObject.optJSONArray("price_infos");
			ArrayList<PriceinfosBean> priceinfos_list = new ArrayList<PriceinfosBean>();
			for (int k = 0; k < priceInfoArray.length(); k++) {
				PriceinfosBean priceinfosBean = new PriceinfosBean();
				JSONObject priceInfoObject = priceInfoArray.optJSONObject(k);
				priceinfosBean.setTitle(priceInfoObject.optString("title"));
				priceinfosBean.setType(priceInfoObject.optString("type"));
				priceinfosBean.setPrice(priceInfoObject.optString("price"));
				priceinfosBean.setPosition(priceInfoObject.optString("position"));
				priceinfos_list.add(priceinfosBean);
			}
			messageBean.setPriceinfos_list(priceinfos_list);
		} catch (JSONException e) {
			Log.e("TEST", "解析异常-=-=-=-=-==->");
			e.printStackTrace();
		}
		return messageBean;
	}

}
