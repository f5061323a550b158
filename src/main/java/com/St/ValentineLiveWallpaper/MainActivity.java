/*
 * Full-screen launcher screen that ties Prividex and the iinmobi ad SDK to the activity lifecycle
 * and offers two buttons. One button raises the shared UIApplication.brojacReklama counter,
 * reports it to Prividex and opens the system live-wallpaper picker; the other opens a store web
 * page.
 */
package com.St.ValentineLiveWallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.prividex.Prividex;
import com.prividex.helper.PrividexListener;

public class MainActivity extends Activity implements PrividexListener {
	private int REQUEST_CODE = 1;
	Prividex prividex;
	int orientation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
		// Resets the counter that both the tap handler below and Reklama increment before passing
		// it to Prividex.actionAdd.
		UIApplication.brojacReklama = 0;

		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Orientation is passed to Prividex: 0 when the screen is taller than wide, 1 otherwise.
		if (metrics.widthPixels < metrics.heightPixels) {
			orientation = 0;
		} else {
			orientation = 1;
		}

		prividex = new Prividex(this, orientation, "EXAMPLE_PUBLISHER_ID", 1);
		prividex.setPrividexListener(this);
		prividex.init(0);

		final ImageView takeMeThereI = (ImageView) findViewById(R.id.takeMeThereI);
		final ImageView morelivewallpapers = (ImageView) findViewById(R.id.moreLiveWallI);

		takeMeThereI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The counter is raised first, so Prividex receives the new value, for example 1
				// on the first tap after a reset.
				UIApplication.brojacReklama += 1;
				prividex.actionAdd(UIApplication.brojacReklama);

				// From API 16 the picker opens with this package's WallpaperActivity service
				// preselected; the component is built from the package name, so the service class
				// must keep that name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					ComponentName component = new ComponentName(
							getPackageName(), getPackageName()
									+ ".WallpaperActivity");
					Intent intent = new Intent(
							"android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
					intent.putExtra(
							"android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
							component);
					startActivity(intent);
				} else {
					// Before API 16 no component can be preselected, so the toast names the entry
					// to pick in the generic chooser.
					Toast toast = Toast.makeText(MainActivity.this,
							"Choose '"
									+ MainActivity.this
											.getString(R.string.app_name)
									+ "' in the list to start the Live Wallpaper.",
							Toast.LENGTH_LONG);
					toast.show();
					Intent intent = new Intent(
							"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
					startActivity(intent);
				}

			}
		});
		morelivewallpapers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(browserIntent);

			}
		});

	}

	@Override
	public void onSuccessfullyLoad() {

	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onAppExitFinished() {

	}

	@Override
	public void onBackPressed() {
		
				// Prividex is told about the exit before the activity finishes.
				prividex.onAppExit();		
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		// Prividex is stopped before the superclass and the ad SDK after it; onStart reports
		// activityStart after super.onStart().
		prividex.onStop();
		super.onStop();
		com.iinmobi.adsdk.AdSdk.getInstance().activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.iinmobi.adsdk.AdSdk.getInstance().activityStart(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The ad SDK sees every touch first; default handling runs only when the SDK does not
		// consume the event.
		if (com.iinmobi.adsdk.AdSdk.getInstance().onTouchEvent(event)) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	

}
