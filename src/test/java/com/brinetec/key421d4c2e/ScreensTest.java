/*
 * Runs the app's screens under Robolectric from the inline CONFIG, one state per test. Each test
 * checks what the screen shows and how taps and the back key move between states. Tests load
 * CONFIG through AppDriver.useConfig before beginning a state, then read the content view's texts
 * in order, tap by text, or dispatch keys and idle the main looper before asserting.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinetec.key421d4c2e.activities.ContactActivity;
import com.brinetec.key421d4c2e.activities.SelectItemActivity;
import com.brinetec.key421d4c2e.model.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class ScreensTest {

	/**
	 * home is a select menu whose Lost item points at the undefined state nosuch and whose header
	 * carries next.png with a rightclick action. book lists its three contacts out of name order.
	 * page has only inline html in CDATA, and site has only a url.
	 */
	static final String CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig>\n"
			+ "<init state=\"home\"/>\n<states>\n"
			+ "<state id=\"home\" type=\"select\"><title>Home</title>"
			+ "<rightimg>next.png</rightimg><rightclick>state:card</rightclick><menu>"
			+ "<item title=\"Card\" onselect=\"state:card\"><text>Who we are</text></item>"
			+ "<item title=\"Lost\" onselect=\"state:nosuch\"/></menu></state>\n"
			+ "<state id=\"card\" type=\"contact\"><title>Our card</title><text>Call us</text></state>\n"
			+ "<state id=\"book\" type=\"phonebook\"><title>Book</title>"
			+ "<contact><contact_firstname>Zoe</contact_firstname><contact_lastname>Martin</contact_lastname>"
			+ "<contact_company>Acme</contact_company><contact_main_phone>555-1</contact_main_phone></contact>"
			+ "<contact><contact_firstname>Anna</contact_firstname><contact_lastname>Martin</contact_lastname></contact>"
			+ "<contact><contact_firstname>Bob</contact_firstname><contact_lastname>Adams</contact_lastname>"
			+ "<contact_email>bob@example.org</contact_email></contact></state>\n"
			+ "<state id=\"prices\" type=\"tableentries\"><title>Prices</title><text>Per cup</text>"
			+ "<row><col>Tea</col><col>2</col></row><row><col>Cake</col><col>3</col></row></state>\n"
			+ "<state id=\"page\" type=\"showhtml\"><title>About</title><html><![CDATA[<p>Hello</p>]]></html></state>\n"
			+ "<state id=\"site\" type=\"showhtml\"><url>file:///android_asset/help.html</url></state>\n"
			+ "</states>\n</myeappconfig>\n";

	/**
	 * Loads CONFIG before the driver is made, as every test here does, then starts a fresh driver
	 * on stateId.
	 */
	private AppDriver begin(String stateId) {
		AppDriver.useConfig(CONFIG);
		return new AppDriver().begin(stateId);
	}

	/**
	 * Texts from the content view down; the expected lists show the state's title comes first.
	 */
	private List<String> texts(AppDriver driver) {
		return driver.texts(driver.current.findViewById(android.R.id.content));
	}

	private void pressBack(AppDriver driver) {
		// Only ACTION_DOWN is sent; idling the main looper runs whatever the key posted before the
		// caller asserts.
		driver.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menuListsItemsAndTapOpensContact() {
		AppDriver driver = begin("home");
		assertTrue(driver.current instanceof SelectItemActivity);
		// The Lost item adds only its title because it has no text element.
		assertEquals(Arrays.asList("Home", "Card", "Who we are", "Lost"), texts(driver));
		driver.tap("Card");
		assertTrue(driver.current instanceof ContactActivity);
		assertEquals(Arrays.asList("Our card", "Call us"), texts(driver));
	}

	@Test
	public void menuItemOfMissingStateKeepsMenu() {
		AppDriver driver = begin("home");
		Activity menu = driver.current;
		driver.tap("Lost");
		// A tap on an item whose state is absent keeps the same activity in front and unfinished;
		// only the logged message shows it.
		assertSame(menu, driver.current);
		assertFalse(menu.isFinishing());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("nosuch: state not found")));
	}

	@Test
	public void headerBarTapRunsItsAction() {
		AppDriver driver = begin("home");
		ArrayList<View> found = new ArrayList<>();
		// The header image is found by its content description, which equals its file name
		// next.png.
		driver.current.getWindow().getDecorView().findViewsWithText(found, "next.png", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
		driver.follow();
		assertTrue(driver.current instanceof ContactActivity);
	}

	@Test
	public void phonebookShowsContactsSorted() {
		AppDriver driver = begin("book");
		// Sorted by last name, then first name: Adams before Martin, and Anna before Zoe. Each
		// contact's present fields follow its name, so Anna adds none.
		assertEquals(Arrays.asList("Book", "Bob Adams", "bob@example.org", "Anna Martin", "Zoe Martin", "Acme", "555-1"),
				texts(driver));
	}

	@Test
	public void tableShowsRowsAndColumns() {
		AppDriver driver = begin("prices");
		// Cells come out row by row after the title and text.
		assertEquals(Arrays.asList("Prices", "Per cup", "Tea", "2", "Cake", "3"), texts(driver));
	}

	@Test
	public void htmlPageShowsHtmlElseUrl() {
		AppDriver driver = begin("page");
		// The WebView is the second child of the page's root layout. The url-only state instead
		// shows in the driver's log as a web: entry.
		ViewGroup page = (ViewGroup) ((ViewGroup) driver.current.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) page.getChildAt(1);
		assertEquals("<p>Hello</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(begin("site").log().contains("web: file:///android_asset/help.html"));
	}

	@Test
	public void backOnExitStateAsksThenExits() {
		AppDriver.useConfig(CONFIG);
		AppDriver driver = new AppDriver();
		// home is made the exit state on the shared global state before the driver begins it.
		AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).getStateMachine()
				.setExitState(RuntimeEnvironment.getApplication(), "home");
		driver.begin("home");
		pressBack(driver);
		// The first back only toasts and keeps the activity open; the second back finishes it.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(driver.current.isFinishing());
		pressBack(driver);
		assertTrue(driver.current.isFinishing());
	}

	@Test
	public void backOnOtherStateFinishes() {
		AppDriver driver = begin("card");
		pressBack(driver);
		assertTrue(driver.current.isFinishing());
		// Without setExitState, one back finishes card at once and no toast is shown.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
