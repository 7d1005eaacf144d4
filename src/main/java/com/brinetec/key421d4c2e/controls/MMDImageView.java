package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view of a control.
 */
public class MMDImageView extends ImageView {
	public MMDImageView(Context context) {
		super(context);
	}
}
