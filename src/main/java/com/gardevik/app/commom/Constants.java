package com.gardevik.app.commom;

public class Constants {
	/** Debug logging and SDK log level; switched on the About screen. */
	public static boolean DEVELOP_MODE = false;

	/**
	 * Subject id of each item of R.array.network_firstcategory; -1 where the item opens its own
	 * screen (positions 0, 5, 7).
	 */
	public static final int[] SUBJECT_ID = { -1, 1, 2, 3, 4, -1, 5, -1 };
}
