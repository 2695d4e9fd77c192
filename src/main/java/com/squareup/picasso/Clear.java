/*
 * Empties a Picasso instance's memory cache; it sits in Picasso's package to reach the
 * package-private cache field.
 */
package com.squareup.picasso;

public class Clear {

	public static void clearCache(Picasso p) {
		p.cache.clear();
	}
}
