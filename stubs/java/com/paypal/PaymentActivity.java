package com.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for PayPal's payment screen (a billing service that cannot be had here): it takes no
 * payment and answers every request as unpaid, cancelled by the user.
 */
public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
}
