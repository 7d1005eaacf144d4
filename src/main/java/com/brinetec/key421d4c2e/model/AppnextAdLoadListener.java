/*
 * Logs an informational message when an Appnext ad finishes loading. It keeps a reference to the
 * error listener that registered it.
 */
package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.OnAdLoadInterface;

class AppnextAdLoadListener implements OnAdLoadInterface {
    final AppnextAdErrorListener owner;
    
    AppnextAdLoadListener(final AppnextAdErrorListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void adLoaded() {
        Log.i("BrineTec", "AppNext: ad loaded.");
    }
}
