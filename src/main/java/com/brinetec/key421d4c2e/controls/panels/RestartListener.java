package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

/**
 * Starts the survey again from its beginning.
 */
class RestartListener implements View.OnClickListener {
	final SurveyControl control;

	RestartListener(SurveyControl surveyControl) {
		control = surveyControl;
	}

	@Override
	public void onClick(View v) {
		control.refresh();
	}
}
