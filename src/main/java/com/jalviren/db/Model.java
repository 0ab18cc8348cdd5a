/*
 * Base class for mapped rows: every instance carries its row id in an IntegerField named mId, the
 * same name the table's primary-key column gets.
 */
package com.jalviren.db;

import com.jalviren.db.field.IntegerField;

public abstract class Model {

    public Model() {}

    protected IntegerField mId = new IntegerField();

    public final static String MID = "mId";
    public final static String COUNT = "item_count";

    public Integer getMId() {
        return mId.get();
    }

    public void setMId(Integer mid) {
        mId.set(mid);
    }

    public abstract String getTableName();

}
