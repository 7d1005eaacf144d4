/*
 * Describes a block of text with its size, font, colour, alignment, style flags and line count;
 * createControl turns it into a TextControl that receives this component.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.TextControl;

public class TextComponent extends Component {
	public String text;
	public int textSize;
	public String textFont;
	public String textColor;
	public TextAlign textAlign;
	public boolean bold;
	public boolean italic;
	public boolean underline;
	public int lines;

	@Override
	public Control createControl(Context context) {
		return new TextControl(context, this);
	}
}
