/*
 * Formats a nullable Double as text with DecimalFormat, using two decimals by default and a fixed
 * string for null.
 */
package com.jalviren.androidutils;

import java.text.DecimalFormat;

public class DoubleFormat {
	
	public static String format(Double price) {
		// For example, 3.456 becomes "3.46".
		return format(price, "0.00");
	}
	
	public static String format(Double price, String pattern) {
		String priceFormat = null;
		// Null returns "0.0", which differs from the "0.00" the default pattern gives for zero.
		if(price == null) {
			priceFormat = "0.0";
		} else {
			DecimalFormat df = new DecimalFormat(pattern);
			priceFormat = df.format(price);
		}
		return priceFormat;
	}
}
