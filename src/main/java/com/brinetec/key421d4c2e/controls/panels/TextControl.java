/*
 * Builds a read-only text view for a text component. The model text is first run through the
 * source found for this control, when there is one. Then the model's size, colour and bold/italic
 * style are applied, and the finished view is stored in the control's view field.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.controls.MMDTextView;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;
import com.brinetec.key421d4c2e.model.TextComponent;

/**
 * Text control: the component's text, its placeholders resolved from the control's source (the
 * values of a login or a sent form on the screens that follow).
 */
public class TextControl extends Control {

	public TextControl(Context context, Component model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		// The cast assumes the model is a TextComponent; any other model type throws
		// ClassCastException here.
		TextComponent text = (TextComponent) model;
		MMDTextView textView = new MMDTextView(context);
		textView.setControl(this);
		MediaSource source = SourceResolver.forControl(this);
		// When no source is found, the model text is shown as it stands, with nothing resolved.
		textView.setText(source != null ? source.resolve(context, text.text) : text.text);
		// A size of zero or less keeps the view's default text size.
		if (text.textSize > 0)
			textView.setTextSize(text.textSize);
		// Customization is turned off only when a colour is given; a null colour leaves the view's
		// default colour in place.
		if (text.textColor != null) {
			textView.setCustomizable(false);
			textView.setTextColor(Color.parseColor(text.textColor));
		}
		// Bold and italic together give BOLD|ITALIC, the value of Typeface.BOLD_ITALIC; neither
		// gives 0, the normal style.
		textView.setTypeface(Typeface.DEFAULT, (text.bold ? Typeface.BOLD : 0) | (text.italic ? Typeface.ITALIC : 0));
		view = textView;
	}
}
