/*
 * Reads rows back into Model subclasses. Every list-returning path uses the same mapping: for each
 * row a new instance is made with the no-argument constructor, each CharField or IntegerField
 * member is filled by finding the column with the member's name and calling the public setter
 * named set plus the capitalised name, and mId is taken from column 0. The raw Cursor overloads
 * hand the cursor to the caller, while the list overloads close it themselves and return whatever
 * rows were mapped before any error, which is logged through ExceptionUtil.
 */
package com.jalviren.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalviren.db.field.CharField;
import com.jalviren.db.field.IntegerField;
import com.jalviren.db.filter.Filter;
import com.jalviren.db.filter.Rule;
import com.jalviren.db.io.ExceptionUtil;
import com.jalviren.db.io.ReflexUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Selector {

    /**
     * Handle supplied by DataBaseHelper.getSelector; this class never opens or closes it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public Selector(SQLiteDatabase db) {
        this.sqLiteDatabase = db;
    }

    /**
     * Returns an open Cursor that the caller is responsible for closing.
     */
    public Cursor select(String sql) {
        return sqLiteDatabase.rawQuery(sql, new String[]{});
    }

    public Cursor select(String sql, String[] strings) {
        return sqLiteDatabase.rawQuery(sql, strings);
    }

    /**
     * Maps the result with toList, which closes the cursor; the query must return the mapped
     * columns by name and put mId first, since column 0 is read as the id.
     */
    public <T extends Model> ArrayList<T> select(String sql, Class<T> claszz) {
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{});
        return toList(claszz, cursor);
    }

    public <T extends Model> ArrayList<T> select(String sql, String[] strings, Class<T> claszz) {
        Cursor cursor = sqLiteDatabase.rawQuery(sql, strings);
        return toList(claszz, cursor);
    }

    /**
     * Reads every row of the table named after the class's simple name; the class needs an
     * accessible no-argument constructor for newInstance.
     */
    public <T extends Model> ArrayList<T> select(Class<T> model) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM " + model.getSimpleName());
            cursor = select(sql.toString(), new String[]{});

            Log.d("DATABASE", sql.toString());

            if(cursor!=null) {
                Log.d("DATABASE", "-------------------------------- " + model);
                while (cursor.moveToNext()) {
                    T t = model.newInstance();
                    Field[] fields = ReflexUtil.getFields(t.getClass());
                    Log.d("DATABASE", "t=" + t.getClass() + "");
                    for(Field field : fields) {
                        field.setAccessible(true);
                        Class<?> fieldType = field.getType();
                        String fieldName = field.getName();

                        // getColumnIndex gives -1 when the cursor has no column with the member's
                        // name.
                        int column_index = cursor.getColumnIndex(fieldName);
                        Log.d("DATABASE", fieldName + " @index " + column_index);
                        Method method = null;
                        // Example: a CharField member named title needs a public setTitle(String),
                        // and an IntegerField pages needs setPages(Integer); getMethod finds only
                        // public methods, inherited ones included.
                        String methodName = "set" + firstCharUpperCase(fieldName);
                        if (fieldType.equals(CharField.class)) {
                            method = t.getClass().getMethod(methodName, String.class);
                            String value_ = cursor.getString(column_index);
                            Log.d("DATABASE", fieldName + "=" + value_);
                            method.invoke(t, value_);
                        } else if (fieldType.equals(IntegerField.class)) {
                            method = t.getClass().getMethod(methodName, Integer.class);
                            // Read as a primitive int and boxed to Integer by invoke, matching the
                            // setter's Integer parameter.
                            int value_ = cursor.getInt(column_index);
                            Log.d("DATABASE", fieldName + "=" + value_ + "  type=" + fieldType);
                            method.invoke(t, value_);
                        }
                    }

                    // Column 0 of SELECT * is mId because createTable declares it first.
                    t.setMId(cursor.getInt(0));

                    list.add(t);
                }
            }
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        } finally {
            // A failure to close is ignored, including the case where the query threw before
            // cursor was assigned, so the list is still returned.
            try {
                cursor.close();
            } catch(Exception e) {}
        }
        return list;
    }


    /**
     * Rule statements are joined with AND as literal SQL text with no bind arguments, e.g. rules a
     * and b give SELECT * FROM Book WHERE a AND b. With no rules the query equals select(Class). A
     * null filter throws inside the try, so an empty list comes back.
     */
    public <T extends Model> ArrayList<T> select(Class<T> model, Filter filter) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM " + model.getSimpleName());

            List<Rule> rules = filter.getRules();
            int i = 0;
            if(rules!=null&&rules.size()>0) {
                sql.append(" WHERE ");
                for(Rule rule : rules) {
                    Log.d("FILTER", rule.getStatement().toString());
                    sql.append(rule.getStatement().toString());
                    // The connector follows every statement except the last, counted by i.
                    if(i<rules.size()-1) {
                        sql.append(" AND ");
                    }
                    i++;
                }
            }
            Log.d("DATABASE", sql.toString());
            cursor = select(sql.toString(), new String[]{});
            if(cursor!=null) {
                Log.d("DATABASE", "-------------------------------- " + model);
                while (cursor.moveToNext()) {
                    T t = model.newInstance();

                    Field[] fields = ReflexUtil.getFields(t.getClass());

                    Log.d("DATABASE", "t=" + t.getClass() + "");
                    for(Field field : fields) {
                        field.setAccessible(true);
                        Class<?> fieldType = field.getType();
                        String fieldName = field.getName();

                        int column_index = cursor.getColumnIndex(fieldName);
                        Log.d("DATABASE", fieldName + " @index " + column_index);
                        Method method = null;
                        String methodName = "set" + firstCharUpperCase(fieldName);
                        if (fieldType.equals(CharField.class)) {
                            method = t.getClass().getMethod(methodName, String.class);
                            String value_ = cursor.getString(column_index);
                            Log.d("DATABASE", fieldName + "=" + value_);
                            method.invoke(t, value_);
                        } else if (fieldType.equals(IntegerField.class)) {
                            method = t.getClass().getMethod(methodName, Integer.class);
                            int value_ = cursor.getInt(column_index);
                            Log.d("DATABASE", fieldName + "=" + value_ + "  type=" + fieldType);
                            method.invoke(t, value_);
                        }
                    }

                    t.setMId(cursor.getInt(0));

                    list.add(t);
                }
            }
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        } finally {
            try {
                cursor.close();
            } catch(Exception e) {}
        }
        return list;
    }

    /**
     * Consumes and closes the given cursor whatever happens, so the caller must not use it
     * afterwards; rows are mapped exactly as in select(Class).
     */
    public <T extends Model> ArrayList<T> toList(Class<T> claszz, Cursor cursor) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T t = claszz.newInstance();

                Field[] fields = ReflexUtil.getFields(t.getClass());

                Log.d("DATABASE", "t=" + t.getClass() + "");
                for(Field field : fields) {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    String fieldName = field.getName();

                    int column_index = cursor.getColumnIndex(fieldName);
                    Log.d("DATABASE", fieldName + " @index " + column_index);
                    Method method = null;
                    String methodName = "set" + firstCharUpperCase(fieldName);
                    if (fieldType.equals(CharField.class)) {
                        method = t.getClass().getMethod(methodName, String.class);
                        String value_ = cursor.getString(column_index);
                        Log.d("DATABASE", fieldName + "=" + value_);
                        method.invoke(t, value_);
                    } else if (fieldType.equals(IntegerField.class)) {
                        method = t.getClass().getMethod(methodName, Integer.class);
                        int value_ = cursor.getInt(column_index);
                        Log.d("DATABASE", fieldName + "=" + value_ + "  type=" + fieldType);
                        method.invoke(t, value_);
                    }
                }

                t.setMId(cursor.getInt(0));

                list.add(t);
            }
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        } finally {
            try {
                cursor.close();
            } catch(Exception e) {}
        }
        return list;
    }

    /**
     * Same capitalisation as the DataBaseHelper copy: "pages" becomes "Pages", and a single letter
     * is upper-cased whole.
     */
    private String firstCharUpperCase(String string) {
        if(string.length()==1) {
            return string.toUpperCase();
        } else {
            string = string.substring(0,1).toUpperCase() + string.substring(1);
        }
        return string;
    }


}
