/*
 * Model of a comments component: a main picture, a socialKey and a text style, shown through a
 * CommentsControl. The text colour defaults to black and the font to "".
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.CommentsControl;
import com.brinetec.key421d4c2e.controls.panels.Control;

public class CommentsComponent extends Component {
	public String mainPicture;
	public String socialKey;
	public int textSize;
	public String textColor = "#000000";
	public String textFont = "";

	@Override
	public Control createControl(Context context) {
		return new CommentsControl(context, this);
	}
}
