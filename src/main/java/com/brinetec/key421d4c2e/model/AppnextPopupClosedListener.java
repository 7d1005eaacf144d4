package com.brinetec.key421d4c2e.model;

import android.util.Log;

import com.appnext.appnextsdk.PopupClosedInterface;

class AppnextPopupClosedListener implements PopupClosedInterface {
    final AppnextAdErrorListener owner;
    
    AppnextPopupClosedListener(final AppnextAdErrorListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void popupClosed() {
        Log.i("BrineTec", "AppNext: popup closed.");
    }
}
