/*
 * Describes a text field with its size, font, colour and style, flags for multiline, hidden text
 * and mandatory input, and an input format; createControl builds a TextInputControl that receives
 * this component.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.TextInputControl;

public class TextInputComponent extends Component {
	public int textSize;
	public String textFont;
	public String textColor;
	public boolean bold;
	public boolean italic;
	public boolean multiline;
	public boolean textHidden;
	public boolean mandatory;
	public InputFormat inputFormat;

	@Override
	public Control createControl(Context context) {
		return new TextInputControl(context, this);
	}
}
