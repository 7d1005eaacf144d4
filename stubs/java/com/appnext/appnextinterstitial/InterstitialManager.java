/*
 * Stand-in for the Appnext interstitial SDK's com.appnext.appnextinterstitial.InterstitialManager:
 * it shows no video ad and, as when an ad fails, tells the error callback it was given.
 */
package com.appnext.appnextinterstitial;

import android.app.Activity;

public class InterstitialManager {

	private static OnAdError errorCallback;

	public static void setOnAdErrorCallback(OnAdError callback) {
		errorCallback = callback;
	}

	public static void showInterstitial(Activity activity, String appId) {
		if (errorCallback != null)
			errorCallback.adError("No ads");
	}
}
