/*
 * Exercises the comments and events items of a free-layout page against the local server, seeding
 * data through its remoting endpoints and then reading what the screen and its dialogs show.
 * Comments tests wait for the count text on the page, tap it to open the comments dialog, then
 * poll that dialog's view tree; events tests poll the page itself. The last test turns the active
 * network off so that the empty layout shows instead of the list.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.model.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class CommentsEventsTest {

	static final String SERVER = "http://127.0.0.1:8765";
	/**
	 * System.nanoTime makes the key differ between tests and runs, so a count of "0" or "2"
	 * reflects only this test's own posts.
	 */
	final String key = "key" + System.nanoTime();

	static String config(String item) {
		// Wraps one item body in a config whose init state is the "page" free-layout.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig><init state=\"page\"/>"
				+ "<serverlist><server>" + SERVER + "</server></serverlist><states>"
				+ "<state id=\"page\" type=\"freelayout\"><type>freelayout</type><c><item>" + item
				+ "</item></c></state></states></myeappconfig>\n";
	}

	String comments() {
		// The social key ties the item to the comments posted under key, which post and the
		// getcomments checks use as well.
		return "<type>comments</type><socialkeystring>" + key + "</socialkeystring><textsize>12</textsize>";
	}

	static String get(String path) {
		// A blocking GET through the app's own fetch helper; its result is turned into text so
		// tests can search it for JSON fields.
		return AppUtils.fetchBytes(SERVER + path).toString();
	}

	static String enc(String text) {
		// Values are form-encoded so spaces and other characters survive in the query.
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	void post(String name, String text) {
		get("/remoting/sendcomment.php?key=" + key + "&name=" + enc(name) + "&comment=" + enc(text));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 seconds; sleeping before idling gives the background
		// request time to post its result.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits for the count, then taps it to open the comments dialog. */
	Dialog openComments(AppDriver driver, String count) throws Exception {
		// The count shows only once the background request has returned, so the tap has to wait
		// for it.
		waitFor(() -> driver.texts(driver.current.getWindow().getDecorView()).contains(count));
		driver.tap(count);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void countAndListForTheKey() throws Exception {
		post("Ann", "First words");
		post("Bob", "Second words");
		AppDriver.useConfig(config(comments()));
		AppDriver driver = new AppDriver().begin("page");
		Dialog dialog = openComments(driver, "2");
		waitFor(() -> driver.texts(dialog.getWindow().getDecorView()).contains("Second words"));
		// A newly posted comment starts with both vote counts at zero, shown as "+0" and "-0".
		assertTrue(driver.texts(dialog.getWindow().getDecorView()).containsAll(java.util.List.of("Ann", "First words", "Bob", "+0", "-0")));
	}

	@Test
	public void postingAddsTheCommentAndRefreshes() throws Exception {
		AppDriver.useConfig(config(comments()));
		AppDriver driver = new AppDriver().begin("page");
		Dialog dialog = openComments(driver, "0");
		// Add is tapped once to open the entry and, after step has supplied name and comment,
		// again to send them.
		driver.tap("Add");
		driver.step("1=Carl").step("2=Hello there").tap("Add");
		waitFor(() -> driver.texts(dialog.getWindow().getDecorView()).contains("Hello there"));
		// Success is reported in a separate, newer dialog, while the comments dialog refreshes
		// with the new text and the page count becomes "1".
		waitFor(() -> driver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The data was sent successfully."));
		assertTrue(driver.texts(driver.current.getWindow().getDecorView()).contains("1"));
		assertTrue(get("/remoting/getcomments.php?key=" + key).contains("\"name\":\"Carl\""));
		// Opening the entry box again shows the name used last time already filled in.
		dialog.findViewById(R.id.addCommentButton).performClick();
		assertEquals("Carl", ((EditText) ((LinearLayout) dialog.findViewById(R.id.addCommentBox)).getChildAt(0)).getText().toString());
	}

	@Test
	public void secondVoteOnACommentIsRefusedLocally() throws Exception {
		post("Dora", "Vote on me");
		AppDriver.useConfig(config(comments()));
		AppDriver driver = new AppDriver().begin("page");
		Dialog dialog = openComments(driver, "1");
		waitFor(() -> driver.texts(dialog.getWindow().getDecorView()).contains("+0"));
		// One up vote turns "+0" into "+1"; the further up and down taps are refused on the
		// device, so the server keeps one up vote and no down vote.
		driver.tap("+0");
		waitFor(() -> driver.texts(dialog.getWindow().getDecorView()).contains("+1"));
		driver.tap("+1");
		driver.tap("-0");
		// A fixed pause rather than waitFor, because the test checks that nothing changes.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(get("/remoting/getcomments.php?key=" + key).contains("\"votesup\":1,\"votesdown\":0"));
		assertTrue(driver.texts(dialog.getWindow().getDecorView()).containsAll(java.util.List.of("+1", "-0")));
	}

	@Test
	public void eventsOfTheServerAreListed() throws Exception {
		String title = "Fair " + System.nanoTime();
		get("/remoting/addevent.php?title=" + enc(title) + "&date=2027-01-02&description=" + enc("In the park"));
		AppDriver.useConfig(config("<type>events</type>"));
		AppDriver driver = new AppDriver().begin("page");
		waitFor(() -> driver.texts(driver.current.getWindow().getDecorView()).contains(title));
		assertTrue(driver.texts(driver.current.getWindow().getDecorView()).contains("In the park"));
		// The empty-layout text must not show once events have loaded.
		assertFalse(driver.texts(driver.current.getWindow().getDecorView()).contains("No content"));
	}

	@Test
	public void noNetworkShowsTheEmptyLayout() throws Exception {
		get("/remoting/addevent.php?title=Offline&date=2027-01-02&description=x");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric reports a disconnected Wi-Fi network as the active one.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AppDriver.useConfig(config("<type>events</type>"));
		AppDriver driver = new AppDriver().begin("page");
		View content = driver.current.findViewById(R.id.content);
		// About one second of idling with nothing to wait for, since the test expects the list
		// never to fill.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Offline, the loading indicator is gone, the empty view shows, and the content is left
		// invisible rather than gone.
		assertEquals(View.GONE, driver.current.findViewById(R.id.eventsloading).getVisibility());
		assertEquals(View.VISIBLE, driver.current.findViewById(R.id.nocontent).getVisibility());
		assertEquals(View.INVISIBLE, content.getVisibility());
		assertFalse(driver.texts(driver.current.getWindow().getDecorView()).contains("Offline"));
	}
}
