/*
 * Checks navigation from the dock and from an action-opened slide menu, plus the interstitial
 * state shown when a screen starts. useConfig builds a config around any header and extra states
 * and always adds a "page" free-layout whose button runs openslidemenu; list builds dynamic list
 * states that each point at their own data source. The dock tests compare State objects fetched
 * before and after a tap to see which states are read again from the config. The interstitial
 * tests rely on the id "__interstitial__" and on its displaymode.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brinetec.key421d4c2e.activities.DynamicListActivity;
import com.brinetec.key421d4c2e.activities.FreeLayoutActivity;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class DockMenuInterstitialTest {

	static final String SOURCE = "http://127.0.0.1:8765/remoting/datasource.php?source=dock";

	static void useConfig(String header, String states) {
		// header lands between the server list and the states, where the dock is declared; tests
		// begin at a chosen state, not always the init one.
		AppDriver.useConfig("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig><init state=\"list\"/>"
				+ "<serverlist><server>http://127.0.0.1:8765</server></serverlist>" + header + "<states>" + states
				+ "<state id=\"page\" type=\"freelayout\"><type>freelayout</type><c>"
				+ "<item><type>button</type><text>Menu</text><onselect>openslidemenu</onselect></item></c></state>"
				+ "</states></myeappconfig>\n");
	}

	static String list(String id) {
		// Appending the id gives each list its own source, e.g. "...source=docklist" and
		// "...source=docknews"; the header is hidden, the footer visible, and each row shows its
		// record's title.
		return "<state id=\"" + id + "\" type=\"dynamiclist\" datasource=\"" + SOURCE + id + "\"><type>dynamiclist</type><c>"
				+ "<item><type>header</type><visible>0</visible></item><item><type>footer</type><visible>1</visible></item>"
				+ "<item><type>dynamiclistitem</type><c><item><type>text</type><text>[title]</text></item></c></item></c></state>";
	}

	static void useDock() {
		useConfig("<dock><dockitem onselect=\"state:list\"><caption>Lists</caption></dockitem>"
				+ "<dockitem onselect=\"state:news\"><caption>News</caption></dockitem>"
				+ "<dockitem onselect=\"state:page\"><caption>Page</caption></dockitem></dock>", list("list") + list("news"));
	}

	static State state(AppDriver driver, String id) {
		// Goes through the current activity's global state, so the result is whatever the config
		// holds for that id at this moment.
		return AppUtils.getGlobalState(driver.current).getConfig().getState(driver.current, id);
	}

	@Test
	public void dockTapOpensItsStateAndReadsAStateWithDataAgain() {
		useDock();
		AppDriver driver = new AppDriver().begin("list");
		assertTrue(driver.texts(driver.current.getWindow().getDecorView()).contains("News"));
		State before = state(driver, "news");
		driver.tap("News");
		assertTrue(driver.current instanceof DynamicListActivity);
		State shown = state(driver, "news");
		assertEquals("news", shown.id);
		// A state with a data source is read afresh when its dock item is tapped, so a new object
		// replaces the one fetched before.
		assertNotSame(before, shown);
	}

	@Test
	public void dockKeepsAStateWithoutDataAndIgnoresTheShownState() {
		useDock();
		AppDriver driver = new AppDriver().begin("list");
		State before = state(driver, "page");
		State shown = state(driver, "list");
		driver.tap("Lists");
		// Tapping the dock item of the state already shown keeps its State object.
		assertSame(shown, state(driver, "list"));
		driver.tap("Page");
		assertTrue(driver.current instanceof FreeLayoutActivity);
		// A free-layout state without data stays cached across the dock tap that opens it.
		assertSame(before, state(driver, "page"));
	}

	@Test
	public void slideMenuOpensOnTheActionAndItsItemsOpenTheirStates() {
		useConfig("", "<state id=\"menu\" type=\"slidemenu\"><type>slidemenu</type><c>"
				+ "<item><type>button</type><text>Go to news</text><onselect>state:news</onselect></item></c></state>" + list("news"));
		AppDriver driver = new AppDriver().begin("page");
		// The menu's items are not in the view tree until the action opens the menu.
		assertFalse(driver.texts(driver.current.getWindow().getDecorView()).contains("Go to news"));
		driver.tap("Menu");
		assertTrue(driver.texts(driver.current.getWindow().getDecorView()).contains("Go to news"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a button takes one tap a second
		driver.tap("Go to news");
		assertTrue(driver.current instanceof DynamicListActivity);
	}

	static String interstitial(String mode) {
		return "<state id=\"__interstitial__\" type=\"interstitial\" displaymode=\"" + mode + "\"><type>interstitial</type><c>"
				+ "<item><type>text</type><text>Special offer</text></item></c></state>";
	}

	@Test
	public void interstitialShowsWhenAScreenStarts() {
		// The popup mode shows the interstitial as a dialog over the screen that just started.
		useConfig("", interstitial("popup"));
		AppDriver driver = new AppDriver().begin("page");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(driver.texts(dialog.getWindow().getDecorView()).contains("Special offer"));
	}

	@Test
	public void noInterstitialWithoutOne() {
		useConfig("", "");
		new AppDriver().begin("page");
		// No dialog of any kind was created.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void appnextInterstitialFallsBackToTheBubbleAd() {
		useConfig("", interstitial("appnext"));
		new AppDriver().begin("page");
		// With this mode no dialog appears; instead the video ad reports an error and a no-ads
		// line is logged under the app's tag.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowLog.getLogsForTag("AppNext").get(0).msg.startsWith("Video ad error"));
		assertEquals("AppNext: no ads.", ShadowLog.getLogsForTag("BrineTec").stream()
				.filter(log -> log.msg.startsWith("AppNext")).findFirst().get().msg);
	}
}
