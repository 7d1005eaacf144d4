/*
 * Stand-in for the SlideHolder widget of the com.agimind.widget library: a small working
 * slide-out holder. Its first child is the menu, hidden at first; b() shows it over the other
 * children (the content) or hides it again.
 */
package com.agimind.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {

	private boolean opened = false;

	public SlideHolder(Context context) {
		super(context);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child == getChildAt(0)) {
			// The menu lies above the content while it shows
			child.setTranslationZ(1.0f);
			child.setVisibility(opened ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows the menu if it is hidden, hides it if it shows.
	 */
	public void b() {
		View menu = getChildAt(0);
		if (menu == null)
			return;
		opened = !opened;
		menu.setVisibility(opened ? View.VISIBLE : View.GONE);
	}
}
