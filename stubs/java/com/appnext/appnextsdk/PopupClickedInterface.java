/*
 * Stand-in for the Appnext SDK's listener interface com.appnext.appnextsdk.PopupClickedInterface: told that
 * the ad popup was clicked.
 */
package com.appnext.appnextsdk;

public interface PopupClickedInterface {
	void popupClicked();
}
