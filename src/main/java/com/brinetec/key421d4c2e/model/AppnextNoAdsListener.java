/*
 * Writes an info line to the log, tagged BrineTec, when the Appnext SDK reports that no ad is
 * available.
 */
package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.NoAdsInterface;

class AppnextNoAdsListener implements NoAdsInterface {
    
    AppnextNoAdsListener(final AppnextAdErrorListener owner) {
    }
    
    @Override
    public void noAds() {
        Log.i("BrineTec", "AppNext: no ads.");
    }
}
