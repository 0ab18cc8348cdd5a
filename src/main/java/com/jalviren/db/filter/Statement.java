/*
 * Base filter condition rendered as key, operator and single-quoted value. Integer values are
 * stored as their decimal string, and the constructors without an operator argument set it to =.
 */
package com.jalviren.db.filter;

import java.util.HashSet;
import java.util.Set;

public class Statement
{
	protected String mKey;
	protected String mOperator;
	protected String mValue;
	
	public Statement() {
		
	}
	
	public Statement(String field, int value) {
		this.mKey = field;
		this.mOperator = "=";
		this.mValue = String.valueOf(value);
	}
	
	public Statement(String field, String operator, int value) {
		this.mKey = field;
		this.mOperator = operator;
		this.mValue = String.valueOf(value);
	}
	
	public Statement(String field, String value) {
		this.mKey = field;
		this.mOperator = "=";
		this.mValue = value;
	}
	
	public Statement(String field, String operator, String value) {
		this.mKey = field;
		this.mOperator = operator;
		this.mValue = value;
	}
	
	
	
	/**
	 * Returns a new set holding only this statement's key.
	 */
	public Set<String> getKeys()
	{
		Set<String> keys = new HashSet<String>();
		keys.add(mKey);
		return keys;
	}
	
	public void setKey(String key) {
		mKey = key;
	}
	
	@Override
	public String toString()
	{
		// Every value is quoted, numbers included, so ("age", ">", 5) renders as age > '5', and
		// quote doubles any single quotes inside the value.
		return mKey + " " + mOperator + " '" + quote(mValue) + "'";
	}
	
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
