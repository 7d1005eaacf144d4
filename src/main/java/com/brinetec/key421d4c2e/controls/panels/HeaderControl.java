package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.activities.ScreenActivity;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.HeaderComponent;

/**
 * Header of a dynamic list: above its children, the screen's header bar of its pictures (a tap on
 * the left or right one runs its action) and its text, as a screen shows its header and title.
 */
public class HeaderControl extends ContainerControl {

	public HeaderControl(Context context, Component model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		super.createView(parent, savedInstanceState);
		HeaderComponent header = (HeaderComponent) model;
		ScreenActivity screen = (ScreenActivity) context;
		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.VERTICAL);
		View bar = screen.createHeaderBar(header.headerImg, header.leftImg, header.rightImg, header.leftClick, header.rightClick);
		if (bar != null)
			top.addView(bar);
		screen.addText(top, header.text, 22);
		((ViewGroup) view).addView(top, 0);
	}
}
