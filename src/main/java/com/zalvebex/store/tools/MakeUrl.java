/*
 * Sorts request entries into String natural order, so the signature sees them in the same order
 * however they were added.
 */
package com.zalvebex.store.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Orders the "key=value" entries of a request for its signature. */
public class MakeUrl {

	/**
	 * Sorts the given list in place (callers join the list they passed, not the result) and
	 * returns its entries as an ArrayList.
	 */
	public static ArrayList<String> GetSign(List<String> list) {
		// Natural order compares char codes, so "app_key=…" comes before "app_name=…" because 'k'
		// comes before 'n'.
		Collections.sort(list);
		if (list instanceof ArrayList) {
			return (ArrayList<String>) list;
		}
		return new ArrayList<String>(list);
	}
}
