package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.agimind.widget.SlideHolder;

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
}
