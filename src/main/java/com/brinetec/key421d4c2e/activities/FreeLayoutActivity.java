/*
 * Shows a free-layout state by building a control from the state's root component and making that
 * control's view the screen. Every lifecycle step, the saved instance state and the final release
 * are forwarded to that root control. Start and resume reach the control after the activity's own
 * handling, while pause, stop and destroy reach it before. The back key is held back while the
 * control reports that it is busy.
 */
package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.FreeLayoutState;

/**
 * Screen of a free-layout state: shows the control tree of its root component and hands the
 * screen's lifecycle on to it.
 */
public class FreeLayoutActivity extends ScreenActivity {

	protected Control rootControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootControl has to be set here, before any other callback runs, because every other
		// override reads it.
		rootControl = ((FreeLayoutState) state).rootComponent.createControl(this);
		// The content frame is passed only as the parent the view is created for; setContentView
		// then installs the view through ScreenActivity, which wraps it in the slide-menu holder.
		rootControl.createView((ViewGroup) findViewById(android.R.id.content), savedInstanceState);
		setContentView(rootControl.getView());
	}

	@Override
	protected void onStart() {
		super.onStart();
		rootControl.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootControl.onResume();
	}

	@Override
	protected void onPause() {
		// The control pauses while the activity is still resumed, the reverse of the order used in
		// onResume.
		rootControl.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		rootControl.onStop();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		rootControl.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		rootControl.restoreState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		rootControl.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A busy control (a web view going back) takes the back key first
		if (keyCode == KeyEvent.KEYCODE_BACK && rootControl.isBusy())
			return true;
		// Otherwise the key goes to ScreenActivity, which gives the back key to the state machine
		// and consumes it.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Control getRootControl() {
		return rootControl;
	}
}
