/*
 * Hands a OneShotRequest to PayPal's PaymentActivity as intent extras, then later reports the
 * outcome with a toast. launch has to run before any result can arrive, and onActivityResult
 * decides by the result code alone, logging each step under the AppForge tag.
 */
package com.brinetec.key421d4c2e.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brinetec.key421d4c2e.R;
import com.paypal.PaymentActivity;

/**
 * Starts a single PayPal payment. The payment screen answers under request code 15597806 to the
 * screen's onActivityResult, which StateMachine.onActivityResult hands on to onActivityResult here.
 */
public class OneShotLauncher {

	/**
	 * Each request field goes into an extra of the same name, with shippingEnabled put as a
	 * boolean and every other field as a string.
	 */
	public static void launch(Activity activity, OneShotRequest request) {
		Log.v("AppForge", "Starting payment of " + request.amount + " " + request.currency + " for "
				+ request.itemName);
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("amount", request.amount);
		intent.putExtra("itemName", request.itemName);
		intent.putExtra("description", request.description);
		intent.putExtra("memo", request.memo);
		intent.putExtra("currency", request.currency);
		intent.putExtra("customId", request.customId);
		intent.putExtra("paymentType", request.paymentType);
		intent.putExtra("shippingEnabled", request.shippingEnabled);
		intent.putExtra("appId", request.appId);
		intent.putExtra("environment", request.environment);
		intent.putExtra("recipient", request.recipient);
		intent.putExtra("language", request.language);
		activity.startActivityForResult(intent, 15597806);
	}

	/**
	 * Any code other than RESULT_OK, including RESULT_CANCELED when the user backs out, counts as
	 * not paid and shows the payment_not_made message.
	 */
	public static void onActivityResult(Activity activity, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Log.v("AppForge", "Payment made");
			Toast.makeText(activity, R.string.payment_made, Toast.LENGTH_LONG).show();
		} else {
			Log.v("AppForge", "Payment not made");
			Toast.makeText(activity, R.string.payment_not_made, Toast.LENGTH_LONG).show();
		}
	}
}
