/*
 * Tears down Parse so the test application can initialise it again.
 */
package com.parse;

public class ParseReset {
	public static void destroy() {
		Parse.destroy();
	}
}
