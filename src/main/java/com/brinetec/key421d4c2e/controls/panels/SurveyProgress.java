package com.brinetec.key421d4c2e.controls.panels;

import com.brinetec.key421d4c2e.model.Screen;
import com.brinetec.key421d4c2e.model.ScreenItem;

import java.util.ArrayList;

/**
 * Where the user is in a survey: the page shown, the answers given and the scores.
 */
class SurveyProgress {
	ArrayList<PageAnswer> pageAnswers = new ArrayList<PageAnswer>();
	int pageIndex = 0;
	boolean started = false;
	boolean showingFeedback = false;
	int potentialScore = 0;
	int userScore = 0;

	SurveyProgress(Screen survey) {
		for (ScreenItem page : survey.items) {
			PageAnswer pageAnswer = new PageAnswer();
			for (int i = 0; i < page.layout.options.size(); i++)
				pageAnswer.choices.add(new ChoiceAnswer(page.layout.options.get(i).index));
			pageAnswers.add(pageAnswer);
		}
	}
}
