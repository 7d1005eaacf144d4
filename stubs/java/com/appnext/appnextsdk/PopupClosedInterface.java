/*
 * Stand-in for the Appnext SDK's listener interface com.appnext.appnextsdk.PopupClosedInterface: told that
 * the ad popup closed.
 */
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
	void popupClosed();
}
