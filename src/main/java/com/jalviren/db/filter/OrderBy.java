package com.jalviren.db.filter;

/**
 * Builds an ORDER BY clause that always compares with UPPER, so sorting ignores case.
 */
public class OrderBy {
	private String mOrderBy;
	
	/**
	 * A leading - sorts descending; a leading + or no prefix sorts ascending. Example: ("-name",
	 * "age") gives ORDER BY UPPER(name) DESC, UPPER(age) ASC.
	 */
	public OrderBy(String... orders) {
		boolean first = true;
		for(String order: orders) {
			if(!first) {
				mOrderBy += ", ";
			}else {
				// The first entry starts the text with a space so it follows " ORDER BY" cleanly.
				// Later entries are joined with ", ".
				mOrderBy = " ";
			}
			
			if(order.startsWith("-")) {
				mOrderBy += "UPPER(" + order.substring(1) + ") DESC";
			}else if(order.startsWith("+")) {
				mOrderBy += "UPPER(" + order.substring(1) + ") ASC";
			}else {
				mOrderBy += "UPPER(" + order + ") ASC";
			}
			if(first) {
				first = false;
			}
		}
	}
	
	@Override
	public String toString()
	{
		return " ORDER BY" + mOrderBy;
	}
}
