/*
 * Stand-in for the Prividex ad network client's listener, which is not served: the callbacks that
 * the app implements.
 */
package com.prividex.helper;

public interface PrividexListener {
	void onSuccessfullyLoad();

	void onError(String message);

	void onAppExitFinished();
}
