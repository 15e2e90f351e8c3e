package com.jaltatia.smarturc;

/**
 * Attribute id arrays for obtainStyledAttributes, in ascending id order as it requires.
 */
public final class StyleableIds {

	/** GifView: index 0 = gif (reference), index 1 = paused (boolean). */
	public static final int[] GifView = R.styleable.GifView;

}
