/*
 * Top level of the login info: the User, plus a separate mobile field that is not the same as
 * User.getMobile.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

/**
 * info of store.user.login: the user and the service hotline (mobile).
 */
public class UserInfo implements Serializable {
  private User user;
  private String mobile;

  public User getUser() {
    return user;
  }

  public String getMobile() {
    return mobile;
  }
}
