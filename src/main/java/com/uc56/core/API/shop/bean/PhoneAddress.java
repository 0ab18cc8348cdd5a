/*
 * Holds the earlier delivery addresses of a phone number. Each entry carries the address parts as
 * text and the coordinates as numbers.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * info of store.address.search: the addresses a phone number was delivered to, latest first.
 */
public class PhoneAddress implements Serializable {
  private List<PhoneAddressHistory> addresses;

  public List<PhoneAddressHistory> getAddresses() {
    return addresses;
  }

  /**
   * Static nested, so Gson can build it without an outer PhoneAddress instance.
   */
  public static class PhoneAddressHistory implements Serializable {
    private String address;
    private String district;
    private String province;
    private String city;
    /**
     * Doubles default to 0 when the JSON lacks them, which cannot be told apart from a real zero.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
      return address;
    }

    public String getDistrict() {
      return district;
    }

    public String getProvince() {
      return province;
    }

    public String getCity() {
      return city;
    }

    public double getLatitude() {
      return latitude;
    }

    public double getLongitude() {
      return longitude;
    }
  }
}
