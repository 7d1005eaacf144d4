package com.brinetec.key421d4c2e.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;

/**
 * Shown instead of the application when the licence check refuses it.
 */
public class BlockedApplicationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.application_blocked);
		setContentView(text);
	}
}
