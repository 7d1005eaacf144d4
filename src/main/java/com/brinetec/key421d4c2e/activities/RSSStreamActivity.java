/*
 * Lists the items of an RSS feed under the state's header bar. When offline, onCreate shows a
 * no-network line and stops there. Otherwise a background thread fetches the url, readFeed parses
 * the bytes, and the result is posted back to the UI thread. There showRecords adds one row per
 * item, or an unreadable-feed line when readFeed returned null. The fetch and the parsing stay off
 * the UI thread, and only view work runs on it.
 */
package com.brinetec.key421d4c2e.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Record;
import com.brinetec.key421d4c2e.model.RssStreamState;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An RSS feed: fetches the state's url and lists its items in feed order, each with its title and
 * date (none when it is not RFC 822); a tap opens the item's link, if it has one.
 */
public class RSSStreamActivity extends ScreenActivity {

	/**
	 * Set in onCreate before the worker thread starts, so that showRecords, running later on the
	 * UI thread, can append rows to it.
	 */
	private LinearLayout column;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final RssStreamState rss = (RssStreamState) state;
		column = showColumn(createHeaderBar(rss.headerImg, rss.leftImg, rss.rightImg, rss.leftClick, rss.rightClick));
		if (!AppUtils.isNetworkAvailable(this)) {
			addText(column, getString(R.string.no_network), 16);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final List<Record> records = readFeed(AppUtils.fetchBytes(rss.url));
				runOnUiThread(new Runnable() {
					public void run() {
						showRecords(records);
					}
				});
			}
		}).start();
	}

	/**
	 * The items of the RSS feed, or null when there is none or it is not RSS.
	 */
	static List<Record> readFeed(ByteArrayOutputStream feed) {
		// With nothing fetched, null is returned, and showRecords shows the unreadable-feed line.
		if (feed == null)
			return null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(feed.toByteArray()), null);
			parser.nextTag();
			// The root element must be rss. Any other root, such as feed, makes require throw,
			// which reaches the catch and returns null.
			parser.require(XmlPullParser.START_TAG, null, "rss");
			List<Record> records = new ArrayList<Record>();
			Record record = null;
			// record is the item currently open, so child tags outside an item, such as the
			// channel's own title and link, are ignored.
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
					record = new Record();
					records.add(record);
				} else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
					// Cleared at the item's end tag so that channel tags after it cannot overwrite
					// the last record.
					record = null;
				} else if (event == XmlPullParser.START_TAG && record != null) {
					String name = parser.getName();
					// nextText reads an element's text and moves to its end tag. pubDate is parsed
					// with a ParsePosition, which yields null instead of throwing when the date is
					// not RFC 822: "Mon, 02 Jan 2006 15:04:05 +0000" parses, but "2006-01-02"
					// leaves the date null.
					if (name.equals("title"))
						record.title = parser.nextText().trim();
					else if (name.equals("link"))
						record.link = parser.nextText().trim();
					else if (name.equals("author") || name.equals("dc:creator"))
						record.author = parser.nextText().trim();
					else if (name.equals("pubDate"))
						record.date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(parser.nextText().trim(), new ParsePosition(0));
					else if (name.equals("description"))
						record.summary = parser.nextText().trim();
				}
			}
			return records;
		} catch (Exception e) {
			// Any parser or stream error discards the whole list, so a feed that fails halfway
			// shows only the unreadable line and none of the items read so far.
			Log.e("AppForge", "Not an RSS feed: " + e);
			return null;
		}
	}

	private void showRecords(List<Record> records) {
		if (records == null) {
			addText(column, getString(R.string.feed_unreadable), 16);
			return;
		}
		for (final Record record : records) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(0, 16, 0, 16);
			addText(row, record.title, 18);
			// The date is shown in the device locale with a medium date and a short time; an item
			// whose date did not parse gets no date line.
			if (record.date != null)
				addText(row, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(record.date), 14);
			// Rows without a link get no click listener, so tapping them does nothing.
			if (!TextUtils.isEmpty(record.link))
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(record.link)));
					}
				});
			column.addView(row);
		}
	}
}
