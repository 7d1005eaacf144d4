/*
 * Writes an info line to the log, tagged BrineTec, when the Appnext SDK reports a click on its
 * popup.
 */
package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.PopupClickedInterface;

class AppnextPopupClickedListener implements PopupClickedInterface {
    
    AppnextPopupClickedListener(final AppnextAdErrorListener owner) {
    }
    
    @Override
    public void popupClicked() {
        Log.i("BrineTec", "AppNext: popup clicked.");
    }
}
