package com.prividex.helper;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pinga tracking pixel: jedan HTTP GET na zadani URL, izvan glavne dretve. Odgovor se procita i
 * zatvori.
 */
public class TrackingPixelHelper {

	public TrackingPixelHelper(Context context, final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[1024];
					while (in.read(buffer) != -1) {
					}
					in.close();
					connection.disconnect();
				} catch (IOException e) {
					Log.w("TrackingPixelHelper", "Tracking pixel " + url + " failed", e);
				}
			}
		}).start();
	}
}
