package com.St.ValentineLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does and prints what came up: the Application named
 * in the manifest, the launcher activity, and the wallpaper service with one engine on a 480x800
 * surface, made visible for a second of frames. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());

		PackageManager pm = app.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Launcher activity: " + main.getClass().getName() + ", buttons "
				+ (main.findViewById(R.id.takeMeThereI) instanceof ImageView) + " "
				+ (main.findViewById(R.id.moreLiveWallI) instanceof ImageView));

		ServiceInfo info = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
		System.out.println("Wallpaper service: " + info.name + ", " + info.permission);
		WallpaperActivity service = Robolectric.buildService(
				Class.forName(info.name).asSubclass(WallpaperActivity.class)).create().get();
		WallpaperActivity.CubeEngine engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
		engine.onVisibilityChanged(true);
		int y = engine.elements.get(0).y;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Engine: " + engine.elements.size() + " sprites, first rose from y " + y
				+ " to " + engine.elements.get(0).y + " in one second");
	}
}
