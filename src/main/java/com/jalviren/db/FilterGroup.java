/*
 * Ordered list of filters plus the connector that SelectorBak.select writes between their rule
 * statements.
 */
package com.jalviren.db;

import com.jalviren.db.filter.Filter;

import java.util.ArrayList;

/**
 *  过滤器组.表示一组过滤条件
 */
public class FilterGroup {

    private ArrayList<Filter> filterGroup = new ArrayList<Filter>();

    public FilterConnect filterConnect;

    /**
     * Null filters are skipped; the others keep insertion order, which is the order their rules
     * are written into the SQL.
     */
    public void addFilter(Filter filter) {
        if(filter!=null) {
            filterGroup.add(filter);
        }
    }

    public ArrayList<Filter> getFilterGroup() {
        return filterGroup;
    }


    public FilterConnect getFilterConnect() {
        return filterConnect;
    }

    public void setFilterConnect(FilterConnect filterConnect) {
        this.filterConnect = filterConnect;
    }
}
