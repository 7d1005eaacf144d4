package com.brinetec.key421d4c2e;

import android.app.Activity;
import android.os.Bundle;

import com.brinetec.key421d4c2e.model.GlobalState;

/**
 * The launcher: starts the state machine, which opens the first screen of the configuration.
 */
public class MyeAppMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalState gs = (GlobalState) getApplication();
		gs.getStateMachine().start(this);
	}
}
