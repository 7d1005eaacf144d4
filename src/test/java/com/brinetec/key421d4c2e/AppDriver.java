package com.brinetec.key421d4c2e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Test driver: runs the app's screens under Robolectric as a user would see them. */
public class AppDriver {

	/** The application, reading its configuration from the file (or text) given to it. */
	public static class TestApp extends GlobalState {
		static String configText;

		@Override
		public InputStream openConfig() throws IOException {
			if (configText != null)
				return new ByteArrayInputStream(configText.getBytes(StandardCharsets.UTF_8));
			String file = System.getProperty("config");
			return file == null || file.isEmpty() ? super.openConfig() : new FileInputStream(file);
		}
	}

	/** Reloads the app with this configuration text (null: the -Dconfig file or the shipped one). */
	public static void useConfig(String xml) {
		TestApp.configText = xml;
		RuntimeEnvironment.getApplication().onCreate();
	}

	public Activity current;
	/** How long each step lets background work (server requests) finish before it reports. */
	public long settleMs = 0;
	private Dialog lastDialog;
	private final StringBuilder log = new StringBuilder();

	/** Starts the app as its launcher does and follows the screens it opens. */
	public AppDriver start() {
		current = Robolectric.buildActivity(MyeAppMainActivity.class).setup().get();
		return follow();
	}

	/** Begins at a state, as StateMachine.browse3 "state:ID" opens it from a host screen. */
	public AppDriver begin(String stateId) {
		current = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.getGlobalState(current).getStateMachine().browse3(current, "state:" + stateId, null, null, null);
		return follow();
	}

	/** Opens each activity that the current one started, then reports what shows. */
	public AppDriver follow() {
		ShadowLooper.idleMainLooper();
		Intent next;
		for (long waited = 0; waited <= settleMs; waited += 100) {
			while (current != null && (next = shadowOf(current).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					print("intent: " + next.getAction() + " " + next.getDataString() + (next.getExtras() != null ? " " + next.getExtras() : ""));
					continue;
				}
				try {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					current = Robolectric.buildActivity(type, next).setup().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				ShadowLooper.idleMainLooper();
			}
			if (waited < settleMs) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
				ShadowLooper.idleMainLooper();
			}
		}
		print("screen: " + (current == null ? "none" : current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : "")));
		if (current != null)
			print("  texts: " + texts(current.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			print("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null)
			print("toast: " + toast);
		return this;
	}

	/** Taps the button of the showing dialog, or else the view of the current screen, that shows this text. */
	public AppDriver tap(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View target = null;
		if (dialog != null && dialog.isShowing())
			target = find(dialog.getWindow().getDecorView(), text);
		if (target == null)
			target = find(current.getWindow().getDecorView(), text);
		if (target == null)
			throw new IllegalArgumentException("nothing shows " + text);
		print("tap: " + text);
		while (!target.isClickable() && target.getParent() instanceof View)
			target = (View) target.getParent();
		target.performClick();
		return follow();
	}

	public List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof WebView && ((WebView) view).getUrl() != null)
			out.add("web: " + ((WebView) view).getUrl());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	private View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public String log() {
		return log.toString();
	}

	private void print(String line) {
		log.append(line).append('\n');
		System.out.println(line);
	}
}
