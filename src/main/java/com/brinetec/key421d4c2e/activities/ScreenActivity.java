package com.brinetec.key421d4c2e.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.AttachedState;
import com.brinetec.key421d4c2e.model.State;
import com.brinetec.key421d4c2e.model.StateMachine;

/**
 * A screen of the app: shows the state named by the "stateid" extra and hands its lifecycle,
 * back and menu keys and activity results on to the state machine.
 */
public class ScreenActivity extends Activity implements AttachedState {

	protected State state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = AppUtils.getGlobalState(this).getConfig().getState(this, getIntent().getStringExtra("stateid"));
	}

	protected StateMachine stateMachine() {
		return AppUtils.getGlobalState(this).getStateMachine();
	}

	@Override
	protected void onStart() {
		super.onStart();
		stateMachine().onNotificationStart(this, state);
	}

	@Override
	protected void onStop() {
		stateMachine().onNotificationStop(this, state);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stateMachine().onBackPressed(this, state);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && stateMachine().onMenuKey(keyCode, event, this, state))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stateMachine().onActivityResult(this, requestCode, resultCode, data);
	}

	public Control getRootControl() {
		return null;
	}
}
