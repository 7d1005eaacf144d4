/*
 * Runs a quiz-style survey inside a ViewFlipper and scores the answers. createView resolves the
 * survey from the global config and opens a start page, the first question, or an "already
 * answered" page. From there, showQuestionPage acts as a small state machine over the shared
 * SurveyProgress (pageIndex, started, showingFeedback, pageAnswers). It alternates question pages
 * with feedback pages until showResults totals the scores. Results can be posted as JSON to a
 * configured URL, and one-shot surveys record completion in SharedPreferences so they are not
 * shown again.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.FlexiDistributedGridLayout;
import com.brinetec.key421d4c2e.controls.GridCellLayoutParams;
import com.brinetec.key421d4c2e.controls.MMDButton;
import com.brinetec.key421d4c2e.controls.MMDImageView;
import com.brinetec.key421d4c2e.controls.MMDLinearLayout;
import com.brinetec.key421d4c2e.controls.MMDScrollView;
import com.brinetec.key421d4c2e.controls.MMDTextInputControl;
import com.brinetec.key421d4c2e.controls.MMDTextView;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.ResultSender;
import com.brinetec.key421d4c2e.model.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyControl extends Control {
	
	/**
	 * Same object as the inherited model, cast once in the constructor so survey-specific fields
	 * such as surveyId, textColor and textFont can be read.
	 */
	protected com.brinetec.key421d4c2e.model.SurveyComponent surveyModel;
	/**
	 * Survey definition found by surveyModel.surveyId; null when the config has no match, in which
	 * case only the "no survey" page is built.
	 */
	protected com.brinetec.key421d4c2e.model.Screen survey = null;
	protected MMDLinearLayout container = null;
	/**
	 * Holds one child view per page shown; showView appends to it and refresh empties it.
	 */
	protected ViewFlipper flipper = null;
	/**
	 * Progress and answers for the current run; replaced with a fresh instance on every
	 * showCurrentState, so a restart discards earlier answers and scores.
	 */
	protected SurveyProgress pageState;

	public SurveyControl(Context context, com.brinetec.key421d4c2e.model.Component model) {
		super(context, model);
		
		// Throws ClassCastException if the component passed in is not a SurveyComponent.
		this.surveyModel = (com.brinetec.key421d4c2e.model.SurveyComponent)model;
	}
	
	/**
	 * Builds the root vertical layout with the model's background, border and corner radius, and
	 * puts a full-size flipper inside it. It then shows the first page, or the fallback page when
	 * the survey id resolves to nothing. Margins are applied last, after the first page has been
	 * added.
	 */
	@Override
	public void createView(ViewGroup parent, Bundle bundle) {
		view = new MMDLinearLayout(context);
		
		container = (MMDLinearLayout)view;
		container.setOrientation(LinearLayout.VERTICAL);
		container.setControl(this);
		container.setBaselineAligned(false);
		container.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
		container.setBorder(model.borderColor, model.borderWidth);
		container.setCornerRadius(model.cornerRadius);
		
		flipper = new ViewFlipper(context);
	    LinearLayout.LayoutParams flipperLayoutParams = new LinearLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		flipper.setLayoutParams(flipperLayoutParams);
		// With animations also set only after the first showNext (see showView), the first page
		// appears without a slide.
		flipper.setAnimateFirstView(false);
		container.addView(flipper);
		
		GlobalState globalState = AppUtils.getGlobalState(context);

		survey = globalState.getConfig().findSurvey(surveyModel.surveyId);
		if (survey != null) {
			showCurrentState();
		} else {
			showNoSurvey();
		}
		
		com.brinetec.key421d4c2e.model.LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}
	
	@Override
    public void onStart() {
        super.onStart();

    }
	
	@Override
    public void onPause() {

        super.onPause();
    }

	
	/**
	 * Starts a new run and picks the entry page. A survey already completed in preferences shows
	 * the "already answered" text. Otherwise, if section.filter is enabled, an intro page with a
	 * start button comes first; if not, it goes straight into the question flow.
	 */
	protected void showCurrentState() {
		pageState = new SurveyProgress(survey);
		
		if (!isSurveyPending()) {
			showAlreadyAnswered();
		} else if (survey.section.filter.enabled) {
			showStartPage();
		} else {
			showQuestionPage();
		}
	}
	
	/**
	 * Drops every page held by the flipper and starts over with new progress state.
	 */
	protected void refresh() {
		flipper.removeAllViews();
		showCurrentState();
	}
	
	/**
	 * Advances the flow one step each time it is called. After a question that needs an answer it
	 * shows the feedback page. After feedback, or after a question needing no answer, it chooses
	 * the next page: the first question on the first call, the same question again while a
	 * required answer is still wrong, the next question while pages remain, or the results once
	 * the last page is done. Example with 2 scored pages: Q1, feedback, Q2, feedback, results.
	 */
	protected void showQuestionPage() {
		boolean refresh = false;
        // Hides the soft keyboard left open by a text-input question before the page changes; this
        // needs the context to be an Activity.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    	if (inputManager != null) {
    		View focusedView = ((Activity)context).getCurrentFocus();
    		if (focusedView != null) {
    			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    		}
    	}

		// A started run that is not on a feedback page has just left a question page.
		if (!pageState.showingFeedback && pageState.started) {
			// Pages of type NOANSWERNEEDED skip feedback and move on directly.
			if (survey.items.get(pageState.pageIndex).answer.answerType != com.brinetec.key421d4c2e.model.AnswerType.NOANSWERNEEDED) {
				pageState.showingFeedback = true;
				showAnswerFeedback();
			} else {
				refresh = true;
			}
		} else {
			// Either leaving a feedback page or entering for the first time; the flag is cleared
			// so the next call treats the following page as a question.
			pageState.showingFeedback = false;
			refresh = true;
		}
		
		if (refresh) {
			
			// First entry keeps the initial pageIndex. With an empty item list, none of the
			// question branches match and the flow goes straight to results with a score of 0 of
			// 0.
			if (!pageState.started && survey.items.size() > 0) {
				
				showQuestion();
			
			} else if (survey.items.size() > 0 && survey.items.get(pageState.pageIndex).answer.required && !pageState.pageAnswers.get(pageState.pageIndex).correct) {
				
				// If this answer is not correct and has a try again option, do it again
				showQuestion();
				
			} else if (pageState.pageIndex + 1 < survey.items.size()) {
				
				// Still some pages left to go, show it
				pageState.pageIndex++;
				showQuestion();
			
			} else {
			
				// Reached when the last page is done, or when there are no items at all.
				showResults();
			
			}
			// Set after the branch so the first-entry check above sees the old value on this call.
			pageState.started = true;
		}
	}
	
	/**
	 * Intro page that shows section.filter.text above a start button; the button hands control to
	 * a NextClickListener bound to this control.
	 */
	protected void showStartPage() {
		RelativeLayout page = createLayout();
		page.setGravity(Gravity.CENTER);
		
		int padding = AppUtils.dpToPx(context, 5.0f);
		
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		page.addView(column);
		
		MMDTextView textView = createTextView();
		textView.setText(survey.section.filter.text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		textView.setLayoutParams(params);
		column.addView(textView);
		
		View button = createButton(context.getString(R.string.survey_start));
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 0.0f;
		params.setMargins(padding, padding, padding, padding);
		button.setLayoutParams(params);
		column.addView(button);
		button.setOnClickListener(new NextClickListener(this));
		
		showView(page);
	}
	
	/**
	 * Shown when isSurveyPending is false. Custom text comes from settings.sort.field when that
	 * setting is enabled, otherwise from the string resource; the same field also heads the
	 * results page.
	 */
	protected void showAlreadyAnswered() {
		RelativeLayout page = createLayout();
		page.setGravity(Gravity.CENTER);
				
		MMDTextView textView = createTextView();
		if (survey.settings.sort.enabled) {
			textView.setText(survey.settings.sort.field);
		} else {
			textView.setText(context.getString(R.string.survey_already_answered));
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		textView.setLayoutParams(params);
		page.addView(textView);
		
		showView(page);
	}

	/**
	 * Builds the page for the item at pageState.pageIndex. The question text, image and choice
	 * grid sit inside a scroll view weighted to fill the column, and the Next button sits below it
	 * outside the scroll, so it stays visible however long the content is.
	 */
	protected void showQuestion() {
		GlobalState globalState = AppUtils.getGlobalState(context);
		String appKey = context.getString(R.string.app_key);

		com.brinetec.key421d4c2e.model.ScreenItem page = survey.items.get(pageState.pageIndex);

		RelativeLayout layout = createLayout();
		layout.setGravity(Gravity.CENTER);
		
		int padding = AppUtils.dpToPx(context, 5.0f);
		
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.addView(column);

		MMDScrollView scrollView = new MMDScrollView(context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollViewLayoutParams.weight = 1.0f;
		scrollView.setLayoutParams(scrollViewLayoutParams);
		column.addView(scrollView);
		
		MMDLinearLayout content = new MMDLinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(contentLayoutParams);
		scrollView.addView(content);
		LinearLayout.LayoutParams params;
		
		MMDTextView textView = createTextView();
		// The item's text.key field holds the question text shown to the user.
		textView.setText(page.text.key);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.setMargins(padding, padding, padding, padding);
		textView.setLayoutParams(params);
		content.addView(textView);
		
		MMDImageView imageView = new MMDImageView(context);
		// The question image path is the app folder plus text.fallback, loaded unscaled through
		// the shared image cache.
		String path = AppUtils.getAppFolder(appKey) + page.text.fallback;
		Bitmap bitmap = globalState.getImageCache().loadBitmap(path);
		imageView.setImageBitmap(bitmap);
		params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.setMargins(padding, padding, padding, padding);
		imageView.setLayoutParams(params);
		content.addView(imageView);
		
		// The choice widgets for this page's layout type go into the scrolling content, under the
		// image.
		addChoices(content);
		
		View button = createButton(context.getString(R.string.survey_next));
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 0.0f;
		params.setMargins(padding, padding, padding, padding);
		button.setLayoutParams(params);
		column.addView(button);
		button.setOnClickListener(new NextClickListener(this));
		
		showView(layout);
	}

	/**
	 * minsize and maxsize are pixel bounds handed to the grid for its cell sizing; callers convert
	 * them from dp first.
	 */
	protected FlexiDistributedGridLayout createGrid(int minsize, int maxsize) {
		// Build grid for choices. Not yet added.
		FlexiDistributedGridLayout grid = new FlexiDistributedGridLayout(context, minsize, maxsize);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params);
		return grid;
	}

	/**
	 * Adds one grid of answer widgets for the current page, chosen by layout type. The four choice
	 * layouts make one cell per option and add a tappable checkbox when selectionMode is not NONE.
	 * The three input layouts make a single text field from the first option only. An unlisted
	 * layout type adds nothing. Choice index i in pageAnswers.choices must line up with index i in
	 * layout.options.
	 */
	protected void addChoices(LinearLayout parentLayout) {
		GlobalState globalState = AppUtils.getGlobalState(context);
		String appKey = context.getString(R.string.app_key);
		com.brinetec.key421d4c2e.model.ScreenItem page = survey.items.get(pageState.pageIndex);

		FlexiDistributedGridLayout grid = null;
		LinearLayout.LayoutParams params;
		int padding = AppUtils.dpToPx(context, 5.0f);
		System.err.println("page.choices.layout = " + page.layout.layoutType);
		// Text-only choices: checkbox followed by the option text, in cells sized 150 to 300 dp.
		if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.TEXTONLY1) {
			grid = createGrid(AppUtils.dpToPx(context, 150.0f), AppUtils.dpToPx(context, 300.0f));
			for (int choiceIdx = 0; choiceIdx < page.layout.options.size(); choiceIdx++) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(choiceIdx);
				
				MMDLinearLayout choice = new MMDLinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				if (page.layout.selectionMode != com.brinetec.key421d4c2e.model.SelectionMode.NONE) {
					// The checkbox is bound to this page's answer and to the choice with the same
					// index as the option.
					View checkbox = createCheckbox(choice, page.layout.selectionMode, pageState.pageAnswers.get(pageState.pageIndex), pageState.pageAnswers.get(pageState.pageIndex).choices.get(choiceIdx));
					choice.addView(checkbox);
				}
				
				MMDTextView answerText = createTextView();

				answerText.setText(ans.text);
				answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				answerText.setGravity(Gravity.LEFT);
				answerText.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				answerText.setLayoutParams(params);
				choice.addView(answerText);
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.IMGONLY1) {
			// Image-only choices use larger 250 to 400 dp cells. Each image is loaded from the app
			// folder plus option.value, scaled to fit 250 by 400 dp.
			grid = createGrid(AppUtils.dpToPx(context, 250.0f), AppUtils.dpToPx(context, 400.0f));
			for (int choiceIdx = 0; choiceIdx < page.layout.options.size(); choiceIdx++) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(choiceIdx);

				MMDLinearLayout choice = new MMDLinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				// Present checkbox if user chooses [Check one/several] (Except for text input)
				if (page.layout.selectionMode != com.brinetec.key421d4c2e.model.SelectionMode.NONE) {
					View checkbox = createCheckbox(choice, page.layout.selectionMode, pageState.pageAnswers.get(pageState.pageIndex), pageState.pageAnswers.get(pageState.pageIndex).choices.get(choiceIdx));
					choice.addView(checkbox);
				}
				
				MMDImageView imageView = new MMDImageView(context);
				String path = AppUtils.getAppFolder(appKey) + ans.value;
				Bitmap bitmap = globalState.getImageCache().loadScaledBitmap(path,
						AppUtils.dpToPx(context, 250.0f), AppUtils.dpToPx(context, 400.0f));
				imageView.setImageBitmap(bitmap);
				imageView.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 200.0f), LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				imageView.setLayoutParams(params);
				choice.addView(imageView);
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.IMGTEXT1) {
			// Icon-and-text choices: a fixed 64 dp square image with weight 0, so the text beside
			// it takes the remaining width.
			grid = createGrid(AppUtils.dpToPx(context, 250.0f), AppUtils.dpToPx(context, 400.0f));
			for (int choiceIdx = 0; choiceIdx < page.layout.options.size(); choiceIdx++) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(choiceIdx);

				MMDLinearLayout choice = new MMDLinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				// Present checkbox if user chooses [Check one/several] (Except for text input)
				if (page.layout.selectionMode != com.brinetec.key421d4c2e.model.SelectionMode.NONE) {
					View checkbox = createCheckbox(choice, page.layout.selectionMode, pageState.pageAnswers.get(pageState.pageIndex), pageState.pageAnswers.get(pageState.pageIndex).choices.get(choiceIdx));
					choice.addView(checkbox);
				}
				
				MMDImageView imageView = new MMDImageView(context);
				String path = AppUtils.getAppFolder(appKey) + ans.value;
				Bitmap bitmap = globalState.getImageCache().loadScaledBitmap(path,
						AppUtils.dpToPx(context, 64.0f), AppUtils.dpToPx(context, 64.0f));
				imageView.setImageBitmap(bitmap);
				imageView.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 64.0f), AppUtils.dpToPx(context, 64.0f));
				params.weight = 0.0f;
				imageView.setLayoutParams(params);
				choice.addView(imageView);

				MMDTextView answerText = createTextView();
				
				answerText.setText(ans.text);
				answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				answerText.setGravity(Gravity.LEFT);
				answerText.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				answerText.setLayoutParams(params);
				choice.addView(answerText);
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.IMGTEXT2) {
			// Stacked choices: each cell holds a vertical sub-column with a 128 dp image above the
			// option text, placed after the checkbox.
			grid = createGrid(AppUtils.dpToPx(context, 150.0f), AppUtils.dpToPx(context, 300.0f));
			for (int choiceIdx = 0; choiceIdx < page.layout.options.size(); choiceIdx++) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(choiceIdx);

				MMDLinearLayout choice = new MMDLinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);	
				
				// Present checkbox if user chooses [Check one/several] (Except for text input)
				if (page.layout.selectionMode != com.brinetec.key421d4c2e.model.SelectionMode.NONE) {
					View checkbox = createCheckbox(choice, page.layout.selectionMode, pageState.pageAnswers.get(pageState.pageIndex), pageState.pageAnswers.get(pageState.pageIndex).choices.get(choiceIdx));
					choice.addView(checkbox);
				}
				
				MMDLinearLayout choiceContent = new MMDLinearLayout(context);
				choiceContent.setGravity(Gravity.LEFT);
				choiceContent.setOrientation(LinearLayout.VERTICAL);
				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				choiceContent.setLayoutParams(params);
				choice.addView(choiceContent);
				
				MMDImageView imageView = new MMDImageView(context);
				String path = AppUtils.getAppFolder(appKey) + ans.value;
				Bitmap bitmap = globalState.getImageCache().loadScaledBitmap(path,
						AppUtils.dpToPx(context, 128.0f), AppUtils.dpToPx(context, 128.0f));
				imageView.setImageBitmap(bitmap);
				imageView.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 128.0f), AppUtils.dpToPx(context, 128.0f));
				params.weight = 0.0f;
				imageView.setLayoutParams(params);
				choiceContent.addView(imageView);

				MMDTextView answerText = createTextView();
				
				answerText.setText(ans.text);
				answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				answerText.setGravity(Gravity.LEFT);
				answerText.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				answerText.setLayoutParams(params);
				choiceContent.addView(answerText);
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.LINEINPUT1) {
			// Single-line free-text answer. The multi-line flag is cleared and one line is forced;
			// typed text is reported through a TextInputWatcher bound to this control.
			grid = createGrid(AppUtils.dpToPx(context, 150.0f), AppUtils.dpToPx(context, 300.0f));
			System.err.println("LINEINPUT1 page.choices.items.size() = " + page.layout.options.size());
			// With no options the grid is still created and added, just empty.
			if (page.layout.options.size() > 0) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(0);
				
				LinearLayout choice = new LinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				MMDTextInputControl answerInput = createTextInput();
				answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				answerInput.setGravity(Gravity.CENTER);
				int inputType = answerInput.getInputType();
				// Disable multiline text input
				inputType &= ~InputType.TYPE_TEXT_FLAG_MULTI_LINE;				
				answerInput.setInputType(inputType);
				answerInput.setLines(1);
				answerInput.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 250.0f), LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				answerInput.setLayoutParams(params);
				choice.addView(answerInput);
				
				answerInput.addTextChangedListener(new TextInputWatcher(this));
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.TEXTLINEINPUT1) {
			// Like the single-line input, except the cell is vertical and shows the first option's
			// text as a prompt below the field.
			grid = createGrid(AppUtils.dpToPx(context, 150.0f), AppUtils.dpToPx(context, 300.0f));
			if (page.layout.options.size() > 0) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(0);
				
				LinearLayout choice = new LinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setOrientation(LinearLayout.VERTICAL);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				MMDTextInputControl answerInput = createTextInput();
				answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				answerInput.setGravity(Gravity.CENTER);
				int inputType = answerInput.getInputType();
				// Disable multiline text input
				inputType &= ~InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				answerInput.setInputType(inputType);
				answerInput.setLines(1);
				answerInput.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 250.0f), LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				answerInput.setLayoutParams(params);
				choice.addView(answerInput);
				
				answerInput.addTextChangedListener(new TextInputWatcher(this));
				
				MMDTextView promptText = createTextView();
				promptText.setText(ans.text);
				promptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				promptText.setGravity(Gravity.LEFT);
				promptText.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				promptText.setLayoutParams(params);
				choice.addView(promptText);
			}
		} else if (page.layout.layoutType == com.brinetec.key421d4c2e.model.LayoutType.BLOCKINPUT1) {
			// Multi-line answer box of fixed 250 by 150 dp; the multi-line flag is set instead of
			// cleared.
			grid = createGrid(AppUtils.dpToPx(context, 150.0f), AppUtils.dpToPx(context, 300.0f));
			if (page.layout.options.size() > 0) {
				com.brinetec.key421d4c2e.model.OptionEntry ans = page.layout.options.get(0);
				
				LinearLayout choice = new LinearLayout(context);
				choice.setGravity(Gravity.CENTER);
				choice.setLayoutParams(new GridCellLayoutParams());
				grid.addView(choice);
				
				MMDTextInputControl answerInput = createTextInput();
				answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				answerInput.setGravity(Gravity.CENTER);
				int inputType = answerInput.getInputType();
				// Enable multiline text input
				inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				answerInput.setInputType(inputType);
				answerInput.setPadding(padding, padding, padding, padding);
				params = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(context, 250.0f), AppUtils.dpToPx(context, 150.0f));
				params.weight = 1.0f;
				answerInput.setLayoutParams(params);
				choice.addView(answerInput);
				
				answerInput.addTextChangedListener(new TextInputWatcher(this));
			}
		}
		// grid stays null only for an unrecognised layout type.
		if (grid != null) {
			parentLayout.addView(grid);
		}
	}

	/**
	 * Grades the current page, stores the outcome in its PageAnswer and shows either the expected
	 * text or the hint. Grading depends on the answer type; any other type needing an answer is
	 * counted as right. A right answer earns answer.maxLength points and a wrong one earns 0.
	 */
	protected void showAnswerFeedback() {
		com.brinetec.key421d4c2e.model.ScreenItem page = survey.items.get(pageState.pageIndex);
		PageAnswer pageAnswer = pageState.pageAnswers.get(pageState.pageIndex);
		
		RelativeLayout layout = createLayout();
		layout.setGravity(Gravity.CENTER);
		
		int padding = AppUtils.dpToPx(context, 5.0f);
		
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.addView(column);
		
		MMDScrollView scrollView = new MMDScrollView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		scrollView.setLayoutParams(params);
		column.addView(scrollView);
		
		MMDTextView feedbackText = createTextView();
		boolean rightAnswer = true;
		if (page.answer.answerType == com.brinetec.key421d4c2e.model.AnswerType.CHECKSELECTION) {
			int score = 0;
			rightAnswer = true;
			// Each checked choice must appear in checks.values; the first checked id that is
			// missing fails the page at once. Example: expected {2,5}; checking 2 and 5 scores 2
			// and passes, checking only 2 scores 1 and fails below, checking 2, 5 and 7 fails on
			// 7.
			for (int i = 0; i < pageAnswer.choices.size(); i++) {
				if (pageAnswer.choices.get(i).checked) {
					// User has checked this item
					boolean found = false;
					for (int j = 0; j < page.answer.checks.values.size(); j++) {
						int correctChoice = page.answer.checks.values.get(j).intValue();
						if (pageAnswer.choices.get(i).choiceId == correctChoice) {
							found = true;
							score++;
							break;
						}
					}
					if (!found) {
						rightAnswer = false;
						break;
					}
				}
			}
			// Catches answers that check only part of the expected set, since no wrong id alone
			// would fail them.
			if (score != page.answer.checks.values.size()) {
				rightAnswer = false;
			}
		} else if (page.answer.answerType == com.brinetec.key421d4c2e.model.AnswerType.CHECKTEXT) {
			// Text answers default to wrong and pass only on a match.
			rightAnswer = false;
			// The typed text is read from the first choice slot, where the input layouts keep it.
			String userAnswer = pageState.pageAnswers.get(pageState.pageIndex).choices.get(0).input.toLowerCase();
			// Comparison ignores case but not spaces: "Paris" matches "paris", " paris" does not.
			if (page.answer.selection.url.toLowerCase().equals(userAnswer)) {
				rightAnswer = true;
			}
		}
		if (rightAnswer) {
			pageAnswer.correct = true;
			pageAnswer.earnedScore = page.answer.maxLength;
			feedbackText.setText(survey.items.get(pageState.pageIndex).answer.expected);
		} else {
			pageAnswer.correct = false;
			pageAnswer.earnedScore = 0;
			feedbackText.setText(survey.items.get(pageState.pageIndex).answer.hint);
		}
		feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		feedbackText.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		feedbackText.setLayoutParams(params);
		scrollView.addView(feedbackText);
		
		View button;
		// The label says "try again" when a required answer is wrong; showQuestionPage then
		// reshows the same question instead of advancing.
		if (survey.items.get(pageState.pageIndex).answer.required && !pageState.pageAnswers.get(pageState.pageIndex).correct) {
			button = createButton(context.getString(R.string.survey_try_again));
		} else {
			button = createButton(context.getString(R.string.survey_next));
		}
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 0.0f;
		params.setMargins(padding, padding, padding, padding);
		button.setLayoutParams(params);
		column.addView(button);
		// The same listener is attached whichever label the button shows.
		button.setOnClickListener(new TryAgainListener(this));
		
		showView(layout);
	}
	
	/**
	 * Totals answer.maxLength over every page that needs an answer and adds up the points earned.
	 * Both totals are stored in pageState for sendResults. It then builds the results page, sends
	 * results if configured, and marks a one-shot survey as done.
	 */
	protected void showResults() {
		int padding = AppUtils.dpToPx(context, 5.0f);

		int potentialScore = 0;
		int score = 0;
		// Reads pageAnswers by item index, so it expects one PageAnswer per item.
		for (int i = 0; i < survey.items.size(); i++) {
			com.brinetec.key421d4c2e.model.ScreenItem page = survey.items.get(i);
			PageAnswer pageAnswer = pageState.pageAnswers.get(i);
			if (page.answer.answerType != com.brinetec.key421d4c2e.model.AnswerType.NOANSWERNEEDED) {
				potentialScore += page.answer.maxLength;
				score += pageAnswer.earnedScore;
			}
		}
		pageState.potentialScore = potentialScore;
		pageState.userScore = score;
		
		RelativeLayout layout = createLayout();
		layout.setGravity(Gravity.CENTER);
		
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.addView(column);
		
		LinearLayout.LayoutParams params;
		// The heading text comes from settings.sort.field, the same text used on the "already
		// answered" page.
		if (survey.settings.sort.enabled) {
			MMDTextView textView = createTextView();
			textView.setText(survey.settings.sort.field);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 0.0f;
			textView.setLayoutParams(params);
			column.addView(textView);
		}
		
		// Score display: a label from settings.filter.field and a rounded percentage.
		if (survey.settings.filter.enabled) {
			MMDTextView textView = createTextView();
			textView.setText(survey.settings.filter.field);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 0.0f;
			textView.setLayoutParams(params);
			column.addView(textView);
			
			textView = createTextView();
			// Example: 3 of 4 points gives "75%", 2 of 3 gives 66.67 which formats as "67%". A
			// potential score of 0 prints "0%" instead of dividing by zero.
			textView.setText(String.format("%.0f", potentialScore == 0 ? 0.0 : (double)100.0 * score / potentialScore) + "%");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 0.0f;
			textView.setLayoutParams(params);
			column.addView(textView);
		}
		
		// A restart button appears only for repeatable surveys; one-shot surveys are marked
		// completed below instead.
		if (!survey.section.enabled) {
			View button = createButton(context.getString(R.string.survey_restart));
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 0.0f;
			button.setLayoutParams(params);
			column.addView(button);
			button.setOnClickListener(new RestartListener(this));
		}
		
		// The page is shown before results are sent, so it does not wait for the send call.
		showView(layout);
		
		// Results are sent only when this setting is on; sendResults also skips an empty URL.
		if (survey.settings.display.labels.enabled) {
			sendResults();
		}
		
		// Writing the flag here makes isSurveyPending return false on the next createView or
		// refresh.
		if (survey.section.enabled) {
			markCompleted();
		}
	}

	/**
	 * Fallback page used when createView finds no survey for the configured id.
	 */
	protected void showNoSurvey() {
		RelativeLayout layout = createLayout();
		layout.setGravity(Gravity.CENTER);
		
		MMDTextView textView = createTextView();
		textView.setText("Sorry, there is currently no survey attached to this item. Contact the app owner.");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		textView.setLayoutParams(params);
		layout.addView(textView);
		
		showView(layout);
	}	
	
	/**
	 * Appends the page and flips to it; earlier pages stay in the flipper until refresh removes
	 * them.
	 */
	protected void showView(View nextView) {
		flipper.addView(nextView);
		flipper.showNext();
		// Animations are set after the first flip, so only later transitions slide in from the
		// right.
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slideinright));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slideoutleft));
	}
	
	/**
	 * Text views get the survey's text colour and, when textFont is non-empty, a typeface loaded
	 * from that file in the app folder. Color.parseColor throws IllegalArgumentException for an
	 * unparsable colour string.
	 */
	protected MMDTextView createTextView() {
		MMDTextView textView = new MMDTextView(context);
		textView.setCustomizable(false);
		textView.setTextColor(Color.parseColor(surveyModel.textColor));
		Typeface face = Typeface.DEFAULT;
		if (!surveyModel.textFont.equals("")) {
			String appKey = context.getString(R.string.app_key);
			String path = AppUtils.getAppFolder(appKey) + surveyModel.textFont;
			try {
				face = Typeface.createFromFile(path);
				textView.setTypeface(face);
			} catch (RuntimeException ex) {
				// A font that fails to load is logged and the view keeps its default typeface.
				Log.w("AppBuilder", "Typeface.createFromFile() exception for path " + path);
			}
		}
		return textView;
	}

	/**
	 * Same colour and font rules as createTextView for the editable field, without the
	 * setCustomizable call.
	 */
	protected MMDTextInputControl createTextInput() {
		MMDTextInputControl textView = new MMDTextInputControl(context);
		textView.setTextColor(Color.parseColor(surveyModel.textColor));
		Typeface face = Typeface.DEFAULT;
		if (!surveyModel.textFont.equals("")) {
			String appKey = context.getString(R.string.app_key);
			String path = AppUtils.getAppFolder(appKey) + surveyModel.textFont;
			try {
				face = Typeface.createFromFile(path);
				textView.setTypeface(face);
			} catch (RuntimeException ex) {
				Log.w("AppBuilder", "Typeface.createFromFile() exception for path " + path);
			}
		}
		return textView;
	}

	/**
	 * Buttons take only the survey font; no text colour is applied here.
	 */
	protected View createButton(String text) {
		MMDButton button = new MMDButton(context);
		button.setText(text);
		Typeface face = Typeface.DEFAULT;
		if (!surveyModel.textFont.equals("")) {
			String appKey = context.getString(R.string.app_key);
			String path = AppUtils.getAppFolder(appKey) + surveyModel.textFont;
			try {
				face = Typeface.createFromFile(path);
				button.setTypeface(face);
			} catch (RuntimeException ex) {
				Log.w("AppBuilder", "Typeface.createFromFile() exception for path " + path);
			}
		}
		return button;
	}

	/**
	 * Every page root fills the flipper; callers centre their content through the RelativeLayout
	 * gravity.
	 */
	protected RelativeLayout createLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * Makes a 32 dp checkbox image that starts gray. The click listener goes on the whole choice
	 * cell, so tapping anywhere in the cell toggles it.
	 */
	protected View createCheckbox(View choiceLayout, com.brinetec.key421d4c2e.model.SelectionMode selectionMode, PageAnswer pageAnswer, ChoiceAnswer choiceAnswer) {
		int padding = AppUtils.dpToPx(context, 5.0f);
		int checkboxSize = AppUtils.dpToPx(context, 32.0f);
		MMDImageView checkbox = new MMDImageView(context);
		// Set the default to gray
		checkbox.setImageResource(R.drawable.checkboxgray);
		checkbox.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				checkboxSize, checkboxSize);
		params.weight = 0.0f;
		checkbox.setLayoutParams(params);
		// The answer keeps a reference to its checkbox image.
		choiceAnswer.checkbox = checkbox;
		// The listener gets the selection mode, page answer, choice answer and checkbox image.
		choiceLayout.setOnClickListener(new ChoiceClickListener(this, selectionMode, pageAnswer, choiceAnswer, checkbox));
		return checkbox;
	}

	/**
	 * Only surveys with section.enabled can become non-pending; every other survey is always
	 * offered.
	 */
	public boolean isSurveyPending() {
		boolean doShow = true;
		if (survey.section.enabled) {
			// The key is built from survey.index and must match the one written by markCompleted.
			String keyName = "survey_" + survey.index + "_was_completed";
			SharedPreferences prefs = context.getSharedPreferences(AppUtils.getPreferencesName(context), Context.MODE_PRIVATE);
			// A missing key reads as false, so a survey never completed still counts as pending.
			boolean alreadyDone = prefs.getBoolean(keyName, false);
			if (alreadyDone) {
				doShow = false;
			}
		}
		return doShow;
	}

	/**
	 * Records completion of a one-shot survey; commit writes synchronously before returning.
	 */
	public void markCompleted() {
		String keyName = "survey_" + survey.index + "_was_completed";
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.getPreferencesName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyName, true);
		editor.commit();
	}
	
	/**
	 * Posts a JSON summary of the run to the URL in settings.display.labels.text; an empty URL
	 * means nothing is sent. It reads userScore and potentialScore from pageState, so it must run
	 * after showResults has stored them.
	 */
	public void sendResults() {
		String formUrl = survey.settings.display.labels.text;
		if (!formUrl.equals("")) {
			try {
				JSONObject jsonGlobal = new JSONObject();
				jsonGlobal.put("name", survey.name);
				jsonGlobal.put("surveyid", survey.index);
				JSONArray jsonPages = new JSONArray();
				// Each entry carries pageid and questiontext. Scored pages add rightanswer and
				// earnedscore, checked choices are listed under checkedselections, and non-empty
				// typed text goes under answeredtext.
				for (int i = 0; i < survey.items.size(); i++) {
					com.brinetec.key421d4c2e.model.ScreenItem page = survey.items.get(i);
					PageAnswer pageAnswer = pageState.pageAnswers.get(i);
					JSONObject jsonPage = new JSONObject();
					jsonPage.put("pageid", page.index);
					jsonPage.put("questiontext", page.text.key);
					if (page.answer.answerType != com.brinetec.key421d4c2e.model.AnswerType.NOANSWERNEEDED) {
						jsonPage.put("rightanswer", pageAnswer.correct);
						jsonPage.put("earnedscore", pageAnswer.earnedScore);
					}
					JSONArray jsonCheck = new JSONArray();
					int checkCount = 0;
					for (int j = 0; j < pageAnswer.choices.size(); j++) {
						if (pageAnswer.choices.get(j).checked) {
							checkCount++;
							JSONObject jsonCheckedItem = new JSONObject();
							jsonCheckedItem.put("choiceid", pageAnswer.choices.get(j).choiceId);
							// The option text is looked up by the same index as the choice,
							// relying on choices and options being aligned.
							jsonCheckedItem.put("text", page.layout.options.get(j).text);
							jsonCheck.put(jsonCheckedItem);
						}
					}
					if (checkCount > 0) {
						jsonPage.put("checkedselections", jsonCheck);
					}
					// Typed text lives in the first choice slot; pages with no choices are skipped
					// here.
					if (pageAnswer.choices.size()>0 && !pageAnswer.choices.get(0).input.equals("")) {
						JSONObject jsonCheckedItem = new JSONObject();
						jsonCheckedItem.put("userinput", pageAnswer.choices.get(0).input);
						jsonPage.put("answeredtext", jsonCheckedItem);
					}
					jsonPages.put(jsonPage);
				}
				jsonGlobal.put("answers", jsonPages);
				JSONObject jsonScore = new JSONObject();
				jsonScore.put("userscore", pageState.userScore);
				jsonScore.put("potentialscore", pageState.potentialScore);
				jsonGlobal.put("score", jsonScore);
				// A JSONException in building the payload is logged and nothing is sent.
				ResultSender.send(context, jsonGlobal, formUrl);
			} catch (JSONException ex) {
				Log.e("AppBuilder", "Failed to build JSON output while sending survey.");
				ex.printStackTrace();
			}
		}
	}

}
