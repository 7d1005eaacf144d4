package com.brinetec.key421d4c2e.controls.panels;

import java.util.ArrayList;

/**
 * The user's answers for one survey page and what they earned.
 */
class PageAnswer {
	ArrayList<ChoiceAnswer> choices = new ArrayList<ChoiceAnswer>();
	boolean correct = false;
	int earnedScore = 0;
}
