/*
 * Carries a list of per-status order counts, where each entry pairs status ids and a status name
 * with a count, all stored as text.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCount implements Serializable {
  /**
   * The setter stores the caller's list reference as it is, so later edits to that list show
   * through the getter; the field stays null until set.
   */
  private List<OrderCountsEntity> order_counts;

  public List<OrderCountsEntity> getOrder_counts() {
    return order_counts;
  }

  public void setOrder_counts(List<OrderCountsEntity> order_counts) {
    this.order_counts = order_counts;
  }

  /**
   * This is a non-static inner class, so every entry holds a hidden reference to an OrderCount and
   * has to be built as outer.new OrderCountsEntity().
   */
  public class OrderCountsEntity implements Serializable {
    private String status_ids;
    private String status_name;
    private String count;

    public String getStatus_ids() {
      return status_ids;
    }

    public void setStatus_ids(String status_ids) {
      this.status_ids = status_ids;
    }

    public String getStatus_name() {
      return status_name;
    }

    public void setStatus_name(String status_name) {
      this.status_name = status_name;
    }

    public String getCount() {
      return count;
    }

    public void setCount(String count) {
      this.count = count;
    }
  }
}
