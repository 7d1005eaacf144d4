package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.agimind.widget.SlideHolder;
import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Finds the slide-out menu holder of a screen.
 */
public class SlideHolderFinder {

	/**
	 * The first SlideHolder in the activity's views, or null.
	 */
	public static SlideHolder find(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	private static SlideHolder find(View view) {
		if (view instanceof SlideHolder)
			return (SlideHolder) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SlideHolder found = find(group.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The content of a screen held by a SlideHolder whose menu shows the configuration's slide menu
	 * (its first state of type slidemenu); the content alone when the configuration has none.
	 */
	public static View hold(Activity activity, View content) {
		Config config = AppUtils.getGlobalState(activity).getConfig();
		for (StateRef ref : config.stateRefs) {
			State menuState = config.getState(activity, ref.id);
			if (menuState instanceof SlideMenuState) {
				SlideHolder holder = new SlideHolder(activity);
				Control menu = ((SlideMenuState) menuState).rootComponent.createControl(activity);
				menu.createView(holder, null);
				holder.addView(menu.getView());
				holder.addView(content);
				return holder;
			}
		}
		return content;
	}
}
