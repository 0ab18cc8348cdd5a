/*
 * Holds one store address as Gson fills it from the answer. All fields are text, the coordinates
 * included, and there are no setters.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

/**
 * One sender address of the store (store.address.address).
 */
public class AddressEntity implements Serializable {
  private String sa_id;
  private String name;
  private String mobile;
  private String address;
  /**
   * Latitude and longitude stay strings as sent, so callers must parse them.
   */
  private String latitude;
  private String longitude;

  public String getSa_id() {
    return sa_id;
  }

  public String getName() {
    return name;
  }

  public String getMobile() {
    return mobile;
  }

  public String getAddress() {
    return address;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }
}
