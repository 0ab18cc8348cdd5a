/*
 * Carries version details under version_info: an app name, version name and code, OS type,
 * download URL, description and an int required value. The outer object only wraps one
 * Version_infoEntity, and nothing here compares versions or acts on required.
 */
package com.uc56.core.API.shop.bean;

import java.io.Serializable;

public class SystemUpdate implements Serializable {
  private Version_infoEntity version_info;

  public void setVersion_info(Version_infoEntity version_info) {
    this.version_info = version_info;
  }

  public Version_infoEntity getVersion_info() {
    return version_info;
  }

  /**
   * This non-static inner class is created as update.new Version_infoEntity() and holds a hidden
   * reference to its SystemUpdate, which is serialized along with it.
   */
  public class Version_infoEntity implements Serializable {
    private String app_name;
    private String version_name;
    private String os_type;
    /**
     * version_code is text, so comparing codes as Strings misorders them: "10".compareTo("9") is
     * negative. Parse to int before comparing.
     */
    private String version_code;
    private String download_url;
    private String description;
    /**
     * required is a primitive int, so it reads 0 when never set.
     */
    private int required;

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setApp_name(String app_name) {
      this.app_name = app_name;
    }

    public void setVersion_name(String version_name) {
      this.version_name = version_name;
    }

    public void setOs_type(String os_type) {
      this.os_type = os_type;
    }

    public void setVersion_code(String version_code) {
      this.version_code = version_code;
    }

    public void setDownload_url(String download_url) {
      this.download_url = download_url;
    }

    public void setRequired(int required) {
      this.required = required;
    }

    public String getApp_name() {
      return app_name;
    }

    public String getVersion_name() {
      return version_name;
    }

    public String getOs_type() {
      return os_type;
    }

    public String getVersion_code() {
      return version_code;
    }

    public String getDownload_url() {
      return download_url;
    }

    public int getRequired() {
      return required;
    }
  }
}
