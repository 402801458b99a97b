/*
 * Treats null and the zero-length string alike as empty; whitespace counts as text.
 */
package com.mivorix.free.model;

public class StringHelper {

	public static boolean isNotEmpty (String text) {
		return text != null && !text.isEmpty();
	}
}
