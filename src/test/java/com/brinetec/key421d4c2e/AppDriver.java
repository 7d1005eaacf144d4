package com.brinetec.key421d4c2e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ClickGuard;
import com.brinetec.key421d4c2e.model.GlobalState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/** The screens under the current one, and the request code each started the one above it with. */
	private final Deque<Activity> back = new ArrayDeque<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	private final StringBuilder log = new StringBuilder();

	/** Starts the app as its launcher does and follows the screens it opens. */
	public AppDriver start() {
		current = Robolectric.buildActivity(MyeAppMainActivity.class).setup().get();
		return follow();
	}

	/** Begins at a state, as StateMachine.browse "state:ID" opens it from a host screen. */
	public AppDriver begin(String stateId) {
		current = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.getGlobalState(current).getStateMachine().browse(current, "state:" + stateId, null, null, null);
		return follow();
	}

	/** Opens each activity that the current one started, goes back from each screen that finished
	 *  (handing its result to the screen that started it for one), then reports what shows. */
	public AppDriver follow() {
		ShadowLooper.idleMainLooper();
		for (long waited = 0; waited <= settleMs; waited += 100) {
			while (current != null) {
				Intent next = shadowOf(current).getNextStartedActivity();
				if (next != null && next.getComponent() == null)
					print("intent: " + next.getAction() + " " + next.getDataString() + (next.getExtras() != null ? " " + next.getExtras() : ""));
				else if (next != null) {
					ShadowActivity.IntentForResult started;
					do
						started = shadowOf(current).getNextStartedActivityForResult();
					while (started.intent != next);
					requestCodes.put(current, started.requestCode);
					back.push(current);
					try {
						current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				} else if (current.isFinishing() && !back.isEmpty()) {
					Activity done = current;
					current = back.pop();
					int requestCode = requestCodes.remove(current);
					if (requestCode >= 0)
						shadowOf(current).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} else
					break;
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
			print("  texts: " + texts(current.getWindow().getDecorView()) + images(current.getWindow().getDecorView()));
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

	/** One step of the start command: BACK presses the back key, N=TEXT types TEXT into the N-th
	 *  text field, anything else is tapped. */
	public AppDriver step(String step) {
		Dialog dialog = showingDialog();
		if (step.equals("BACK")) {
			print("back");
			Window.Callback screen = dialog != null ? dialog : current;
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return follow();
		}
		Matcher typing = Pattern.compile("(\\d+)=(.*)").matcher(step);
		if (!typing.matches())
			return tap(step);
		List<View> fields = new ArrayList<>();
		for (View view : visible((dialog != null ? dialog.getWindow() : current.getWindow()).getDecorView(), new ArrayList<>()))
			if (view instanceof EditText)
				fields.add(view);
		print("type: " + step);
		((EditText) fields.get(Integer.parseInt(typing.group(1)) - 1)).setText(typing.group(2));
		return follow();
	}

	/** Taps the view of the showing dialog, or else of the current screen, that shows this text (or
	 *  has it as content description, or, written @NAME, has the id NAME); a row of a list makes
	 *  the list's item click. The clock moves on first past the click guard's delay, as a user's
	 *  taps come apart. */
	public AppDriver tap(String text) {
		Dialog dialog = showingDialog();
		View target = null;
		if (dialog != null)
			target = find(dialog.getWindow().getDecorView(), text);
		if (target == null)
			target = find(current.getWindow().getDecorView(), text);
		if (target == null)
			throw new IllegalArgumentException("nothing shows " + text);
		print("tap: " + text);
		do
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		while (!ClickGuard.isClickAllowed());
		while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView))
			target = (View) target.getParent();
		if (target.isClickable() || !(target.getParent() instanceof AdapterView))
			target.performClick();
		else {
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int row = list.getPositionForView(target);
			list.performItemClick(target, row, list.getItemIdAtPosition(row));
		}
		return follow();
	}

	private Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		for (View view : visible(root, new ArrayList<>())) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				out.add(((TextView) view).getText().toString());
			if (view instanceof WebView && ((WebView) view).getUrl() != null)
				out.add("web: " + ((WebView) view).getUrl());
		}
		return out;
	}

	/** The names of the app's pictures that show, e.g. the play or pause image of a player. */
	private String images(View root) {
		List<String> out = new ArrayList<>();
		for (View view : visible(root, new ArrayList<>())) {
			Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
			if (image != null && !(image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() == null)
					&& shadowOf(image).getCreatedFromResId() > 0)
				out.add(view.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId()));
		}
		return out.isEmpty() ? "" : " images: " + out;
	}

	/** The view and each view under it that shows, in order. */
	private List<View> visible(View view, List<View> out) {
		if (view.getVisibility() != View.VISIBLE)
			return out;
		out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				visible(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	private View find(View root, String text) {
		for (View view : visible(root, new ArrayList<>()))
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
					|| text.equals(String.valueOf(view.getContentDescription()))
					|| text.startsWith("@") && view.getId() > 0 && text.equals("@" + view.getResources().getResourceEntryName(view.getId())))
				return view;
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
