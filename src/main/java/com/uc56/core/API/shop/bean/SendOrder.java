/*
 * Holds a response with an int code, a result text and an optional order_info block for the placed
 * order. Unlike the other beans, it fixes serialVersionUID at 1L, so adding or removing fields
 * does not change the stream id Java checks when reading.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

public class SendOrder implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * code is a primitive int and reads 0 when never set, so a real 0 cannot be told apart from an
   * absent value.
   */
  private int code;
  private String result;
  private Order_info order_info;

  public Order_info getOrder_info() {
    return order_info;
  }

  public void setOrder_info(Order_info order_info) {
    this.order_info = order_info;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getResult() {
    return result;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * This non-static inner class must be created as response.new Order_info(). Its order_status_id
   * is an int, while OrderEntity keeps the same id as a String.
   */
  public class Order_info implements Serializable {
      private String display_id;
      private String status;
      private int order_status_id;
      private String date_placed;

    public void setDisplay_id(String display_id) {
      this.display_id = display_id;
    }

    public String getDisplay_id() {
      return display_id;
    }

    public void setOrder_status_id(int order_status_id) {
      this.order_status_id = order_status_id;
    }

    public int getOrder_status_id() {
      return order_status_id;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getStatus() {
      return status;
    }

    public void setDate_placed(String date_placed) {
      this.date_placed = date_placed;
    }

    public String getDate_placed() {
      return date_placed;
    }
  }
}
