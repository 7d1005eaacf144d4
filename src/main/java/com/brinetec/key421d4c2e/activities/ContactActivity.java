/*
 * Shows a contact state as a scrolling column under its header bar: the title in large text, then
 * the picture, then the body text.
 */
package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.model.ContactState;

/**
 * A contact card: the state's title, icon and text.
 */
public class ContactActivity extends ScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContactState contact = (ContactState) state;
		LinearLayout column = showColumn(createHeaderBar(contact.headerImg, contact.leftImg, contact.rightImg,
				contact.leftClick, contact.rightClick));
		// Sizes are in sp; an empty title or text adds no view, and a picture that is not found
		// adds none either.
		addText(column, contact.title, 22);
		addImage(column, contact.image);
		addText(column, contact.text, 16);
	}
}
