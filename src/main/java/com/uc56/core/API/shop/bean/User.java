/*
 * Holds the user's mobile number and the store it belongs to, read by Gson from the login answer.
 * It and StoreEntity are Serializable, as ObjectStreamIO needs in order to store an object.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

/**
 * The logged-in store user (info.user of store.user.login) with the store it belongs to.
 */
public class User implements Serializable {
  private String mobile;
  private StoreEntity store;

  public String getMobile() {
    return mobile;
  }

  public StoreEntity getStore() {
    return store;
  }

  /**
   * Static nested, so Gson and Java serialization need no enclosing User.
   */
  public static class StoreEntity implements Serializable {
    private String store_id;
    private String store_no;
    private String name;
    /**
     * Opening hours are kept as the server's strings, and their format is not checked here.
     */
    private String business_time_start;
    private String business_time_end;

    public String getStore_id() {
      return store_id;
    }

    public String getStore_no() {
      return store_no;
    }

    public String getName() {
      return name;
    }

    public String getBusiness_time_start() {
      return business_time_start;
    }

    public String getBusiness_time_end() {
      return business_time_end;
    }
  }
}
