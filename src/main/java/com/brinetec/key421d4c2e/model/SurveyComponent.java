/*
 * A component whose createControl builds a SurveyControl from this component; the text colour
 * defaults to black ("#000000") and the font to an empty string.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.SurveyControl;

public class SurveyComponent extends Component {
	public int surveyId;
	public String textColor = "#000000";
	public String textFont = "";

	@Override
	public Control createControl(Context context) {
		return new SurveyControl(context, this);
	}
}
