/*
 * Stand-in for the Appnext SDK's listener interface com.appnext.appnextsdk.NoAdsInterface: told that
 * there is no ad to show.
 */
package com.appnext.appnextsdk;

public interface NoAdsInterface {
	void noAds();
}
