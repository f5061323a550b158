/*
 * Opens the app wall activity with extras describing three apps and checks the pixel pings, the
 * typed title, the grid cells, clicks, the analytics log, rating conversion and cell sizes.
 * appWall() builds the intent; the extra keys, spellings included, are the ones the activity
 * reads. A local HTTP server records the pixel requests, which arrive from background threads.
 * Analytics calls are read back from the "FlurryAgent" log tag, in order. Star images are
 * identified by the resource each drawable was created from.
 */
package com.prividex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prividex.R;
import com.prividex.helper.AppWallGridAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppWallTypeTest {
	/**
	 * Empty, half and full star resource ids, kept short so expected star rows fit on one line.
	 */
	private static final int E = R.drawable.cms_more_app_starempty;
	private static final int H = R.drawable.cms_more_app_starhalf;
	private static final int F = R.drawable.cms_more_app_starfull;

	private static ArrayList<String> list(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}

	/** Three apps: the first without a previous price, the third without a current price. */
	private static ActivityController<AppWallType> appWall(int orientation, String flurryApiKey,
			String pixelUrl) {
		// The prices are arranged so cells 0, 1 and 2 cover no previous price, both prices, and no
		// current price. The icon URLs are empty, so icons stay at the loading image. The pixel
		// list holds two URLs when a base URL is given and is empty otherwise.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWallType.class)
				.putExtra("appWallScreenTitle", "Top apps")
				.putExtra("customActivityOrientation", orientation)
				.putExtra("appWallListOfIconURLs", list("", "", ""))
				.putExtra("appWallLListOfTargetLinks", list("http://a.test/1", "http://a.test/2", "http://a.test/3"))
				.putExtra("appWallLListOfAppTitles", list("Hearts", "Roses", "Stars"))
				.putExtra("appWallLListOfAppDeveloper", list("Dev A", "Dev B", "Dev C"))
				.putExtra("appWallLListOfPrevoiusPrice", list("", "1.99$", "2.99$"))
				.putExtra("appWallLListOfCurrentPrice", list("0.99$", "Free", ""))
				.putExtra("appWallLListOfRatings", list("3.5", "4", "5"))
				.putExtra("appWallLListOfPixels", pixelUrl == null ? list() : list(pixelUrl + "/0", pixelUrl + "/1"))
				.putExtra("appWallLListOfAppsName", list("hearts", "roses", "stars"));
		// Without a key nothing is logged to analytics; the first test depends on this.
		if (flurryApiKey != null) {
			intent.putExtra("flurryApiKey", flurryApiKey);
		}
		return Robolectric.buildActivity(AppWallType.class, intent).setup();
	}

	private static int imageOf(View cell, int id) {
		// getCreatedFromResId tells which resource a drawable was decoded from, so images compare
		// as ids, not pixels.
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	private static List<String> flurryLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void appWallPingsPixelsTypesTheTitleAndShowsTheApps() throws Exception {
		final List<String> pinged = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port; each request is recorded, answered 200 with no
		// body (length -1) and closed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				pinged.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			AppWallType wall = appWall(AppWallType.ORIENTATION_PORTRAIT, null,
					"http://127.0.0.1:" + server.getAddress().getPort()).get();
			// Polls for up to 100 x 50 ms = 5 s until two pings arrive, then waits 200 ms more so
			// that a third ping would be caught by the exact count below.
			for (int i = 0; i < 100 && pinged.size() < 2; i++) {
				Thread.sleep(50);
			}
			Thread.sleep(200);
			assertEquals(2, pinged.size());
			assertTrue(pinged.containsAll(list("GET /0", "GET /1")));

			TextView title = (TextView) wall.findViewById(R.id.txtTitleText);
			// The title is typed a letter at a time by posted callbacks, so right after setup it
			// is incomplete; 50 ms of looper time types all 8 letters of "Top apps".
			assertTrue(title.getText().length() < "Top apps".length());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			assertEquals("Top apps", title.getText().toString());

			GridView grid = (GridView) wall.findViewById(R.id.image_grid_view);
			// Portrait gives a single column.
			assertEquals(1, grid.getNumColumns());
			assertEquals(3, grid.getAdapter().getCount());
			View cell = grid.getAdapter().getView(0, null, grid);
			assertEquals("Hearts", textOf(cell, R.id.txtAppTitle));
			assertEquals("Dev A", textOf(cell, R.id.txtAppDeveloper));
			assertEquals("0.99$", textOf(cell, R.id.txtCurrentPrice));
			assertEquals(R.drawable.cms_more_app_loading, imageOf(cell, R.id.imgAppIcon));
			// Rating 3.5 becomes three full stars, one half and one empty.
			assertEquals(Arrays.asList(F, F, F, H, E), Arrays.asList(imageOf(cell, R.id.imgStarOne),
					imageOf(cell, R.id.imgStarTwo), imageOf(cell, R.id.imgStarThree),
					imageOf(cell, R.id.imgStarFour), imageOf(cell, R.id.imgStarFive)));
			// The first app has no previous price, so its text and strike-through image are
			// hidden.
			assertEquals(View.INVISIBLE, cell.findViewById(R.id.txtPreviousPrice).getVisibility());
			assertEquals(View.INVISIBLE, cell.findViewById(R.id.imgPreviousPrice).getVisibility());

			// The same cell reused for an app with a previous price shows it again, struck through.
			assertEquals(cell, grid.getAdapter().getView(1, cell, grid));
			assertEquals("1.99$", textOf(cell, R.id.txtPreviousPrice));
			assertEquals(View.VISIBLE, cell.findViewById(R.id.txtPreviousPrice).getVisibility());
			assertEquals(View.VISIBLE, cell.findViewById(R.id.imgPreviousPrice).getVisibility());

			// Without a current price the previous one is hidden too.
			grid.getAdapter().getView(2, cell, grid);
			assertEquals(View.INVISIBLE, cell.findViewById(R.id.txtPreviousPrice).getVisibility());
			assertEquals(View.INVISIBLE, cell.findViewById(R.id.imgPreviousPrice).getVisibility());
			assertEquals(list(), flurryLog());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void tapOpensTheLinkAndTheSessionIsLogged() {
		// Passing a key turns on analytics logging; no pixels are given.
		ActivityController<AppWallType> controller = appWall(AppWallType.ORIENTATION_PORTRAIT, "KEY", null);
		AppWallType wall = controller.get();
		GridView grid = (GridView) wall.findViewById(R.id.image_grid_view);
		// Position 1 is the second app, so its link is opened.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent browser = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://a.test/2"), browser.getData());

		// Back and then stop add the close event, the end of the timed view event and the end of
		// the session.
		wall.onBackPressed();
		controller.pause().stop();
		List<String> log = flurryLog();
		assertEquals(list("onStartSession KEY", "onPageView"), log.subList(0, 2));
		// Regular expressions are used because the parameter maps may print other entries, in any
		// order.
		assertTrue(log.get(2).matches("logEvent viewAdd \\{addType=AppWallType\\} timed"));
		assertTrue(log.get(3).matches("logEvent clickOnAdd \\{.*appName=roses.*\\}"));
		assertTrue(log.get(4).startsWith("logEvent closeAdd"));
		assertEquals(list("endTimedEvent viewAdd", "onEndSession"), log.subList(5, 7));
	}

	@Test
	public void getRatingTurnsRatingStringsIntoFiveStars() {
		AppWallType wall = appWall(AppWallType.ORIENTATION_PORTRAIT, null, null).get();
		// Per the table below, only an exact .5 gives a half star; .7 becomes a full star; .0 and
		// a bare trailing dot add nothing; 7 is capped at five full stars; x.5, 4.25, empty and
		// "-" all give five empty stars.
		List<Integer[]> stars = wall.getRating(list("3.5", "3.7", "3.0", "4", "4.", "5.0", "7",
				"x.5", "4.25", "", "-"));
		Integer[][] expected = { { F, F, F, H, E }, { F, F, F, F, E }, { F, F, F, E, E },
				{ F, F, F, F, E }, { F, F, F, F, E }, { F, F, F, F, F }, { F, F, F, F, F },
				{ E, E, E, E, E }, { E, E, E, E, E }, { E, E, E, E, E }, { E, E, E, E, E } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("rating " + i, Arrays.asList(expected[i]), Arrays.asList(stars.get(i)));
		}
		// A portrait wall reports the Configuration portrait constant.
		assertEquals(Configuration.ORIENTATION_PORTRAIT, wall.getscrOrientation());
	}

	@Test
	public void cellSizesFollowOrientationScreenSizeAndDensity() {
		// A small landscape screen at 160 dpi: 60 dp icons, content and title share the height 7:3.
		AppWallType wall = appWall(AppWallType.ORIENTATION_LANDSCAPE, null, null).get();
		GridView grid = (GridView) wall.findViewById(R.id.image_grid_view);
		// Landscape gives two columns.
		assertEquals(2, grid.getNumColumns());
		View cell = grid.getAdapter().getView(0, null, grid);
		// At 160 dpi one dp is one pixel, so 60 dp is 60 px.
		assertEquals(60, cell.findViewById(R.id.imgAppIcon).getLayoutParams().width);
		// The content takes weight 7 of the height.
		assertEquals(7.0f, ((LinearLayout.LayoutParams) wall.findViewById(R.id.rlContent)
				.getLayoutParams()).weight, 0);

		// A small portrait screen at 320 dpi: 75 dp icons.
		RuntimeEnvironment.setQualifiers("xhdpi");
		// Qualifiers apply to activities created afterwards, so the wall is built again.
		wall = appWall(AppWallType.ORIENTATION_PORTRAIT, null, null).get();
		// xhdpi doubles dp: 10 dp is 20 px, and 30 px is 15 dp.
		assertEquals(20f, AppWallGridAdapter.convertDpToPixel(10, wall), 0);
		assertEquals(15f, AppWallGridAdapter.convertPixelsToDp(30, wall), 0);
		grid = (GridView) wall.findViewById(R.id.image_grid_view);
		cell = grid.getAdapter().getView(0, null, grid);
		// 75 dp at twice the density is 150 px.
		assertEquals(150, cell.findViewById(R.id.imgAppIcon).getLayoutParams().width);

		// A screen of 8 inches or more in landscape: 150 dp icons and a 70 sp title.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land-mdpi");
		wall = appWall(AppWallType.ORIENTATION_LANDSCAPE, null, null).get();
		// At mdpi a 70 sp title measures 70 px.
		assertEquals(70f, ((TextView) wall.findViewById(R.id.txtTitleText)).getTextSize(), 0);
		grid = (GridView) wall.findViewById(R.id.image_grid_view);
		cell = grid.getAdapter().getView(0, null, grid);
		// 150 dp at mdpi is 150 px.
		assertEquals(150, cell.findViewById(R.id.imgAppIcon).getLayoutParams().width);
	}
}
