/*
 * Writes an info line to the log, tagged BrineTec, when the Appnext SDK reports that its popup has
 * opened.
 */
package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.PopupOpenedInterface;

class AppnextPopupOpenedListener implements PopupOpenedInterface {
    
    AppnextPopupOpenedListener(final AppnextAdErrorListener owner) {
    }
    
    @Override
    public void popupOpened() {
        Log.i("BrineTec", "AppNext: popup opened.");
    }
}
