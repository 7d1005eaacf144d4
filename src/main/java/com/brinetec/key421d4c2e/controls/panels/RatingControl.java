/*
 * Builds the rating view, loading its on and off star pictures through the shared image cache from
 * the app folder. A picture the component does not name is passed as null, and the rating view
 * then uses the platform's star for it.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDRatingView;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.ImageCache;
import com.brinetec.key421d4c2e.model.RatingComponent;

/**
 * Rating control: the rating's stars, with its on and off pictures from the app folder.
 */
public class RatingControl extends Control {

	public RatingControl(Context context, Component model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		RatingComponent rating = (RatingComponent) model;
		ImageCache images = AppUtils.getGlobalState(context).getImageCache();
		String folder = AppUtils.getAppFolder(context.getString(R.string.app_key));
		// Each name is checked separately. For example, when only offPicture is set, the off stars
		// use that file and the on stars use the platform's picture.
		view = new MMDRatingView(context, rating.onPicture == null ? null : images.loadBitmap(folder + rating.onPicture),
				rating.offPicture == null ? null : images.loadBitmap(folder + rating.offPicture));
	}
}
