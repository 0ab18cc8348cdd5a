/*
 * Creates the product table the first time the database is created and keeps a writable handle
 * opened during construction; onUpgrade does nothing.
 */
package com.zalvebex.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local "product" database and creates its single "product" table; the database file
 * and the table share the name.
 */
public class DBHelp extends SQLiteOpenHelper {
	/**
	 * 版本
	 */
	private static int version = 1;
	/**
	 * 表名
	 */
	private static final String TAB_NAME = "product";
	
	private static final String DB_NAME = "product";

	public DBHelp(Context context) {
		super(context,DB_NAME,null,version);
	}
	
	private SQLiteDatabase db;

	{
		// Instance initializers run right after the super constructor, so constructing DBHelp
		// opens the database at once and, on first use, runs onCreate before the constructor
		// returns.
		db = this.getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id, productid, cakeid, num and isCheck are integers; every other column is text,
		// and _id autoincrements as the primary key.
		String tabStr = new StringBuffer()
		.append("create table ").append(TAB_NAME).append("(")
		.append("_id").append(" integer primary key autoincrement, ")
		.append("productid").append(" integer, ")
		.append("safeInventory").append(" text,")
		.append("remainInventory").append(" text,")
		.append("createDate").append(" text,")
		.append("distribution").append(" text,")
		.append("name").append(" text,")
		.append("means").append(" text,")
		.append("resourse").append(" text,")
		.append("brand").append(" text,")
		.append("keepFresh").append(" text,")
		.append("cakeid").append(" integer,")
		.append("sweet").append(" text,")
		.append("currentPrice").append(" text,")
		.append("oldPrice").append(" text,")
		.append("size").append(" text,")
		.append("supplyNo").append(" text,")
		.append("num").append(" integer,")
		.append("date").append(" text,")
		.append("isCheck").append(" integer)")
		.toString();
		db.execSQL(tabStr);
	}


	/**
	 * Empty, and version stays 1, so a changed onCreate schema only reaches devices whose database
	 * file does not exist yet.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
