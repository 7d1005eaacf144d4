/*
 * Adapter over the owner's comments list, which it reads at each call, so the owner only has to
 * notify after changing the list. Each row is a vertical stack: the commenter's name in bold, the
 * text, the date, then an up and a down vote button. Each button passes the row's comment to the
 * owner's voteUp or voteDown.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the comments of a comments control, each with its vote buttons.
 */
class CommentAdapter extends BaseAdapter {
	final CommentsControl owner;

	CommentAdapter(CommentsControl commentsControl) {
		owner = commentsControl;
	}

	@Override
	public int getCount() {
		return owner.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is built on every call.
		final CommentItem item = owner.comments.get(position);
		LinearLayout row = new LinearLayout(owner.context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView commenter = new TextView(owner.context);
		commenter.setTypeface(Typeface.DEFAULT_BOLD);
		commenter.setText(item.commenter);
		row.addView(commenter);
		TextView text = new TextView(owner.context);
		text.setText(item.text);
		row.addView(text);
		TextView date = new TextView(owner.context);
		date.setText(item.date);
		row.addView(date);
		LinearLayout votes = new LinearLayout(owner.context);
		votes.addView(createVoteButton(item, true));
		votes.addView(createVoteButton(item, false));
		row.addView(votes);
		return row;
	}

	private Button createVoteButton(final CommentItem item, final boolean up) {
		Button button = new Button(owner.context);
		// The up button shows "+" followed by the up count, e.g. "+3". The down button shows "-"
		// followed by the down count, e.g. "-1" for one down vote.
		button.setText(up ? "+" + item.votesUp : "-" + item.votesDown);
		// The listener captures this item and its direction, so a click acts on the comment the
		// row was built for.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (up)
					owner.voteUp(item);
				else
					owner.voteDown(item);
			}
		});
		return button;
	}
}
