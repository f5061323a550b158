/*
 * Stand-in for the Prividex ad network client, which is not served: it shows no ads. It records
 * each call in calls, reports onSuccessfullyLoad to its listener on init and onAppExitFinished on
 * onAppExit.
 */
package com.prividex;

import android.app.Activity;

import com.prividex.helper.PrividexListener;

import java.util.ArrayList;
import java.util.List;

public class Prividex {
	public final List<String> calls = new ArrayList<String>();
	private PrividexListener listener;

	public Prividex(Activity activity, int orientation, String publisherId, int type) {
		calls.add("new(" + orientation + ", " + publisherId + ", " + type + ")");
	}

	public void setPrividexListener(PrividexListener listener) {
		this.listener = listener;
	}

	public void init(int type) {
		calls.add("init(" + type + ")");
		listener.onSuccessfullyLoad();
	}

	public void actionAdd(int count) {
		calls.add("actionAdd(" + count + ")");
	}

	public void onStop() {
		calls.add("onStop()");
	}

	public void onAppExit() {
		calls.add("onAppExit()");
		listener.onAppExitFinished();
	}
}
