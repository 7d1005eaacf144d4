package com.brinetec.key421d4c2e.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.AttachedState;
import com.brinetec.key421d4c2e.model.SlideHolderFinder;
import com.brinetec.key421d4c2e.model.State;
import com.brinetec.key421d4c2e.model.StateMachine;

/**
 * A screen of the app: shows the state named by the "stateid" extra and hands its lifecycle,
 * back and menu keys and activity results on to the state machine.
 */
public class ScreenActivity extends Activity implements AttachedState {

	protected State state;

	// Finishes the screen when the state machine exits or restarts the app
	private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = AppUtils.getGlobalState(this).getConfig().getState(this, getIntent().getStringExtra("stateid"));
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(exitReceiver, new IntentFilter("com.brinetec.Restart"), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(exitReceiver, new IntentFilter("com.brinetec.Restart"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void setContentView(View view) {
		// The configuration's slide menu, when it has one, slides out over every screen
		super.setContentView(SlideHolderFinder.hold(this, view));
	}

	protected StateMachine stateMachine() {
		return AppUtils.getGlobalState(this).getStateMachine();
	}

	@Override
	protected void onStart() {
		super.onStart();
		stateMachine().onNotificationStart(this, state);
	}

	@Override
	protected void onStop() {
		stateMachine().onNotificationStop(this, state);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stateMachine().onBackPressed(this, state);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && stateMachine().onMenuKey(keyCode, event, this, state))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stateMachine().onActivityResult(this, requestCode, resultCode, data);
	}

	public Control getRootControl() {
		return null;
	}

	/**
	 * The picture of the app folder under this name, or null when there is none.
	 */
	protected Bitmap loadImage(String name) {
		if (TextUtils.isEmpty(name))
			return null;
		return AppUtils.getGlobalState(this).getImageCache()
				.loadBitmap(AppUtils.getAppFolder(getString(R.string.app_key)) + name);
	}

	/**
	 * The header bar of a state or of a dynamic list's header: its header image between a left and
	 * a right image, whose taps run the left and right actions; null when it sets none of them.
	 */
	public View createHeaderBar(String headerImg, String leftImg, String rightImg, String leftClick,
			String rightClick) {
		if (TextUtils.isEmpty(headerImg) && TextUtils.isEmpty(leftImg) && TextUtils.isEmpty(rightImg)
				&& TextUtils.isEmpty(leftClick) && TextUtils.isEmpty(rightClick))
			return null;
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.addView(createHeaderButton(leftImg, leftClick));
		ImageView header = new ImageView(this);
		Bitmap headerBitmap = loadImage(headerImg);
		header.setImageBitmap(headerBitmap);
		// Without a picture the bar keeps its buttons' height, not a square of its width
		header.setAdjustViewBounds(headerBitmap != null);
		bar.addView(header, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(createHeaderButton(rightImg, rightClick));
		return bar;
	}

	private ImageView createHeaderButton(String image, final String action) {
		ImageView button = new ImageView(this);
		button.setImageBitmap(loadImage(image));
		button.setContentDescription(image);
		if (!TextUtils.isEmpty(action)) {
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					stateMachine().browse(ScreenActivity.this, action, ScreenActivity.this, null, state);
				}
			});
		}
		return button;
	}

	/**
	 * Shows the header bar (when not null) above a scrolling column, and returns the column.
	 */
	protected LinearLayout showColumn(View headerBar) {
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		if (headerBar != null)
			page.addView(headerBar);
		ScrollView scroll = new ScrollView(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(column);
		page.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
		return column;
	}

	/**
	 * Adds a line of text of this size (sp) to the layout, unless the text is empty.
	 */
	public TextView addText(LinearLayout layout, String text, float size) {
		if (TextUtils.isEmpty(text))
			return null;
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		layout.addView(view);
		return view;
	}

	/**
	 * Adds the picture of the app folder under this name to the layout, when there is one.
	 */
	protected void addImage(LinearLayout layout, String name) {
		Bitmap bitmap = loadImage(name);
		if (bitmap == null)
			return;
		ImageView view = new ImageView(this);
		view.setImageBitmap(bitmap);
		view.setAdjustViewBounds(true);
		layout.addView(view);
	}
}
