/*
 * Keeps a fixed array of two attribute resource ids in one shared place.
 */
package com.galtator.android;

public final class StyleableIds {

	// attribute resource ids
	public static final int[] attrIds = new int[] {
		2130771968, 2130771969
	};
}
