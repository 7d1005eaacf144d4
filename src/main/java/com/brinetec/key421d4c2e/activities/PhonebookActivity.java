package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.model.Contact;
import com.brinetec.key421d4c2e.model.PhonebookState;

/**
 * A phone book: its title and its contacts, in the order the parser sorted them, each with its
 * picture, name, company, position, phones, e-mail and notes.
 */
public class PhonebookActivity extends ScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhonebookState book = (PhonebookState) state;
		LinearLayout column = showColumn(createHeaderBar(book.headerImg, book.leftImg, book.rightImg,
				book.leftClick, book.rightClick));
		addText(column, book.title, 22);
		for (Contact contact : book.items) {
			LinearLayout card = new LinearLayout(this);
			card.setOrientation(LinearLayout.VERTICAL);
			card.setPadding(0, 16, 0, 16);
			addImage(card, contact.picture);
			addText(card, (contact.firstName + " " + contact.lastName).trim(), 18);
			addText(card, contact.company, 14);
			addText(card, contact.position, 14);
			addText(card, contact.mainPhone, 14);
			addText(card, contact.secondaryPhone, 14);
			addText(card, contact.email, 14);
			addText(card, contact.notes, 14);
			column.addView(card);
		}
	}
}
