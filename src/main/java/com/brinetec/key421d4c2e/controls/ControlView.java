package com.brinetec.key421d4c2e.controls;

/**
 * A view of a control that shows the control's background picture, color, border and corners.
 */
public interface ControlView {

	ControlBackground getControlBackground();

	default void setBackgroundImage(String image) {
		getControlBackground().setImage(image);
	}

	default void setBackgroundColor(String color, int transparency) {
		getControlBackground().setColor(color, transparency);
	}

	default void setBorder(String color, int width) {
		getControlBackground().setBorder(color, width);
	}

	default void setCornerRadius(int radius) {
		getControlBackground().setCornerRadius(radius);
	}
}
