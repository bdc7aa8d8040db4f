/*
 * Reads the default display's metrics through the activity's window manager into a new
 * DisplayMetrics on each call, and returns its width or height in pixels.
 */
package com.zennenix.sdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for laying out template images.
 */
public class ImageUtils {

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
