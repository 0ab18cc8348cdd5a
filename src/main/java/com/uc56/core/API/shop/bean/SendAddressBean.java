/*
 * Wraps a list of AddressEntity items under store_address, stored and returned by reference and
 * null until set.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;
import java.util.List;

public class SendAddressBean implements Serializable {

  private List<AddressEntity> store_address;

  public List<AddressEntity> getStore_address() {
    return store_address;
  }

  public void setStore_address(List<AddressEntity> store_address) {
    this.store_address = store_address;
  }


}
