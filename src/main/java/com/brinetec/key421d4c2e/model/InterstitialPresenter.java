package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Shows the interstitial screen of the configuration between screens, as its display mode says:
 * "appnext" shows an Appnext video ad, "fullscreen" the interstitial's components over the whole
 * screen, any other mode (or none) the components in a dialog over the screen.
 */
public class InterstitialPresenter {

	public static void show(Context context, InterstitialState state) {
		Log.v("AppForge", "Interstitial " + state.id + " shown as " + state.displayMode);
		Activity activity = (Activity) context;
		if ("appnext".equals(state.displayMode)) {
			// When the video ad fails, the error listener falls back to the bubble ad
			InterstitialManager.setOnAdErrorCallback(new AppnextAdErrorListener(activity, AppUtils.getGlobalState(context)));
			InterstitialManager.showInterstitial(activity, AppUtils.getGlobalState(context).getConfig().appnextAppId);
			return;
		}
		Dialog dialog = new Dialog(activity, "fullscreen".equals(state.displayMode)
				? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Dialog);
		Control control = state.rootComponent.createControl(activity);
		control.createView((ViewGroup) activity.findViewById(android.R.id.content), null);
		dialog.setContentView(control.getView());
		dialog.show();
	}
}
