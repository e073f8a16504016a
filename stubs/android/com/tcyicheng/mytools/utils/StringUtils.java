// Stand-in for the string helper of an outside tool library.
package com.tcyicheng.mytools.utils;

public class StringUtils {

	/** true for null, "" or white space only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
