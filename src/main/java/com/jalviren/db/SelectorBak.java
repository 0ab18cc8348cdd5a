/*
 * Fluent query builder that only assembles SQL text into its sql field. select records the model
 * class and writes SELECT * FROM plus the class's simple name, followed by a parenthesised WHERE
 * clause built from filterGroups when that list has entries. where returns a single lazily created
 * Where tied to this builder. The text is kept in the field and is not executed here.
 */
package com.jalviren.db;

import android.util.Log;

import com.jalviren.db.filter.Filter;
import com.jalviren.db.filter.Rule;
import com.jalviren.db.io.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectorBak<T extends Model> {

    private ArrayList<FilterGroup> filterGroups = new ArrayList<FilterGroup>();
    private StringBuffer sql;
    private Where where;

    private Class<T> modelClass;

    public SelectorBak select(Class<T> model) {

        modelClass = model;

        try {
            sql = new StringBuffer();
            sql.append("SELECT * FROM " + model.getSimpleName());

            if (filterGroups != null && filterGroups.size() > 0) {
                sql.append(" WHERE ( ");
                for(FilterGroup filterGroup : filterGroups) {
                    FilterConnect filterConn = filterGroup.getFilterConnect();
                    ArrayList<Filter> filters = filterGroup.getFilterGroup();
                    int j = 0;
                    for(Filter filter : filters) {
                        List<Rule> rules = filter.getRules();
                        int i = 0;
                        for (Rule rule : rules) {
                            Log.d("FILTER", rule.getStatement().toString());
                            sql.append(rule.getStatement().toString());
                            // Within a group a connector follows every rule except the last rule
                            // of the last filter. Example: an OR group with filters [r1, r2] and
                            // [r3] gives WHERE ( r1 OR r2 OR r3 ) .
                            if(j < filters.size() - 1 || i < rules.size() - 1) {
                                if(filterConn!=null) {
                                    sql.append(" ");
                                    sql.append(filterConn.toString());
                                    sql.append(" ");
                                }
                            }
                            i++;
                        }
                        j++;
                    }
                }
                sql.append(" ) ");
            }
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        }
        return this;
    }

    /**
     * Created on the first call and reused afterwards, so every call on one builder returns the
     * same Where.
     */
    public Where where() {
        if(where==null) {
            where = new Where(this);
        }
        return where;
    }

    public SelectorBak setFilter(Filter filter) {


        return this;
    }



    /**
     * Capitalises the first character, e.g. "name" becomes "Name"; a single character is
     * upper-cased whole.
     */
    private String firstCharUpperCase(String string) {
        if (string.length() == 1) {
            return string.toUpperCase();
        } else {
            string = string.substring(0, 1).toUpperCase() + string.substring(1);
        }
        return string;
    }

}
