/*
 * Holds one fee quote: a distance, a delivery fee and a fee amount, each kept as text and reached
 * only through its getter and setter.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

public class ComputeFee implements Serializable {
  /**
   * All three values are Strings and nothing here parses them, so callers must convert them before
   * doing any arithmetic.
   */
  private String distance;
  private String deliver_fee;
  private String fee_amount;

  public String getDistance() {
    return distance;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public String getDeliver_fee() {
    return deliver_fee;
  }

  public void setDeliver_fee(String deliver_fee) {
    this.deliver_fee = deliver_fee;
  }

  public String getFee_amount() {
    return fee_amount;
  }

  public void setFee_amount(String fee_amount) {
    this.fee_amount = fee_amount;
  }
}
