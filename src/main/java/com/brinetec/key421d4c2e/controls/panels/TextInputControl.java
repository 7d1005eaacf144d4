/*
 * Builds an editable text field whose keyboard type follows the component's input format, its
 * hidden flag and its multiline flag. Its text is the control's value. A mandatory field with no
 * text makes isEnabled false. The text is saved to a Bundle and restored from it under a key made
 * from the component name.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.controls.MMDTextInputControl;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.InputFormat;
import com.brinetec.key421d4c2e.model.TextInputComponent;

/**
 * Text input control: its value is the text entered; a mandatory input left empty makes its form
 * incomplete.
 */
public class TextInputControl extends Control {
	/**
	 * Null until createView runs, which is why getValue and restoreState check it.
	 */
	MMDTextInputControl input;

	public TextInputControl(Context context, Component model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		TextInputComponent textInput = (TextInputComponent) model;
		input = new MMDTextInputControl(context);
		// Any format other than these three falls back to plain text.
		int type = textInput.inputFormat == InputFormat.NUMBER ? InputType.TYPE_CLASS_NUMBER
				: textInput.inputFormat == InputFormat.PHONE_NUMBER ? InputType.TYPE_CLASS_PHONE
				: textInput.inputFormat == InputFormat.EMAIL_ADDRESS ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				: InputType.TYPE_CLASS_TEXT;
		// Hidden text replaces the format-based type entirely, so a hidden NUMBER field gets a
		// text password keyboard.
		if (textInput.textHidden)
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		// The multiline flag is OR-ed onto whichever type was chosen, the password type included.
		if (textInput.multiline)
			type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		input.setInputType(type);
		if (textInput.textSize > 0)
			input.setTextSize(textInput.textSize);
		if (textInput.textColor != null)
			input.setTextColor(Color.parseColor(textInput.textColor));
		view = input;
	}

	@Override
	public Object getValue() {
		// Before the view exists the value is "", so a mandatory input counts as empty.
		return input == null ? "" : input.getText().toString();
	}

	@Override
	public boolean isEnabled() {
		// Example: a mandatory field holding "" gives false; a field that is not mandatory gives
		// true whatever its text.
		return !((TextInputComponent) model).mandatory || ((String) getValue()).length() > 0;
	}

	@Override
	public void saveState(Bundle b) {
		// The key is the component name plus "_text", e.g. "email_text", so two components with
		// the same name write to the same key.
		b.putString(model.name + "_text", (String) getValue());
	}

	@Override
	public void restoreState(Bundle b) {
		// A missing key leaves the field's current text as it is; nothing is restored before
		// createView has made the field.
		if (input != null && b.getString(model.name + "_text") != null)
			input.setText(b.getString(model.name + "_text"));
	}
}
