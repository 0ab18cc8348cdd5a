/*
 * Static, process-wide wrapper around one writable SQLite database that maps Model subclasses to
 * tables by reflection. createDataBase must run first: it stores the name, version and listener,
 * builds the open helper and opens the shared handle that every other method uses. createTable,
 * insert and update take the table name from the class's simple name and the columns from its
 * CharField and IntegerField members, and createTable always adds the mId key. Reads go through a
 * Selector bound to the same handle. Failures in insert and update are reported through
 * ExceptionUtil and turned into a false result rather than thrown.
 */
package com.jalviren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalviren.db.field.CharField;
import com.jalviren.db.field.IntegerField;
import com.jalviren.db.io.ExceptionUtil;
import com.jalviren.db.io.ReflexUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class DataBaseHelper {

    private final static String TAG = "DATABASE";

    private static String dbName;
    private static int dbVersion;

    /**
     * Built by createDataBase; open and every method that touches the database depend on it and
     * the handle being set, so calling them earlier fails with a NullPointerException.
     */
    private static MySQLiteOpenHelper mySQLiteOpenHelper;

    /**
     * Single shared handle used by exec, insert, update and every Selector from getSelector; close
     * does not clear the reference.
     */
    private static SQLiteDatabase sqLiteDatabase;
    public static SQLiteDatabase getSqLiteDatabase() {
        return sqLiteDatabase;
    }
    private static DatabaseUpgradeListener databaseUpgradeListener; // 版本升级监听

    /**
     * A null listener leaves any previously registered one in place, so a later call can replace
     * the listener but never remove it.
     */
    public static void createDataBase(Context ctx, int version, String dbname, DatabaseUpgradeListener upgradeListener) {
        if(upgradeListener !=null) {
            databaseUpgradeListener = upgradeListener; // 设置数据库更新监听器
        }
        dbName = dbname;
        dbVersion = version;
        mySQLiteOpenHelper = new MySQLiteOpenHelper(ctx, dbname, null, version);
        open(ctx); // 打开数据库
    }

    public static DatabaseUpgradeListener getDatabaseUpgradeListener() {
        return databaseUpgradeListener;
    }

    public static MySQLiteOpenHelper getMySQLiteOpenHelper() {
        return mySQLiteOpenHelper;
    }

    /**
     * Assigns a fresh writable handle from the helper, which also makes the database usable again
     * after close; the context argument is not read here.
     */
    public static void open(Context ctx) {
        sqLiteDatabase = mySQLiteOpenHelper.getWritableDatabase();
    }

    /**
     * Example: a class Book with CharField title and IntegerField pages gives CREATE TABLE IF NOT
     * EXISTS Book (mId INTEGER PRIMARY KEY AUTOINCREMENT,title varchar,pages INTEGER). Members of
     * other types add no column, and because of IF NOT EXISTS a repeated call leaves an existing
     * table exactly as it is, without adding columns for new fields.
     */
    public static void createTable(Class<? extends Model> model) {
        Field[] fields = ReflexUtil.getFields(model);

        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS " + model.getSimpleName() + " (");
        sql.append("mId INTEGER PRIMARY KEY AUTOINCREMENT,"); // mId主键

        for(Field itemField : fields) {
            Class<?> filedType = itemField.getType();
            String fieldName = itemField.getName();

            if(filedType.equals(CharField.class)) {
                sql.append(fieldName + " varchar,");
            } else if(filedType.equals(IntegerField.class)) {
                sql.append(fieldName + " INTEGER,");
            }
        }
        // The mId clause already ends in a comma, so this always trims exactly one trailing comma
        // before the column list is closed.
        if(sql.toString().endsWith(",")) {
            sql.deleteCharAt(sql.length()-1);
        }
        sql.append(")");
        Log.d("FIELD" , sql.toString());
        DataBaseHelper.exec(sql.toString());
        Log.d("FIELD" , "表建立完毕");
    }

    public static void dropTable(Context ctx, String tableName) {
        
    }

    public static void close() {
        if(sqLiteDatabase !=null) {
            sqLiteDatabase.close();
        }
    }


    /**
     * Runs a statement without bind arguments; the text is logged under TAG before execution.
     */
    public static void exec(String sql) {
        Log.d(TAG, sql);
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * The arguments are only joined into the log line; the SQL and bindArgs are passed to execSQL
     * unchanged.
     */
    public static void exec(String sql, Object[] bindArgs) {
        StringBuffer logSb = new StringBuffer("sql ");
        if(bindArgs!=null) {
            for(Object arg : bindArgs) {
                logSb.append(arg + " , ");
            }
            if(logSb.toString().endsWith(",")) {
                logSb.deleteCharAt(logSb.length()-1);
            }
        }
        Log.d(TAG, logSb.toString());
        sqLiteDatabase.execSQL(sql, bindArgs);
    }

    @SuppressWarnings("unchecked")
	public static boolean insert(Model model) {
        boolean result = false;
        if(model!=null) {
            Class modelClass = model.getClass();
            try {
                Field[] fields = ReflexUtil.getFields(modelClass);

                StringBuffer sql = new StringBuffer();
                sql.append("INSERT INTO " + modelClass.getSimpleName() + " (");

                StringBuffer placeholder = new StringBuffer("(");

                for (Field itemField : fields) {
                    Class<?> fieldType = itemField.getType();
                    String fieldName = itemField.getName();

                    if (fieldType.equals(CharField.class)) {
                        sql.append(fieldName + ",");
                    } else if (fieldType.equals(IntegerField.class)) {
                        sql.append(fieldName + ",");
                    }
                    placeholder.append("?,");
                }
                if (sql.toString().endsWith(",")) {
                    sql.deleteCharAt(sql.length() - 1);
                }
                if (placeholder.toString().endsWith(",")) {
                    placeholder.deleteCharAt(placeholder.length() - 1);
                }
                placeholder.append(")");
                sql.append(") VALUES " + placeholder.toString());

                Object values[] = new Object[fields.length];
                int i = 0;
                for (Field itemField : fields) { // 此处循环必须和表结构字段循环顺序保持一致
                    itemField.setAccessible(true);
                    // Each mapped member holds a field wrapper whose get() supplies the value to
                    // bind; a wrapper left null makes this line throw and the insert return false.
                    com.jalviren.db.field.Field value = (com.jalviren.db.field.Field) itemField.get(model);

                    Log.d("FIELD_VALUE", value.get() + "");

                    values[i++] = value.get();
                }

                Log.d("FIELD", sql.toString());

                sqLiteDatabase.execSQL(sql.toString(), values);

                result = true;
            } catch (Exception e) {
                ExceptionUtil.showException(e);
            }
        }
        return result;
    }

    /**
     * Capitalises the first letter, e.g. "title" becomes "Title"; a one-character name is
     * upper-cased whole.
     */
    private static String firstCharUpperCase(String string) {
        if(string.length()==1) {
            return string.toUpperCase();
        } else {
            string = string.substring(0,1).toUpperCase() + string.substring(1);
        }
        return string;
    }

    /**
     * Each call makes a new Selector around the handle held at that moment, so it must come after
     * createDataBase or open.
     */
    public static Selector getSelector() {
        return new Selector(sqLiteDatabase);
    }

    @SuppressWarnings("unchecked")
	public static boolean update(Model model) {
        boolean result = false;
        if(model!=null&&model.getMId()!=null&&model.getMId()>0) {
            Class modelClass = model.getClass();
            try {
                Field[] fields = ReflexUtil.getFields(modelClass);

                StringBuffer sql = new StringBuffer();
                sql.append("UPDATE " + modelClass.getSimpleName() + " SET ");

                ArrayList<Object> objs = new ArrayList<Object>();
                for (Field itemField : fields) {

                    itemField.setAccessible(true);
                    Class<?> fieldType = itemField.getType();
                    String fieldName = itemField.getName();
                    com.jalviren.db.field.Field value = (com.jalviren.db.field.Field) itemField.get(model);
                    Object fieldValue = value.get();
                    if(fieldValue!=null) {
                        objs.add(fieldValue);
                        if (fieldType.equals(CharField.class)) {
                            sql.append(fieldName + "=?,");
                        } else if (fieldType.equals(IntegerField.class)) {
                            sql.append(fieldName + "=?,");
                        }
                    }
                }

                Object[] values = new Object[objs.size()];
                for(int i=0;i<values.length; i++) {
                    values[i] = objs.get(i);
                }

                if (sql.toString().endsWith(",")) {
                    sql.deleteCharAt(sql.length() - 1);
                }

                // The id is written into the SQL text rather than bound; the check above
                // guarantees it is a positive Integer.
                sql.append(" WHERE "+ Model.MID+"=" + model.getMId());

                if (sql.toString().endsWith(",")) {
                    sql.deleteCharAt(sql.length() - 1);
                }

                Log.d("FIELD", sql.toString());

                sqLiteDatabase.execSQL(sql.toString(), values);

                result = true;
            } catch (Exception e) {
                ExceptionUtil.showException(e);
            }
        }

        return result;
    }

}
