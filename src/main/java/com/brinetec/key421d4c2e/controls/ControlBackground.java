package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.PaintFactory;

/**
 * Background color, border and corners of a control's view, as the view draws them.
 */
class ControlBackground {
	Paint fillPaint = null;
	Paint strokePaint = null;
	float cornerRadius = 0;

	void setColor(String color, int transparency) {
		fillPaint = color == null ? null : PaintFactory.createPaint(color, transparency);
	}

	void setBorder(Context context, String color, int width) {
		strokePaint = color == null ? null : PaintFactory.createStrokePaint(context, color, width);
	}

	void setCornerRadius(Context context, int radius) {
		cornerRadius = AppUtils.dpToPx(context, radius);
	}

	/**
	 * Draws the (rounded) rectangle of the view, filled and outlined as set; the fill or the
	 * border alone when the other is not wanted.
	 */
	void draw(Canvas canvas, View view, boolean fill, boolean border) {
		float inset = strokePaint != null ? strokePaint.getStrokeWidth() / 2 : 0;
		RectF rect = new RectF(inset, inset, view.getWidth() - inset, view.getHeight() - inset);
		if (fill && fillPaint != null)
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
		if (border && strokePaint != null)
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
	}
}
