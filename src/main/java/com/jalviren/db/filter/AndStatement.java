/*
 * Composed filter that joins its left and right statements with AND as the separator.
 */
package com.jalviren.db.filter;

public class AndStatement extends ComposedStatement {
	public AndStatement(Statement left, Statement right) {
		super(left, right);
		mSeparator = " AND ";
	}
}
