/*
 * Checks how freelayout states turn nested item XML into a control tree and a matching view tree,
 * and how the resulting controls behave. It covers layout sizes and margins, button and dropdown
 * actions, date and time picks that must survive activity recreation, and a video web view. Tests
 * install CONFIG, open a state through AppDriver or Robolectric directly, then walk the control
 * tree by child indexes and compare each control with its view. pick completes an open list
 * dialog, idling the main looper before and after so the dialog exists and its click handlers have
 * run.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.activities.FreeLayoutActivity;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;
import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ControlUtils;
import com.brinetec.key421d4c2e.model.LoginInputs;
import com.brinetec.key421d4c2e.model.LoginValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class FreeLayoutTest {

	/**
	 * page mixes buttons, date and time fields, three dropdowns (one with per-item actions, one
	 * plain, one empty), a scroll and a rating. sizes holds percentage widths with and without
	 * sizeaccurate and spacing. video builds its url from [clip] and [none] placeholders, and
	 * listed has a vscroll fed by a datasource.
	 */
	static final String CONFIG = "<myeappconfig><init state=\"page\"/>"
			+ "<states>"
			+ "<state id=\"other\" type=\"contact\"><title>Other</title></state>"
			+ "<state id=\"page\" type=\"freelayout\"><type>freelayout</type><menu/><c>"
			+ "<item><type>hbar</type><c>"
			+ "<item><type>button</type><text>Go</text><onselect>state:other</onselect><width>100</width><sizeunit>dp</sizeunit>"
			+ "<sizeaccurate>1</sizeaccurate><spacing>0;0;0;0;4;0;0;0</spacing><position>2</position></item>"
			+ "<item><type>button</type><text>Stay</text></item></c></item>"
			+ "<item><type>vbar</type><c>"
			+ "<item><type>datetime</type><id>d</id><mode>0</mode></item>"
			+ "<item><type>datetime</type><id>t</id><mode>1</mode></item>"
			+ "<item><type>dropdownlist</type><values><item>Alpha</item><item>Beta</item></values>"
			+ "<valuesactions><item></item><item>state:other</item></valuesactions></item>"
			+ "<item><type>dropdownlist</type><values><item>One</item><item>Two</item></values></item>"
			+ "<item><type>dropdownlist</type></item></c></item>"
			+ "<item><type>vscroll</type><c><item><type>button</type><text>In scroll</text></item></c></item>"
			+ "<item><type>rating</type></item></c></state>"
			+ "<state id=\"sizes\" type=\"freelayout\"><type>freelayout</type><c>"
			+ "<item><type>hbar</type><c><item><type>button</type><text>A</text><width>30</width></item>"
			+ "<item><type>button</type><text>B</text><width>70</width></item></c></item>"
			+ "<item><type>hbar</type><c><item><type>button</type><text>C</text><width>30</width><sizeaccurate>1</sizeaccurate>"
			+ "<spacing>9;9;9;9;5;0;0;0</spacing></item><item><type>button</type><text>D</text><width>30</width></item></c></item>"
			+ "<item><type>vscroll</type><c><item><type>button</type><text>E</text><spacing>9;9;9;9;5;0;0;0</spacing></item></c></item>"
			+ "</c></state>"
			+ "<state id=\"video\" type=\"freelayout\"><type>freelayout</type><c><item><type>video</type>"
			+ "<url>http://127.0.0.1:8765/[clip].html?x=[none]</url></item></c></state>"
			+ "<state id=\"listed\" type=\"freelayout\"><type>freelayout</type><c><item><type>vscroll</type><datasource>"
			+ "http://127.0.0.1:8765/remoting/datasource.php?source=none</datasource><c><item><type>datetime</type><id>d</id></item>"
			+ "<item><type>dropdownlist</type><id>pick</id></item></c></item></c></state>"
			+ "</states></myeappconfig>";

	/**
	 * Descends by index through ContainerControl children, so child(root, 1, 2) is the third child
	 * of the root's second child. Every step but the last must be a container, or the cast fails.
	 */
	private static Control child(Control control, int... path) {
		for (int index : path)
			control = ((ContainerControl) control).children.get(index);
		return control;
	}

	private static void pick(int item) {
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void nestedContainersBuildMatchingControlAndViewTrees() {
		AppDriver.useConfig(CONFIG);
		AppDriver driver = new AppDriver().begin("page");
		Control root = ((FreeLayoutActivity) driver.current).getRootControl();
		// The hbar, vbar, vscroll and rating are the four top-level items.
		assertEquals(4, ((ContainerControl) root).children.size());
		// The rating view is a row of star images. Clicking the third star turns it on and leaves
		// the fourth off.
		LinearLayout stars = (LinearLayout) child(root, 3).getView();
		stars.getChildAt(2).performClick();
		assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.btn_star_big_off, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
		// The button inside the vscroll must still be visible on screen.
		assertTrue(driver.log(), driver.log().contains("In scroll"));
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) root.getView()).getOrientation());
		LinearLayout bar = (LinearLayout) child(root, 0).getView();
		assertSame(root.getView(), bar.getParent());
		assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
		Control go = child(root, 0, 0);
		assertSame(bar, go.getView().getParent());
		// Go has width 100 in dp with sizeaccurate, so it gets a fixed 100 dp width and no weight.
		// The fifth spacing value, 4, becomes its left margin, and position 2 shows up as bottom
		// gravity.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) go.getView().getLayoutParams();
		assertEquals(AppUtils.dpToPx(driver.current, 100), params.width);
		assertEquals(AppUtils.dpToPx(driver.current, 4), params.leftMargin);
		assertEquals(0f, params.weight, 0);
		assertEquals(Gravity.BOTTOM, params.gravity);
		// Stay has no size of its own and takes weight 1 to share the rest of the row.
		assertEquals(1f, ((LinearLayout.LayoutParams) child(root, 0, 1).getView().getLayoutParams()).weight, 0);
		// The fifth vbar item, the empty dropdown, still gets a view, and it sits fifth among the
		// bar's child views.
		assertSame(child(root, 1, 4).getView(), ((ViewGroup) child(root, 1).getView()).getChildAt(4));
	}

	@Test
	public void sizesArePercentOfTheScreenAndOnlyInaccurateItemsShareTheFreeSpace() {
		AppDriver.useConfig(CONFIG);
		Activity page = new AppDriver().begin("sizes").current;
		Control root = ((FreeLayoutActivity) page).getRootControl();
		int screen = AppUtils.screenWidth(page), spacing = AppUtils.dpToPx(page, 5);
		// Widths are percentages of the screen width: on a 1080 px screen, A gets 1080 * 30 / 100
		// = 324 px and B gets 756 px.
		assertEquals(screen * 30 / 100, child(root, 0, 0).getView().getWidth());
		assertEquals(screen * 70 / 100, child(root, 0, 1).getView().getWidth());
		// the accurate item keeps its 30 %; its padding moves it as in a vscroll, and its sibling takes the rest
		View accurate = child(root, 1, 0).getView();
		assertEquals(screen * 30 / 100, accurate.getWidth());
		assertEquals(spacing, accurate.getLeft());
		// D is not accurate, so it fills what is left after C's left spacing and C's width; with
		// 1080 px and s px of spacing that is 1080 - s - 324.
		assertEquals(screen - spacing - accurate.getWidth(), child(root, 1, 1).getView().getWidth());
		// Inside the vscroll, the same fifth spacing value offsets E by the same amount.
		assertEquals(spacing, child(root, 2, 0).getView().getLeft());
	}

	@Test
	public void buttonActionOpensItsState() {
		AppDriver.useConfig(CONFIG);
		AppDriver driver = new AppDriver().begin("page");
		FreeLayoutActivity page = (FreeLayoutActivity) driver.current;
		driver.tap("Go");
		// After the tap the driver's current screen is the other state.
		assertEquals("other", driver.current.getIntent().getStringExtra("stateid"));
		// one click at a time: a second one within the guard's delay opens nothing
		child(page.getRootControl(), 0, 0).getView().performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		// One second of looper time passes the guard's delay, after which a click starts the state
		// again.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		child(page.getRootControl(), 0, 0).getView().performClick();
		assertEquals("other", shadowOf(page).getNextStartedActivity().getStringExtra("stateid"));
	}

	@Test
	public void pickedDateAndTimeGiveValuesKeptAcrossRecreate() {
		AppDriver.useConfig(CONFIG);
		Intent intent = new AppDriver().begin("page").current.getIntent();
		// Built directly from the page's intent so that the ActivityController can later recreate
		// this same activity.
		ActivityController<FreeLayoutActivity> controller = Robolectric.buildActivity(FreeLayoutActivity.class, intent).setup();
		FreeLayoutActivity activity = controller.get();
		child(activity.getRootControl(), 1, 0).getView().performClick();
		DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date callback is called directly with a leap day. The time, by contrast, is set on
		// the dialog and confirmed with its positive button, which runs the dialog's own listener.
		shadowOf(dateDialog).getOnDateSetListenerCallback().onDateSet(dateDialog.getDatePicker(), 2024, Calendar.FEBRUARY, 29);
		child(activity.getRootControl(), 1, 1).getView().performClick();
		TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timeDialog.updateTime(13, 45);
		timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Recreate destroys and rebuilds the activity, so the picked values must come back from
		// saved state into new controls.
		activity = controller.recreate().get();
		String date = (String) child(activity.getRootControl(), 1, 0).getValue();
		// The stored date is a special value; formatted back, it must read like the picked day.
		assertEquals(ControlUtils.formatDate(activity, new GregorianCalendar(2024, Calendar.FEBRUARY, 29)), ControlUtils.formatSpecialValue(activity, date));
		// Time values count seconds since midnight: 13 * 3600 + 45 * 60 = 49500.
		assertEquals("time://49500", child(activity.getRootControl(), 1, 1).getValue());
		// Formatting the stored value must give the same text that formatTime gives for 13:45.
		assertEquals(ControlUtils.formatTime(activity, new GregorianCalendar(2024, 0, 1, 13, 45)), ControlUtils.formatSpecialValue(activity, "time://49500"));
	}

	@Test
	public void recreateSkipsTheItemsThatAListedVscrollLeavesWithoutViews() {
		AppDriver.useConfig(CONFIG);
		Intent intent = new AppDriver().begin("listed").current.getIntent();
		FreeLayoutActivity activity = Robolectric.buildActivity(FreeLayoutActivity.class, intent).setup().recreate().get();
		// The listed vscroll leaves its template items without views; recreating must cope with
		// that and keep the view null.
		assertNull(child(activity.getRootControl(), 0, 0).getView());
	}

	@Test
	public void dropdownPickShowsItemAndOpensItsPage() {
		AppDriver.useConfig(CONFIG);
		AppDriver driver = new AppDriver().begin("page");
		Control root = ((FreeLayoutActivity) driver.current).getRootControl();
		Control paged = child(root, 1, 2);
		// A dropdown shows its first value before any pick.
		assertEquals("Alpha", paged.getValue());
		// an item whose page is empty, and a list without pages: the pick only shows
		paged.getView().performClick();
		pick(0);
		child(root, 1, 3).getView().performClick();
		pick(1);
		assertEquals("Two", child(root, 1, 3).getValue());
		// Neither pick started an activity, because Alpha's action is empty and the second list
		// has no actions at all.
		assertNull(shadowOf(driver.current).getNextStartedActivity());
		// an empty list shows an empty field and an empty choice
		assertEquals("", child(root, 1, 4).getValue());
		child(root, 1, 4).getView().performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getAdapter().getCount());

		paged.getView().performClick();
		// Beta's valuesactions entry is state:other, so the pick both shows Beta and starts that
		// state, which follow then enters.
		pick(1);
		assertEquals("Beta", paged.getValue());
		driver.follow();
		assertEquals("other", driver.current.getIntent().getStringExtra("stateid"));
	}

	@Test
	public void videoUrlTakesSourceValuesAndBackGoesToTheWebViewFirst() {
		AppDriver.useConfig(CONFIG);
		LoginInputs inputs = new LoginInputs();
		// Makes [clip] resolve to intro through the current source. [none] has no value and stays
		// literal in the url.
		inputs.values.put("clip", new LoginValue("intro"));
		AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).setCurrentSource(inputs);
		AppDriver driver = new AppDriver().begin("video");
		// The video control's view wraps a WebView as its first child.
		WebView web = (WebView) ((ViewGroup) child(((FreeLayoutActivity) driver.current).getRootControl(), 0).getView()).getChildAt(0);
		assertEquals("http://127.0.0.1:8765/intro.html?x=[none]", web.getUrl());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the web view can go back, Back steps back through its history; once it cannot,
		// Back finishes the screen.
		shadowOf(web).setCanGoBack(true);
		driver.current.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(driver.current.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		driver.current.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(driver.current.isFinishing());
	}
}
