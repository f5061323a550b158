/*
 * Launches the app through its launcher intent under Robolectric and checks the launcher
 * activity's screen, buttons and ad hooks. Ad calls are observed two ways: the AdSdk messages
 * written to the log under the "AdSdk" tag, and the calls list kept by the activity's Prividex
 * object. Each test starts from launch(), so every check runs on a fully set-up activity.
 */
package com.St.ValentineLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Keeps the messages in the order they were logged, so a test can compare the whole sequence
	 * as one string.
	 */
	private static List<String> adSdkLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Resolves the activity from the package manager's launch intent rather than naming the class,
	 * so the manifest's launcher entry is tested too; setup() then drives the activity through
	 * create, start and resume.
	 */
	private static ActivityController<MainActivity> launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.St.ValentineLiveWallpaper");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	@Test
	public void startOpensFullScreenMainAndTellsTheAdSdk() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UIApplication);
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		assertTrue((main.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(main.findViewById(R.id.takeMeThereI).isShown());
		assertTrue(main.findViewById(R.id.moreLiveWallI).isShown());
		// The whole list is compared as a string, so the order and number of calls matter:
		// construction with orientation 0 and type 1, then a single init(0).
		assertEquals("[new(0, EXAMPLE_PUBLISHER_ID, 1), init(0)]", main.prividex.calls.toString());

		// The false result and the logged ACTION_DOWN entry together show that the touch reached
		// the ad SDK and was not consumed.
		assertFalse(main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		controller.pause().stop();
		// Pause alone logs nothing; only the stop adds activityStop, after the start message from
		// the Application and the touch.
		assertEquals("[start UIApplication, activityStart MainActivity, onTouchEvent ACTION_DOWN,"
				+ " activityStop MainActivity]", adSdkLog().toString());
		assertTrue(main.prividex.calls.contains("onStop()"));
	}

	@Test
	public void takeMeThereCountsAndOpensTheWallpaperPreview() {
		MainActivity main = launch().get();
		main.findViewById(R.id.takeMeThereI).performClick();
		// One click must raise the counter by exactly one, so this assumes the counter starts this
		// test at zero.
		assertEquals(1, UIApplication.brojacReklama);
		assertTrue(main.prividex.calls.contains("actionAdd(1)"));

		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
		assertEquals(new ComponentName(main, WallpaperActivity.class), preview
				.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
	}

	@Test
	public void moreLiveWallpapersOpensTheStorePage() {
		MainActivity main = launch().get();
		main.findViewById(R.id.moreLiveWallI).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"),
				browser.getData());
	}

	@Test
	public void backTellsPrividexAndFinishes() {
		MainActivity main = launch().get();
		// Finishing is checked right after the exit call, so the back press must close the
		// activity on that same path.
		main.onBackPressed();
		assertTrue(main.prividex.calls.contains("onAppExit()"));
		assertTrue(main.isFinishing());
	}
}
