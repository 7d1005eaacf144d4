/*
 * Stand-in for the Appnext SDK's Appnext ad object (com.appnext.appnextsdk.Appnext): it keeps the
 * listeners it is given and shows no ad; showBubble reports that there is none.
 */
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

	private NoAdsInterface noAds;

	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
	}

	public void setAdLoadInterface(OnAdLoadInterface listener) {
	}

	public void setNoAdsInterface(NoAdsInterface listener) {
		noAds = listener;
	}

	public void setPopupOpenedInterface(PopupOpenedInterface listener) {
	}

	public void setPopupClosedCallback(PopupClosedInterface listener) {
	}

	public void setPopupClickedCallback(PopupClickedInterface listener) {
	}

	public void showBubble() {
		if (noAds != null)
			noAds.noAds();
	}
}
