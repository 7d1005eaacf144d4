package com.brinetec.key421d4c2e.model;

/**
 * Color string helpers.
 */
public class ColorUtil {
	/**
	 * Gives the "#AARRGGBB" form of a "#RRGGBB" (or "#AARRGGBB") color, with the alpha taken from
	 * a transparency in percent as the configuration gives it (0 opaque, 100 fully transparent).
	 * A color that is not in one of these forms is returned unchanged.
	 */
	public static String withAlpha(String color, int transparency) {
		if (color == null || !color.startsWith("#") || (color.length() != 7 && color.length() != 9))
			return color;
		int percent = Math.max(0, Math.min(100, transparency));
		int alpha = 255 * (100 - percent) / 100;
		String rgb = color.substring(color.length() - 6);
		return String.format("#%02X%s", alpha, rgb);
	}
}
