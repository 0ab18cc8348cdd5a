/*
 * Renders a key IN (...) filter clause, quoting every listed value as a string literal.
 */
package com.jalviren.db.filter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InStatement extends Statement {
	
	private List<Object> mValues;
	
	public InStatement(String key, List<Object> values) {
		mKey = key;
		mValues = values;
	}
	
	private String getList() {
		if (mValues == null) {
			return null;
		}
		String[] quoted = new String[mValues.size()];
		for (int i = 0; i < quoted.length; i++) {
			Object value = mValues.get(i);
			// A null element becomes an empty string and single quotes are doubled, so for [a,
			// it's] the join with ',' gives a','it''s, which toString wraps as ('a','it''s').
			quoted[i] = value == null ? "" : value.toString().replace("'", "''");
		}
		return StringUtils.join(quoted, "','");
	}

	@Override
	public String toString()
	{
		return mKey + " IN " + "('" + getList() + "')";
	}
}
