/*
 * Builds Paint objects for filled areas and borders from colour strings. When a colour cannot be
 * parsed, it falls back to black.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

public class PaintFactory {
    /**
     * The colour is first combined with the transparency by ColorUtil.withAlpha and then parsed.
     * An IllegalArgumentException from parsing gives black instead.
     */
    public static Paint createPaint(final String color, final int transparency) {
        final Paint paint = new Paint();
        try {
            paint.setColor(Color.parseColor(ColorUtil.withAlpha(color, transparency)));
        }
        catch (IllegalArgumentException ex) {
            paint.setColor(Color.BLACK);
        }
        paint.setDither(false);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
    
    // Returns null when no border width is set
    public static Paint createStrokePaint(final Context context, final String color, final int width) {
        // Only a width of exactly zero skips the border, so a negative width still builds a paint.
        if (width == 0) {
            return null;
        }
        final Paint paint = new Paint();
        try {
            // Unlike createPaint, this colour is parsed without applying any transparency.
            paint.setColor(Color.parseColor(color));
        }
        catch (IllegalArgumentException ex) {
            paint.setColor(Color.BLACK);
        }
        // The width is given in dp and converted to pixels for the current context.
        paint.setStrokeWidth(AppUtils.dpToPx(context, width));
        paint.setDither(false);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
}
