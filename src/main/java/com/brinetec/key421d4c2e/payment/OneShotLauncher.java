package com.brinetec.key421d4c2e.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the PayPal payment library, which cannot be had here: a billing stand-in that
 * starts no payment and answers every request as unpaid (cancelled by the user).
 */
public class OneShotLauncher {

	/** Request code under which the payment result comes back to StateMachine.onActivityResult. */
	public static final int REQUEST_CODE = 15597806;

	public static void launch(Activity activity, OneShotRequest request) {
		Log.v("AppForge", "Payment of " + request.amount + " " + request.currency + " for "
				+ request.itemName + ": no payment service, answered as cancelled");
		onActivityResult(activity, Activity.RESULT_CANCELED, new Intent());
	}

	public static void onActivityResult(Activity activity, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			Log.v("AppForge", "Payment completed");
		else
			Log.v("AppForge", "Payment cancelled");
	}
}
