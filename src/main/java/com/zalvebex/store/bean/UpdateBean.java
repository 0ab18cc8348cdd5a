/*
 * Carries the server's record of the newest version as five text fields with plain getters and
 * setters and no logic.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** The newest app version the server offers (app.version.update, info.version_info). */
public class UpdateBean implements Serializable {

    private String app_name;
    private String os_type;
    /**
     * version_code is text, so comparing it with a numeric version code needs a parse first, and a
     * value that is not a number would throw at that point.
     */
    private String version_code;
    private String version_name;
    /**
     * The download link is passed on exactly as received; nothing here checks it.
     */
    private String download_url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
