package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

/**
 * Goes on in the survey: from the start page or a page to the next page, from an answer
 * feedback to the page again when it allows a retry, else to the next page.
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
