/*
 * Stand-in for the Appnext interstitial SDK's listener interface
 * com.appnext.appnextinterstitial.OnAdError: told that a video ad failed.
 */
package com.appnext.appnextinterstitial;

public interface OnAdError {
	void adError(String error);
}
