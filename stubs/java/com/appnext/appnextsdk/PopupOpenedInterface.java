/*
 * Stand-in for the Appnext SDK's listener interface com.appnext.appnextsdk.PopupOpenedInterface: told that
 * the ad popup opened.
 */
package com.appnext.appnextsdk;

public interface PopupOpenedInterface {
	void popupOpened();
}
