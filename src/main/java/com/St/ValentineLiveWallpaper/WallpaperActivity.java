/*
 * Live wallpaper service whose engine redraws about every 20 ms while visible: a solid fill, a
 * background bitmap named by the test_bg preference and stretched to the surface, and a list of
 * Elements sprites. Each frame update() pulses every sprite's scale and alpha, rotates sprites
 * while the home screen is scrolled off center, and moves them up by yOffset pixels. Taps add a
 * sprite at the touch point. The service and engine share bg, height and yOffset through the
 * service's fields, and preference edits recompute them through onSharedPreferenceChanged.
 * Destroying the engine starts Reklama.
 */
package com.St.ValentineLiveWallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class WallpaperActivity extends WallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Created on the thread that builds the service; it reposts mDrawCube to keep the frame loop
	 * running.
	 */
	private final Handler mHandler = new Handler();
	Bitmap bg;
	/**
	 * Null until onCreate fills it; CubeEngine's constructor opens preferences with it, so
	 * onCreate must run before onCreateEngine.
	 */
	public static String SHARED_PREFS_NAME = null;
	private SharedPreferences mPrefs;
	/**
	 * Surface height in pixels, set in onSurfaceChanged; it is 0 before the first surface change
	 * and, being a service field, a new engine starts with the last engine's height.
	 */
	int height;
	int yOffset;
	int speed;
	public float scale;

	public void onCreate() {
		super.onCreate();
		SHARED_PREFS_NAME = getString(R.string.color) + "Wallpapersettings";
		scale = this.getResources().getDisplayMetrics().density;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new CubeEngine();
	}

	/**
	 * Ignores key and rereads both preferences. Example: test_speed "1" with height 1920 gives 1 +
	 * 3 + 4 = 8 pixels per frame, height 850 gives 4, and height 700 gives 1. A non-numeric speed
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		String shape = sharedPreferences.getString("test_bg",
				getString(R.string.firstPicture));
		String speed = sharedPreferences.getString("test_speed", "1");
		yOffset = Integer.valueOf(speed);

		if (height >= 800) {
			yOffset = yOffset + 3;
		}

		if (height >= 900) {
			yOffset = yOffset + 4;
		}

		int resID = getResources().getIdentifier(shape, "drawable",
				getPackageName());

		bg = BitmapFactory.decodeResource(getResources(), resID);
	}

	/**
	 * Drives one wallpaper surface; it owns the sprite list plus the touch and scroll state that
	 * drawFrame and update read.
	 */
	class CubeEngine extends Engine {

		private boolean mVisible;
		private final Paint mPaint = new Paint();
		private final Paint mPaintBG = new Paint();
		private float mTouchX = -1;
		private float mTouchY = -1;
		int tapCount;
		/**
		 * 0 when centered, 1 right of center, 2 left of center; update() turns this into rotation.
		 */
		private int changeScrean = 0;
		/**
		 * Set once a press has added a sprite and cleared on the next non-DOWN event, so one press
		 * adds at most one sprite.
		 */
		boolean tapFlag = false;
		Canvas c;
		SurfaceHolder holder;
		ArrayList<Elements> elements = new ArrayList<Elements>();
		private float mCenterX;
		private float mCenterY;

		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		CubeEngine() {

			mPaint.setTextSize(72);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(false);

			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);

			// Registering sends later preference edits to onSharedPreferenceChanged; the direct
			// call fills bg and yOffset now.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(WallpaperActivity.this);
			onSharedPreferenceChanged(mPrefs, null);

			String shape = mPrefs.getString("test_bg", getString(R.string.firstPicture));
			speed = Integer.valueOf(mPrefs.getString("test_speed", "1"));
			// This resets yOffset to the bare speed, so the height bonuses are added again below.
			yOffset = speed;
			
			int resID = getResources().getIdentifier(shape, "drawable",
					getPackageName());
			bg = BitmapFactory
					.decodeResource(getResources(), resID);

			// Positions scale a fixed layout by density and add 0.5 before truncating: 20.3333 at
			// density 2 gives 41.17, stored as 41. Starting sprites all have generate false, so
			// they wrap to the bottom instead of being removed.
			Elements srce1 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e1), (int) (20.3333 * scale
					+ 0.5), (int) (533.3333 * scale + 0.5), 0.8f, 1, false, 50);
			Elements srce2 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e2),
					(int) (100 * scale + 0.5f),
					(int) (450.3333 * scale + 0.5), 0.9f, 57, false, 120);
			Elements zvezda1 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e3), (int) (120 * scale + 0.5f),
					(int) (500.3333 * scale + 0.5), 0.5f, 27, false, 180);
			Elements zvezda2 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e4), (int) (200 * scale + 0.5f),
					(int) (255.3333 * scale + 0.5), 0.7f, 95, false, 220);
			Elements zvezda3 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e5), (int) (240 * scale + 0.5f),
					(int) (150.3333 * scale + 0.5), 0.4f, 25, false, 20);
			Elements zvezda4 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e6), (int) (280 * scale + 0.5f),
					(int) (350.3333 * scale + 0.5), 0.2f, 95, false, 255);
			Elements zvezda5 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e7), (int) (35 * scale + 0.5f),
					(int) (400.3333 * scale + 0.5), 0.5f, 120, false, 25);
			Elements zvezda6 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e8), (int) (175 * scale + 0.5f),
					(int) (100.3333 * scale + 0.5), 0.9f, 2, false, 200);
			Elements zvezda7 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e9), (int) (280 * scale + 0.5f),
					(int) (300.3333 * scale + 0.5), 0.7f, 25, false, 200);
			Elements srce4 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e1), (int) (50.3333 * scale
					+ 0.5), (int) (533.3333 * scale + 0.5), 0.5f, 250, false,
					155);
			Elements srce5 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e2), (int) (150.3333 * scale
					+ 0.5), (int) (500.3333 * scale + 0.5), 0.72f, 200, false,
					24);
			Elements zvezda8 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e8), (int) (300 * scale + 0.5f),
					(int) (533.3333 * scale + 0.5), 0.3f, 2, false, 255);
			Elements zvezda9 = new Elements(BitmapFactory.decodeResource(
					getResources(), R.drawable.e9),
					(int) (20 * scale + 0.5f), (int) (250.3333 * scale + 0.5),
					0.1f, 25, false, 200);

			
			
			elements.add(srce1);
			elements.add(srce2);
			elements.add(zvezda1);
			elements.add(zvezda2);
			elements.add(zvezda3);
			elements.add(zvezda4);
			elements.add(zvezda5);
			elements.add(zvezda6);
			elements.add(zvezda7);
			elements.add(srce4);
			elements.add(srce5);
			elements.add(zvezda8);
			elements.add(zvezda9);
			
			
			if (height >= 800) {
				yOffset = yOffset + 3;
			}

			if (height >= 900) {
				yOffset = yOffset + 4;
			}
			// mVisible is still false here, so this draws at most once and schedules nothing.
			drawFrame();
		}

		Matrix m = new Matrix();

		public void onCreate(SurfaceHolder surfaceHolder) {

			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);

		}

		@Override
		public void onDestroy() {

			super.onDestroy();
			// Pending frames are cancelled first; starting an activity from a service needs
			// FLAG_ACTIVITY_NEW_TASK.
			mHandler.removeCallbacks(mDrawCube);
			Intent i = new Intent(getApplicationContext(), Reklama.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			// Becoming visible restarts the loop through drawFrame; hiding cancels the pending
			// frame, and mVisible false stops drawFrame from reposting.
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int h) {

			super.onSurfaceChanged(holder, format, width, height);
			mCenterX = 0;
			mCenterY = 0;
			height = h;
			// The speed depends on the height, which is known only now.
			onSharedPreferenceChanged(mPrefs, null);
			getSurfaceHolder();
			c = null;

		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {

			super.onSurfaceDestroyed(holder);

			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

			// xOffset runs from 0 on the leftmost home page to 1 on the rightmost; 0.75, for
			// example, sets 1, so sprites turn one degree more per frame.
			if (xOffset > 0.5)
				changeScrean = 1;
			else if (xOffset < 0.5)
				changeScrean = 2;
			else
				changeScrean = 0;

			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			// Any action other than DOWN, including MOVE and UP, clears the point, so a sprite is
			// added only if a frame is drawn before the next event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
			} else {
				tapFlag = false;
				mTouchX = -1;
				mTouchY = -1;
			}
			super.onTouchEvent(event);
		}

		/**
		 * Unlocking in finally posts the canvas even if drawing throws. update() runs after
		 * posting, so its changes appear in the next frame.
		 */
		void drawFrame() {

			holder = getSurfaceHolder();
			c = null;

			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawAll(c);
					drawTouchPoint(c);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// drawFrame is also called on visibility, offset and construction, so dropping the
			// pending post first keeps a single 20 ms loop.
			mHandler.removeCallbacks(mDrawCube);

			if (mVisible) {
				update(c);
				mHandler.postDelayed(mDrawCube, 20);
			}
		}

		void drawAll(Canvas c) {

			c.save();
			c.translate(mCenterX, mCenterY);

			c.drawColor(Color.parseColor("#F772A7"));

			c.drawBitmap(bg, new Rect(0,0,bg.getWidth(),bg.getHeight()), new Rect(0,0,c.getWidth(),c.getHeight()),mPaintBG);

			for (int i = 0; i < elements.size(); i++) {

				// Scale and rotation apply about the bitmap's top-left corner before translating
				// to (x, y), so sprites pivot on that corner.
				Matrix m = new Matrix();
				m.postScale(elements.get(i).scale, elements.get(i).scale);
				m.postRotate(elements.get(i).rotate);
				m.postTranslate(elements.get(i).x, elements.get(i).y);
				mPaint.setAlpha(elements.get(i).alpha);

				c.drawBitmap(elements.get(i).b, m, mPaint);

			}

			c.restore();
		}

		// Pulses scale and alpha, rotates on page swipes and moves elements upward
		public void update(Canvas c) {

			for (int i = 0; i < elements.size(); i++) {

				// Scale moves 0.01 per frame and turns at 0.8 and 0.3: a sprite at 0.8 grows to
				// 0.81, flips, then shrinks for about 51 frames.
				if (elements.get(i).scaleTag == false) {
					elements.get(i).scale += 0.01f;
				} else {
					elements.get(i).scale -= 0.01f;
				}

				if (elements.get(i).scale >= 0.8) {
					elements.get(i).scaleTag = true;
				} else if (elements.get(i).scale <= 0.3) {
					elements.get(i).scaleTag = false;
				}

				// Alpha moves 1 per frame between 50 and 250, taking 200 frames to climb from 50
				// to 250.
				if (elements.get(i).alphaTag == false) {
					elements.get(i).alpha += 1;
				} else {
					elements.get(i).alpha -= 1;
				}

				if (elements.get(i).alpha >= 250) {
					elements.get(i).alphaTag = true;
				} else if (elements.get(i).alpha <= 50) {
					elements.get(i).alphaTag = false;
				}

				if (changeScrean == 1) {
					elements.get(i).rotate += 1;
				} else if (changeScrean == 2) {
					elements.get(i).rotate -= 1;
				}

				// A sprite above 0 or below height wraps to the bottom, or if tap-created has its
				// bitmap recycled and is removed; i-- keeps the element shifted into slot i from
				// being skipped.
				elements.get(i).y = elements.get(i).y - yOffset;
				if (elements.get(i).y < 0 || elements.get(i).y > height) {
					if (elements.get(i).generate == true) {
						elements.get(i).b.recycle();
						System.gc();
						elements.remove(i);
						i--;
					} else {
						elements.get(i).y = height;
					}

				}
			}

		}

		/**
		 * tapCount starts at 0 and is raised before choosing, so taps cycle through e2, e5, e6 and
		 * e1 at scales 0.7, 0.8, 0.9 and 0.6; each tap decodes a fresh bitmap, which update()
		 * recycles once the sprite leaves the screen.
		 */
		void drawTouchPoint(Canvas c) {

			if (mTouchX >= 0 && mTouchY >= 0 && tapFlag == false) {

				tapFlag = true;
				int tocX = (int) mTouchX;
				int tocY = (int) mTouchY;
				tapCount++;
				tapCount %= 4;

				if (tapCount == 0) {
					Elements srce1 = new Elements(BitmapFactory.decodeResource(
							getResources(), R.drawable.e1), tocX, tocY, 0.6f,
							1, true, 255);
					elements.add(srce1);
				} else if (tapCount == 1) {
					Elements srce2 = new Elements(BitmapFactory.decodeResource(
							getResources(), R.drawable.e2), tocX, tocY, 0.7f,
							57, true, 255);
					elements.add(srce2);
				} else if (tapCount == 2) {
					Elements zvezda1 = new Elements(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.e5), tocX, tocY, 0.8f, 25, true,
							255);
					elements.add(zvezda1);
				} else {
					Elements zvezda2 = new Elements(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.e6), tocX, tocY, 0.9f, 95, true,
							255);
					elements.add(zvezda2);
				}

			}
		}

	}
}
