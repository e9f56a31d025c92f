/*
 * Stand-in for the promotion library's tracker, which no registry serves: it tracks nothing.
 */
package com.service.promotion.util.tracker;

import android.content.Context;
import android.util.Log;

public class PromotionTrackerHelper {

	public static void init(Context context, boolean debug) {
		Log.i("PromotionTrackerHelper", "init " + context.getPackageName());
	}
}
