/*
 * Each click flips the checked state of one choice and shows a green or gray checkbox to match. In
 * single-selection mode, every choice on the page is first unchecked and grayed, so at most one
 * choice stays checked.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDImageView;
import com.brinetec.key421d4c2e.model.SelectionMode;

/**
 * Checks or unchecks a choice of a survey page; with single selection, checking a choice
 * unchecks the others.
 */
class ChoiceClickListener implements View.OnClickListener {
	final SelectionMode selectionMode;
	final PageAnswer pageAnswer;
	final ChoiceAnswer choiceAnswer;
	final MMDImageView checkbox;

	ChoiceClickListener(SurveyControl surveyControl, SelectionMode mode, PageAnswer page, ChoiceAnswer choice, MMDImageView checkboxView) {
		selectionMode = mode;
		pageAnswer = page;
		choiceAnswer = choice;
		checkbox = checkboxView;
	}

	@Override
	public void onClick(View v) {
		// The new state is read before the reset below, which also clears this choice. In single
		// mode, clicking the checked choice therefore leaves no choice checked.
		boolean check = !choiceAnswer.checked;
		if (selectionMode == SelectionMode.SINGLE) {
			for (ChoiceAnswer other : pageAnswer.choices) {
				other.checked = false;
				// Choices without a checkbox view still lose their checked state.
				if (other.checkbox != null)
					other.checkbox.setImageResource(R.drawable.checkboxgray);
			}
		}
		choiceAnswer.checked = check;
		checkbox.setImageResource(check ? R.drawable.checkboxgreen : R.drawable.checkboxgray);
	}
}
