package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars, drawn with the rating's on and off pictures (the platform's stars where it
 * has none); a click on a star sets the rating to its rank.
 */
public class MMDRatingView extends LinearLayout {
	final ImageView[] stars = new ImageView[5];
	final Bitmap onPicture;
	final Bitmap offPicture;

	public MMDRatingView(Context context, Bitmap onPicture, Bitmap offPicture) {
		super(context);
		this.onPicture = onPicture;
		this.offPicture = offPicture;
		setOrientation(HORIZONTAL);
		View.OnClickListener[] listeners = { new RatingOneListener(this), new RatingTwoListener(this),
				new RatingThreeListener(this), new RatingFourListener(this), new RatingFiveListener(this) };
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new ImageView(context);
			stars[i].setOnClickListener(listeners[i]);
			addView(stars[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setRating(0);
	}

	public void setRating(double rating) {
		for (int i = 0; i < stars.length; i++) {
			Bitmap picture = i < rating ? onPicture : offPicture;
			if (picture != null)
				stars[i].setImageBitmap(picture);
			else
				stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}
}
