package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.AppUtils;

/**
 * Relative layout of a control, drawing the control's background image, color and border.
 */
public class MMDRelativeLayout extends RelativeLayout {
	Control control = null;
	final ControlBackground background = new ControlBackground();

	public MMDRelativeLayout(Context context) {
		this(context, null);
	}

	public MMDRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setControl(Control control) {
		this.control = control;
	}

	/**
	 * Shows the picture of the application files under the given name as background.
	 */
	public void setBackgroundImage(String image) {
		if (image == null || image.equals(""))
			return;
		String path = AppUtils.getAppFolder(getContext().getString(R.string.app_key)) + image;
		Bitmap bitmap = AppUtils.getGlobalState(getContext()).getImageCache().loadBitmap(path);
		if (bitmap != null)
			setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	public void setBackgroundColor(String color, int transparency) {
		background.setColor(color, transparency);
		invalidate();
	}

	public void setBorder(String color, int width) {
		background.setBorder(getContext(), color, width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas, this, true, true);
		super.onDraw(canvas);
	}
}
