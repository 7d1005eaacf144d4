package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers shared by the controls.
 */
public class LayoutHelper {
	/**
	 * Sets the margins (in dp) of the view's layout parameters.
	 */
	public static void applyMargins(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		ViewGroup.MarginLayoutParams marginParams;
		if (params instanceof ViewGroup.MarginLayoutParams)
			marginParams = (ViewGroup.MarginLayoutParams) params;
		else if (params != null)
			marginParams = new ViewGroup.MarginLayoutParams(params);
		else
			marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		applyMargins(marginParams, view, left, top, right, bottom);
		view.setLayoutParams(marginParams);
	}

	/**
	 * Sets the margins (in dp, converted with the view's context) of the given layout parameters.
	 */
	public static void applyMargins(ViewGroup.MarginLayoutParams params, View view, int left, int top, int right, int bottom) {
		Context context = view.getContext();
		params.setMargins(AppUtils.dpToPx(context, left), AppUtils.dpToPx(context, top),
				AppUtils.dpToPx(context, right), AppUtils.dpToPx(context, bottom));
	}

	/**
	 * The attached state of the screen shown by the given context.
	 */
	public static AttachedState getScreenLayout(Context context) {
		if (context instanceof AttachedState)
			return (AttachedState) context;
		return null;
	}
}
