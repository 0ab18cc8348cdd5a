/*
 * Holds one page of orders and the match count as Gson reads them from the answer.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * info of store.order.list: one page of orders and the count of all that match.
 */
public class OrderList implements Serializable {
  /**
   * Kept as the server's string, so parse it before comparing it with a page size.
   */
  private String total_results;
  private List<OrderEntity> orders;

  public String getTotal_results() {
    return total_results;
  }

  public List<OrderEntity> getOrders() {
    return orders;
  }
}
