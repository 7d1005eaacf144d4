package com.brinetec.key421d4c2e.controls;

import android.view.View;

/**
 * Handles click of the star with four rating.
 */
class RatingFourListener implements View.OnClickListener {
    final MMDRatingView ratingView;

    /**
     * Constuctor for the click listener
     * @param mmdRatingView The view to which the click is related to
     */
    RatingFourListener(MMDRatingView mmdRatingView) {
		ratingView = mmdRatingView;
	}

	@Override
	public void onClick(View v) {
        ratingView.setRating(4.0);
	}
	
}
