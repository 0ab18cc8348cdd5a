/*
 * A plain Gson bean for one catalog, with a getter and a setter for each of its name, id and
 * home-page flag, all kept as strings.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

/** A goods catalog of the store (store.catalog.list, info.catalogs[]). */
public class CatalogsBean implements Serializable {

    private String name;
    private String catalog_id;
    /**
     * Kept as the server's string; no value of it is interpreted here.
     */
    private String show_in_home;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getShow_in_home() {
        return show_in_home;
    }

    public void setShow_in_home(String show_in_home) {
        this.show_in_home = show_in_home;
    }
}
