package com.brinetec.key421d4c2e.model;

import android.os.SystemClock;
import android.view.View;

/**
 * Lets one click through at a time: after a click is marked, further clicks are refused
 * until a short delay has passed.
 */
public class ClickGuard {
	private static final long CLICK_DELAY = 1000;
	private static long lastClickTime = -CLICK_DELAY;

	public static boolean isClickAllowed() {
		return SystemClock.elapsedRealtime() - lastClickTime >= CLICK_DELAY;
	}

	public static void markClicked(View view) {
		lastClickTime = SystemClock.elapsedRealtime();
	}
}
