package com.jalviren.db.filter;

/**
 * Builds an ORDER BY clause that always compares with COLLATE NOCASE, so sorting ignores case
 * while numbers still sort as numbers.
 */
public class OrderBy {
	private String mOrderBy;
	
	/**
	 * A leading - sorts descending; a leading + or no prefix sorts ascending. Example: ("-name",
	 * "age") gives ORDER BY name COLLATE NOCASE DESC, age COLLATE NOCASE ASC.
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
				mOrderBy += order.substring(1) + " COLLATE NOCASE DESC";
			}else if(order.startsWith("+")) {
				mOrderBy += order.substring(1) + " COLLATE NOCASE ASC";
			}else {
				mOrderBy += order + " COLLATE NOCASE ASC";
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
