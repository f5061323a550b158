/*
 * Starts the iinmobi ad SDK once per process and holds the ad counter that both activities share.
 */
package com.St.ValentineLiveWallpaper;

import android.app.Application;

public class UIApplication extends Application {
	public static int brojacReklama=0;

	@Override
	public void onCreate() {
		com.iinmobi.adsdk.AdSdk.getInstance().start(this);
		super.onCreate();
		UIApplication.brojacReklama=0;
	}

	
}
