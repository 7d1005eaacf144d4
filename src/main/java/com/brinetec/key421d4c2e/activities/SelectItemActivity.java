/*
 * Shows a menu state as a scrolling column: the header bar and the title, then one horizontal row
 * per menu item with its icon beside its title and text. Tapping a row hands the item's onSelect
 * action to the state machine's browse, with this screen passed both as the context and as the
 * attached state.
 */
package com.brinetec.key421d4c2e.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.model.MenuItem;
import com.brinetec.key421d4c2e.model.SelectItemState;

/**
 * A menu: the state's title and its items (icon, title, text); a tap runs the item's action.
 */
public class SelectItemActivity extends ScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SelectItemState menu = (SelectItemState) state;
		LinearLayout column = showColumn(createHeaderBar(menu.headerImg, menu.leftImg, menu.rightImg,
				menu.leftClick, menu.rightClick));
		addText(column, menu.title, 22);
		// A menu without items shows only its header bar and title.
		if (menu.menuItems == null)
			return;
		for (final MenuItem item : menu.menuItems) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			Bitmap icon = loadImage(item.icon);
			// An item whose icon name is empty or does not load gets no image view, so its texts
			// start at the row's left edge.
			if (icon != null) {
				ImageView image = new ImageView(this);
				image.setImageBitmap(icon);
				row.addView(image);
			}
			LinearLayout texts = new LinearLayout(this);
			texts.setOrientation(LinearLayout.VERTICAL);
			addText(texts, item.title, 18);
			addText(texts, item.text, 14);
			row.addView(texts);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each listener captures its own final item, so a tap runs the action of the
					// row that was tapped.
					stateMachine().browse(SelectItemActivity.this, item.onSelect, SelectItemActivity.this, null, state);
				}
			});
			column.addView(row);
		}
	}
}
