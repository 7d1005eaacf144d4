/*
 * Shows a web-page state: the header bar and title on top, then a WebView filling the remaining
 * height. Inline html takes precedence over the url, and with neither the web view stays blank.
 */
package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ShowHtmlState;

/**
 * A web page: the state's html (its pictures found in the app folder), or its url when it has no
 * html.
 */
public class ShowHTMLActivity extends ScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowHtmlState page = (ShowHtmlState) state;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		View headerBar = createHeaderBar(page.headerImg, page.leftImg, page.rightImg, page.leftClick, page.rightClick);
		if (headerBar != null)
			layout.addView(headerBar);
		addText(layout, page.title, 22);
		WebView web = new WebView(this);
		// The base URL is the app folder, so a relative source such as logo.png in the html
		// resolves to the file of that name in the folder.
		if (!TextUtils.isEmpty(page.html))
			web.loadDataWithBaseURL("file://" + AppUtils.getAppFolder(getString(R.string.app_key)), page.html,
					"text/html", "utf-8", null);
		else if (!TextUtils.isEmpty(page.url))
			web.loadUrl(page.url);
		// A zero height with weight 1 gives the web view all the space left below the header bar
		// and title.
		layout.addView(web, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// This goes through ScreenActivity.setContentView, so the slide-menu holder wraps the
		// page.
		setContentView(layout);
	}
}
