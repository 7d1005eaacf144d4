/*
 * A drawable that paints a control's view background from three parts: a stretched picture, then a
 * rounded fill, then a rounded border stroke, each only when it is set. Each setter replaces one
 * part and invalidates the drawable so the view redraws. A null color or an empty image name
 * clears that part. ControlView's default methods forward to these setters.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.PaintFactory;

/**
 * Background of a control's view: its picture, its color with transparency, its border and its
 * rounded corners.
 */
class ControlBackground extends Drawable {
	final Context context;
	Bitmap image = null;
	Paint fillPaint = null;
	Paint strokePaint = null;
	/**
	 * In pixels, converted from dp in setCornerRadius; zero draws square corners.
	 */
	float cornerRadius = 0;

	ControlBackground(Context context) {
		this.context = context;
	}

	/**
	 * Shows the picture of the application files under the given name.
	 */
	void setImage(String name) {
		// The name is looked up in the app folder through the shared image cache, so repeated
		// names reuse the loaded bitmaps.
		image = name == null || name.equals("") ? null : AppUtils.getGlobalState(context).getImageCache()
				.loadBitmap(AppUtils.getAppFolder(context.getString(R.string.app_key)) + name);
		invalidateSelf();
	}

	void setColor(String color, int transparency) {
		fillPaint = color == null ? null : PaintFactory.createPaint(color, transparency);
		invalidateSelf();
	}

	void setBorder(String color, int width) {
		strokePaint = color == null ? null : PaintFactory.createStrokePaint(context, color, width);
		invalidateSelf();
	}

	void setCornerRadius(int radius) {
		cornerRadius = AppUtils.dpToPx(context, radius);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// The picture fills the whole bounds without rounding, and the fill is painted over it, so
		// an opaque color hides it.
		if (image != null)
			canvas.drawBitmap(image, null, getBounds(), null);
		if (fillPaint != null)
			canvas.drawRoundRect(outline(), cornerRadius, cornerRadius, fillPaint);
		drawBorder(canvas);
	}

	/**
	 * Paints only the stroke; draw calls it last, so the border lies over both the picture and the
	 * fill.
	 */
	void drawBorder(Canvas canvas) {
		if (strokePaint != null)
			canvas.drawRoundRect(outline(), cornerRadius, cornerRadius, strokePaint);
	}

	/** The (rounded) rectangle, inside the border's stroke. */
	private RectF outline() {
		RectF rect = new RectF(getBounds());
		// A stroke is centered on its path, so the rect shrinks by half its width: with a 4 px
		// stroke it moves in 2 px on each side and the whole line stays inside the bounds. The
		// fill uses the same rect, so it ends at the middle of the border.
		float inset = strokePaint != null ? strokePaint.getStrokeWidth() / 2 : 0;
		rect.inset(inset, inset);
		return rect;
	}

	/**
	 * Alpha and color filters are ignored; any transparency comes from the fill paint.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		// Translucent, because the corners outside the rounded rect and a transparent fill leave
		// pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}
}
