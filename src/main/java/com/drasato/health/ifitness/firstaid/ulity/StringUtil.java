/*
 * Holds one null-safe emptiness test for strings.
 */
package com.drasato.health.ifitness.firstaid.ulity;

public class StringUtil {

	/**
	 * True for null and for "", false for anything else, blanks included.
	 */
	public static boolean isNullOrEmpty(String str) {
		// The null check comes first, so length() never runs on null.
		return str == null || str.length() == 0;
	}
}
