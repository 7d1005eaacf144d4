/*
 * Stand-in for the Appnext SDK's listener interface com.appnext.appnextsdk.OnAdLoadInterface: told that
 * an ad has loaded.
 */
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {
	void adLoaded();
}
