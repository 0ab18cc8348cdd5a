/*
 * Renders a LIKE filter, where a leading ^ on the key anchors the match at the start of the value.
 */
package com.jalviren.db.filter;

public class LikeStatement extends Statement {
	
	private boolean mMatchBeginning = false;
	
	public LikeStatement(String key, String value) {
		super(parseKey(key), value);
		if(key.substring(0, 1).equals("^")) {
			mMatchBeginning = true;
		}
	}

	private static String parseKey(String key) {
		if(key.substring(0, 1).equals("^")) {
			return key.substring(1);
		}else {
			return key;
		}
		
	}

	@Override
	public String toString()
	{
		String stmt = mKey + " LIKE '";
		// Without the ^ a leading % is added, so ("^name", "Jo") gives name LIKE 'Jo%' and
		// ("name", "Jo") gives name LIKE '%Jo%'.
		if(!mMatchBeginning) {
			stmt += "%";
		}
		stmt += (mValue == null ? null : mValue.replace("'", "''")) + "%'";
		return stmt;
	}
}
