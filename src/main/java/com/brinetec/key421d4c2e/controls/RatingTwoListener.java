package com.brinetec.key421d4c2e.controls;

import android.view.View;

/**
 * Handles click of the star with two rating.
 */
class RatingTwoListener implements View.OnClickListener {
	final MMDRatingView ratingView;

    /**
     * Constuctor for the click listener
     * @param mmdRatingView The view to which the click is related to
     */
	RatingTwoListener(MMDRatingView mmdRatingView) {
		ratingView = mmdRatingView;
	}

	@Override
	public void onClick(View v) {
        ratingView.setRating(2.0);
	}
}
