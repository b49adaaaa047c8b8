package com.solrilia.util.android;

import android.app.Activity;
import android.graphics.RectF;
import android.widget.Toast;

public class AndroidUtils {

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Grows the rect by dx on the left and right and dy on the top and bottom; negative values
	 * shrink it.
	 */
	public static void expandRect(RectF rect, float dx, float dy) {
		rect.inset(-dx, -dy);
	}
}
