/*
 * Condition holder created by SelectorBak.where, at most one per builder; it keeps a
 * back-reference to that builder and its own list of filter groups.
 */
package com.jalviren.db;

import com.jalviren.db.filter.Filter;

import java.util.ArrayList;

/**
 *
 * 声明此条件的所有过滤器一定需要满足
 *
 */
public class Where {

    private SelectorBak selector;

    private ArrayList<FilterGroup> filterGroup = new ArrayList<FilterGroup>();

    public Where(SelectorBak selector) {
        this.selector = selector;
    }

    private void addFilterGroup(FilterGroup group) {
        filterGroup.add(group);
    }

    private ArrayList<FilterGroup> getFilterGroup() {
        return filterGroup;
    }


    public void and(Filter filter) {

    }

    public void or(Filter filter) {

    }

}
