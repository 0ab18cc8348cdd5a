/*
 * Wraps the single order found under info.order; Gson fills the OrderEntity from the same JSON.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

/**
 * info of store.order.get.
 */
public class Order implements Serializable {
  private OrderEntity order;

  public OrderEntity getOrder() {
    return order;
  }
}
