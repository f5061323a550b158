/*
 * Short-lived activity that the wallpaper engine starts when it is destroyed: it locks small
 * screens to portrait, creates Prividex with init(1) and finishes at the end of onCreate. When
 * Prividex reports a successful load, it raises the shared UIApplication.brojacReklama counter and
 * passes the new value to actionAdd.
 */
package com.St.ValentineLiveWallpaper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.prividex.Prividex;
import com.prividex.helper.PrividexListener;

public class Reklama extends Activity implements PrividexListener {
	Prividex prividex;
	int orientation;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();

		// Screens under 6 inches diagonal are locked to portrait
		double wi = (double) metrics.widthPixels / (double) metrics.densityDpi;
		double hi = (double) metrics.heightPixels / (double) metrics.densityDpi;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		// For example 1080x1920 pixels at 480 dpi gives 2.25 by 4 inches, a diagonal of about
		// 4.59, so portrait is forced.
		double screenInches = Math.sqrt(x + y);
		if (screenInches < 6) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (metrics.widthPixels < metrics.heightPixels) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		prividex = new Prividex(this, orientation, "EXAMPLE_PUBLISHER_ID", 1);
		prividex.setPrividexListener(this);
		prividex.init(1);
		// finish() is called right after init(1), so the activity closes without showing any
		// content.
		finish();

	}

	@Override
	protected void onStop() {
		prividex.onStop();
		super.onStop();
	}

	@Override
	public void onSuccessfullyLoad() {
		UIApplication.brojacReklama += 1;
		prividex.actionAdd(UIApplication.brojacReklama);
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onAppExitFinished() {

	}

}
