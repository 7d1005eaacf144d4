/*
 * After each edit, the field's text is copied into the first choice of the current page's answer.
 * It reads the page list and page index from the survey control's shared page state. The other two
 * callbacks do nothing.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text entered on the survey page as the page's answer.
 */
class TextInputWatcher implements TextWatcher {
	final SurveyControl control;

	TextInputWatcher(SurveyControl surveyControl) {
		control = surveyControl;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		PageAnswer pageAnswer = control.pageState.pageAnswers.get(control.pageState.pageIndex);
		// A page with no choices has nowhere to keep the text, so the edit is dropped.
		if (pageAnswer.choices.size() > 0)
			pageAnswer.choices.get(0).input = s.toString();
	}
}
