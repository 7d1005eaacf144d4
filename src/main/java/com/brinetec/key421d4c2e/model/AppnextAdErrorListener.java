/*
 * Handles a failed Appnext video ad. It logs the error, then builds a fresh Appnext instance with
 * all its callbacks and shows a bubble ad in its place. The activity and GlobalState are passed in
 * at construction and used only when an error arrives.
 */
package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.util.Log;

import com.appnext.appnextinterstitial.OnAdError;
import com.appnext.appnextsdk.Appnext;

final class AppnextAdErrorListener implements OnAdError {
    final Activity activity;
    final GlobalState state;

    AppnextAdErrorListener(Activity activity, GlobalState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void adError(String error) {
        Log.i("AppNext", "Video ad error " + error);

        // Fall back to the bubble ad when the video ad fails
        AppnextAds.appnext = new Appnext(activity);

        // The new instance replaces whatever the static AppnextAds.appnext held before. All five
        // callbacks are registered on it before the bubble is requested.
        AppnextAds.appnext.setAdLoadInterface(new AppnextAdLoadListener(this));
        AppnextAds.appnext.setNoAdsInterface(new AppnextNoAdsListener(this));
        AppnextAds.appnext.setPopupOpenedInterface(new AppnextPopupOpenedListener(this));
        AppnextAds.appnext.setPopupClosedCallback(new AppnextPopupClosedListener(this));
        AppnextAds.appnext.setPopupClickedCallback(new AppnextPopupClickedListener(this));

        // The app id is read from the configuration held by the GlobalState given to the
        // constructor.
        AppnextAds.appnext.setAppID(state.getConfig().appnextAppId);
        AppnextAds.appnext.showBubble();
    }
}
