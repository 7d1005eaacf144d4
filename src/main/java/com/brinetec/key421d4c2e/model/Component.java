package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * The model of one control of a component-tree screen, as read from the configuration.
 */
public class Component {
	public int uid;
	public String name = "";
	public Container parent;
	public State screen;
	public String onSelect = "";
	public int position;
	public boolean sizeAccurate;
	public int width;
	public int height;
	public SizeUnit sizeUnit = SizeUnit.SIZE_UNIT_PERCENT;
	public Spacing margins = new Spacing(0, 0, 0, 0);
	public Spacing padding = new Spacing(0, 0, 0, 0);
	public String backgroundImage;
	public String backgroundColor;
	public int backgroundAlpha;
	public int fillColor;
	public String borderColor;
	public int borderWidth;
	public int cornerRadius;

	/**
	 * Creates the control that shows this component; types that have no control give null.
	 */
	public Control createControl(Context context) {
		return null;
	}
}
