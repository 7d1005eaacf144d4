package com.brinetec.key421d4c2e.controls.panels;

import com.brinetec.key421d4c2e.controls.MMDImageView;

/**
 * The user's answer for one choice of a survey page: checked or not, or the text entered.
 */
class ChoiceAnswer {
	int choiceId;
	boolean checked = false;
	String input = "";
	MMDImageView checkbox = null;

	ChoiceAnswer(int choiceId) {
		this.choiceId = choiceId;
	}
}
