package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

/**
 * Shows the interstitial screen of the configuration between screens.
 */
public class InterstitialPresenter {

	public static void show(Context context, InterstitialState state) {
		Log.v("AppForge", "Interstitial " + state.id);
	}
}
