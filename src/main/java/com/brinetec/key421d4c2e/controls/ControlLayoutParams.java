package com.brinetec.key421d4c2e.controls;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Extended version of standard layout parameters for items with an additional weight
 */
public class ControlLayoutParams extends ViewGroup.MarginLayoutParams {
	
	/**
	 * Weight used for layout calculation
	 */
	public float weight = 1;

    /**
     * Gravity associated with the item using android definition of gravity
     */
    public int gravity = Gravity.CENTER;

	/**
	 * Constructor for the class with basic parameters
	 * @param width the initial value of width
	 * @param height the initial value of height
	 */
	public ControlLayoutParams(int width, int height) {
		super(width, height);
	}
}
