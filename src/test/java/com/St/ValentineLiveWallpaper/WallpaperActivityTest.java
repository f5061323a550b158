/*
 * Drives the live wallpaper's engine directly under Robolectric and checks its drawing, animation,
 * input and settings. startEngine gives each test a fresh service and an engine created on a
 * 480x800 surface. frame() renders one frame into a bitmap, drawable() decodes a resource for
 * comparison, and tap() replays a touch. Motion is stepped either by idling the main looper, which
 * runs the engine's scheduled frames, or by calling update(null) directly.
 */
package com.St.ValentineLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
	private WallpaperActivity service;
	private WallpaperActivity.CubeEngine engine;

	@Before
	public void startEngine() {
		service = Robolectric.buildService(WallpaperActivity.class).create().get();
		engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// A height of 800 gives a speed of 4, which the motion checks below rely on.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
	}

	private Bitmap drawable(int id) {
		return BitmapFactory.decodeResource(service.getResources(), id);
	}

	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		engine.drawAll(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Down, two touch-point draws with no canvas, then up; each tests assumes this adds exactly
	 * one sprite.
	 */
	private void tap(int x, int y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.drawTouchPoint(null);
		engine.drawTouchPoint(null);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void wallpaperDrawsTheBackgroundAndAnimatesSpritesWhileVisible() {
		ServiceInfo info = service.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName()),
				PackageManager.GET_META_DATA).get(0).serviceInfo;
		assertEquals(WallpaperActivity.class.getName(), info.name);
		assertEquals("android.permission.BIND_WALLPAPER", info.permission);
		assertEquals(R.xml.wallpaper, info.metaData.getInt("android.service.wallpaper"));

		assertEquals(13, engine.elements.size());
		Bitmap withSprites = frame();
		// The corner pixel is background colour, while the centre shows a different colour.
		assertEquals(0xFFF772A7, withSprites.getPixel(0, 0));
		assertEquals(0xFF5A0F2E, withSprites.getPixel(240, 400));

		engine.onVisibilityChanged(true);
		// A preview engine that closes leaves the running one animating.
		WallpaperActivity.CubeEngine preview = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		// Destroying the preview's surface must not stop the frames already scheduled for the
		// first engine.
		preview.onSurfaceDestroyed(preview.getSurfaceHolder());
		Elements first = engine.elements.get(0);
		int y = first.y, alpha = first.alpha;
		float scale = first.scale;
		// 20 ms of looper time runs one step: y falls by the speed 4, alpha rises by 1 and scale
		// shrinks by 0.01.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(y - 4, first.y);
		assertEquals(alpha + 1, first.alpha);
		assertEquals(scale - 0.01f, first.scale, 0.0001f);

		engine.onVisibilityChanged(false);
		y = first.y;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once hidden, no further frames run, so a full second leaves y unchanged.
		assertEquals(y, first.y);

		engine.elements.clear();
		// With the sprites removed the frame differs, so the sprites are drawn over the
		// background.
		assertFalse(withSprites.sameAs(frame()));
	}

	@Test
	public void speedAddsThreeFrom800AndFourMoreFrom900() {
		// Worked table: 799 gives 1; 800 and 899 give 1+3=4; 900 gives 4+4=8.
		int[] heights = { 799, 800, 899, 900 };
		int[] speeds = { 1, 4, 4, 8 };
		for (int i = 0; i < heights.length; i++) {
			engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, heights[i]);
			assertEquals(speeds[i], service.yOffset);
		}
	}

	@Test
	public void tapsAddSpritesInTurnAndDropThemOffScreen() {
		// The 13 starting sprites take indices 0 to 12, so tap i lands at index 13+i, with
		// drawables taken in this order.
		int[] turn = { R.drawable.e2, R.drawable.e5, R.drawable.e6, R.drawable.e1 };
		for (int i = 0; i < turn.length; i++) {
			tap(100 + i, 200);
			assertEquals(14 + i, engine.elements.size());
			Elements added = engine.elements.get(13 + i);
			assertTrue(added.b.sameAs(drawable(turn[i])));
			assertEquals(100 + i, added.x);
			assertEquals(200, added.y);
			assertTrue(added.generate);
		}
		// A tapped sprite pushed past the top is removed, not wrapped: 17 sprites become 16.
		engine.elements.get(16).y = 3;
		engine.update(null);
		assertEquals(16, engine.elements.size());
	}

	@Test
	public void updateTurnsScaleAndAlphaAtTheirBoundsAndWrapsToTheBottom() {
		Elements sprite = engine.elements.get(0);
		// Values just inside the upper bounds: one update crosses them and sets both tags, and the
		// next steps back to the starting values. y=3 with speed 4 passes the top, so this
		// starting sprite wraps to the height 800.
		sprite.scale = 0.795f;
		sprite.alpha = 249;
		sprite.y = 3;
		engine.update(null);
		assertTrue(sprite.scaleTag);
		assertTrue(sprite.alphaTag);
		assertEquals(800, sprite.y);
		engine.update(null);
		assertEquals(0.795f, sprite.scale, 0.0001f);
		assertEquals(249, sprite.alpha);

		// Values just inside the lower bounds: one update turns both tags back off.
		sprite.scale = 0.305f;
		sprite.alpha = 51;
		engine.update(null);
		assertFalse(sprite.scaleTag);
		assertFalse(sprite.alphaTag);
	}

	@Test
	public void swipingRightLeftOrToTheMiddleTurnsTheSprites() {
		Elements sprite = engine.elements.get(0);
		// With a step of 0.25, an offset of 0.75 turns +1 per update, 0.25 turns -1, and 0.5 stops
		// turning.
		float[] offsets = { 0.75f, 0.25f, 0.5f };
		int[] turns = { 1, -1, 0 };
		for (int i = 0; i < offsets.length; i++) {
			engine.onOffsetsChanged(offsets[i], 0, 0.25f, 0, 0, 0);
			int rotate = sprite.rotate;
			engine.update(null);
			assertEquals(rotate + turns[i], sprite.rotate);
		}
	}

	@Test
	public void editingThePreferencesSwapsBackgroundAndSpeed() {
		// The preferences file name is the color string plus "Wallpapersettings"; commit() makes
		// the change visible before the asserts, and speed 5 at height 800 gives 5+3=8.
		service.getSharedPreferences(service.getString(R.string.color) + "Wallpapersettings", 0)
				.edit().putString("test_bg", "e3").putString("test_speed", "5").commit();
		assertTrue(service.bg.sameAs(drawable(R.drawable.e3)));
		assertEquals(5 + 3, service.yOffset);
	}

	@Test
	public void destroyingTheEngineOpensReklamaInANewTask() {
		// A service has no task of its own, so the activity it starts needs
		// FLAG_ACTIVITY_NEW_TASK.
		engine.onDestroy();
		Intent next = shadowOf(service).getNextStartedActivity();
		assertEquals(Reklama.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Reklama reklama = Robolectric.buildActivity(Reklama.class, next).create().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reklama.getRequestedOrientation());
		// Reklama creates its client with type 1, initialises it and counts one ad, then closes
		// itself.
		assertEquals("[new(0, EXAMPLE_PUBLISHER_ID, 1), init(1), actionAdd(1)]",
				reklama.prividex.calls.toString());
		assertEquals(1, UIApplication.brojacReklama);
		assertTrue(reklama.isFinishing());
	}
}
