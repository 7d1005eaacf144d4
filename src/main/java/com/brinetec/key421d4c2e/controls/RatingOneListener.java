package com.brinetec.key421d4c2e.controls;

import android.view.View;

/**
 * Handles click of the star with one rating.
 */
class RatingOneListener implements View.OnClickListener {
    final MMDRatingView ratingView;

    /**
     * Constuctor for the click listener
     * @param mmdRatingView The view to which the click is related to
     */
    RatingOneListener(MMDRatingView mmdRatingView) {
		ratingView = mmdRatingView;
	}

	@Override
	public void onClick(View v) {
        ratingView.setRating(1.0);
	}
}
