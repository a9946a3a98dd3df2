package com.parse;

/** Reaches the package-private Parse.destroy(). */
public class ParseReset {
	public static void destroy() {
		Parse.destroy();
	}
}
