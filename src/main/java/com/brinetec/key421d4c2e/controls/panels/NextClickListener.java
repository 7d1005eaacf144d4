package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

/**
 * Goes on in the survey: from the start page to the first page, from a page to its answer's
 * feedback (or, when it needs no answer, to the next page).
 */
class NextClickListener implements View.OnClickListener {
	final SurveyControl control;

	NextClickListener(SurveyControl surveyControl) {
		control = surveyControl;
	}

	@Override
	public void onClick(View v) {
		control.showQuestionPage();
	}
}
