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
		if( ! ClickGuard.c() )
			return;
		ClickGuard.b(view);

		GlobalState state = AppUtils.f(control.context);
		MediaSource source = SourceResolver.a(control);
		state.a(source);

		state.c().a(control.context, control.model.l, LayoutHelper.a(control.context), source, control.model.g, control);
	}
}
