/*
 * Click handler for a ButtonControl: once the shared click guard allows it, it stores the
 * control's resolved media source as the current source in global state and asks the state machine
 * to browse to the model's onSelect target.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ClickGuard;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;

class ButtonClickListener
	implements android.view.View.OnClickListener
{
	final ButtonControl control;

	ButtonClickListener(ButtonControl buttoncontrol)
	{
		control = buttoncontrol;
	}

	@Override
	public void onClick(View view)
	{
		// The guard is checked first, so a tap it rejects neither marks a click nor navigates.
		if( ! ClickGuard.isClickAllowed() )
			return;
		ClickGuard.markClicked(view);

		GlobalState state = AppUtils.getGlobalState(control.context);
		MediaSource source = SourceResolver.forControl(control);
		state.setCurrentSource(source);

		state.getStateMachine().browse(control.context, control.model.onSelect, LayoutHelper.getScreenLayout(control.context), source, control.model.screen, control);
	}
}
