/*
 * Writes an info line to the log, tagged BrineTec, when the Appnext SDK reports that its popup has
 * closed.
 */
package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.PopupClosedInterface;

class AppnextPopupClosedListener implements PopupClosedInterface {
    
    AppnextPopupClosedListener(final AppnextAdErrorListener owner) {
    }
    
    @Override
    public void popupClosed() {
        Log.i("BrineTec", "AppNext: popup closed.");
    }
}
