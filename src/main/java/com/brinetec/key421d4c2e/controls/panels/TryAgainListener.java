package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

/**
 * The button under an answer's feedback. When the page asks to retry a wrong answer, the page's
 * choices and text are cleared, as the page shows again unchecked; then the survey goes on.
 */
class TryAgainListener implements View.OnClickListener {
	final SurveyControl control;

	TryAgainListener(SurveyControl surveyControl) {
		control = surveyControl;
	}

	@Override
	public void onClick(View v) {
		PageAnswer pageAnswer = control.pageState.pageAnswers.get(control.pageState.pageIndex);
		if (control.survey.items.get(control.pageState.pageIndex).answer.required && !pageAnswer.correct) {
			for (ChoiceAnswer choice : pageAnswer.choices) {
				choice.checked = false;
				choice.input = "";
			}
		}
		control.showQuestionPage();
	}
}
