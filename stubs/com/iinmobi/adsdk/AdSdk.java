/*
 * Stand-in for the iinmobi ad SDK, which is not served: it shows no ads and only writes each call
 * to the log under the tag "AdSdk". A touch is never consumed.
 */
package com.iinmobi.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class AdSdk {
	private static final String TAG = "AdSdk";
	private static final AdSdk INSTANCE = new AdSdk();

	public static AdSdk getInstance() {
		return INSTANCE;
	}

	public void start(Context context) {
		Log.i(TAG, "start " + context.getClass().getSimpleName());
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "onTouchEvent " + MotionEvent.actionToString(event.getAction()));
		return false;
	}
}
