/*
 * Checks the RSS and media stream screens against a live HTTP server at HOST, which must be
 * running for these tests. Feeds load off the main thread, so textsOnceLoaded polls the decor
 * view's texts while idling the main looper. The media test asks the state machine to browse from
 * a plain host activity, then builds the stream screen from the intent this starts.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.brinetec.key421d4c2e.activities.MediaStreamActivity;
import com.brinetec.key421d4c2e.model.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class StreamScreensTest {

	/**
	 * The feeds, the upload endpoint and the audio all live at this address.
	 */
	static final String HOST = "http://127.0.0.1:8765";

	/** Waits for the feed to load and returns the texts the screen shows. */
	private List<String> textsOnceLoaded(AppDriver driver, String last) throws InterruptedException {
		// Polls at most 400 rounds of 25 ms, about 10 seconds. The texts are returned even if last
		// never appeared, and the caller's assertion then fails listing them.
		for (int i = 0; i < 400 && !driver.texts(driver.current.getWindow().getDecorView()).contains(last); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		return driver.texts(driver.current.getWindow().getDecorView());
	}

	@Test
	public void rssScreenListsTheFeedItemsInOrderAndOpensTheirLinks() throws Exception {
		AppDriver.useConfig(null); // its "news" state reads the stub server's /rss.xml
		AppDriver driver = new AppDriver().begin("news");
		List<String> texts = textsOnceLoaded(driver, "New menu online");
		// The entry right after each title is its date line, so the second title must come at
		// least two entries after the first.
		int first = texts.indexOf("Opening hours changed");
		assertTrue(texts.toString(), first >= 0 && texts.indexOf("New menu online") > first + 1);
		assertTrue(texts.get(first + 1), texts.get(first + 1).contains("2025"));
		ArrayList<View> found = new ArrayList<>();
		driver.current.getWindow().getDecorView().findViewsWithText(found, "Opening hours changed", View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		Intent view = shadowOf(driver.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(HOST + "/news/1", view.getDataString());
	}

	@Test
	public void feedThatIsNotRssShowsAMessage() throws Exception {
		// This url answers an M3U playlist, not RSS, so the screen is expected to show the
		// feed_unreadable message.
		AppDriver.useConfig("<myeappconfig><init state=\"news\"/><states><state id=\"news\" type=\"rssstream\"><url>" + HOST
				+ "/playlist.m3u</url></state></states></myeappconfig>");
		AppDriver driver = new AppDriver().begin("news");
		String message = driver.current.getString(R.string.feed_unreadable);
		assertTrue(textsOnceLoaded(driver, message).contains(message));
	}

	@Test
	public void itemWithAnOddDateIsListedWithoutItAndOneWithoutLinkOpensNothing() throws Exception {
		// The server keeps uploads in memory across runs, so a per-run file name avoids reusing an
		// earlier feed.
		String feed = "feed" + System.nanoTime() + ".xml";
		HttpURLConnection upload = (HttpURLConnection) new URL(HOST + "/remoting/upload.php?filename=" + feed).openConnection();
		upload.setDoOutput(true);
		// The first item's date is ISO 8601, not RSS's date format, and the second item has no
		// link.
		upload.getOutputStream().write(("<rss version=\"2.0\"><channel><item><title>Odd date</title><link>" + HOST + "/news/9</link>"
				+ "<pubDate>2025-06-09T18:45:00Z</pubDate></item><item><title>No link</title></item></channel></rss>").getBytes("UTF-8"));
		// Reading the response completes the upload; the server then serves the file under
		// /uploads/ by that name.
		upload.getInputStream().close();
		AppDriver.useConfig("<myeappconfig><init state=\"news\"/><states><state id=\"news\" type=\"rssstream\"><url>" + HOST
				+ "/uploads/" + feed + "</url></state></states></myeappconfig>");
		AppDriver driver = new AppDriver().begin("news");
		List<String> texts = textsOnceLoaded(driver, "No link");
		// No date line sits between the two titles, so No link follows Odd date directly.
		assertEquals(texts.toString(), texts.indexOf("Odd date") + 1, texts.indexOf("No link"));
		assertFalse(driver.tap("No link").log().contains("intent:"));
	}

	@Test
	public void mediaScreenPlaysTheStateUrlTogglesAndReleasesOnStop() {
		AppDriver.useConfig(null); // its "radio" state plays the stub server's /audio.mp3
		// Gives the shadow player media info for the stream URL so it can prepare. The create
		// listener collects each MediaPlayer made afterwards.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "/audio.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Browsing state:radio only starts an intent. Building MediaStreamActivity from it lets
		// this test drive the screen's lifecycle, down to stop().
		AppUtils.getGlobalState(host).getStateMachine().browse(host, "state:radio", null, null, null);
		Intent next = shadowOf(host).getNextStartedActivity();
		ActivityController<MediaStreamActivity> screen = Robolectric.buildActivity(MediaStreamActivity.class, next).setup();
		// Idling lets the prepared player start before it is checked.
		ShadowLooper.idleMainLooper();
		MediaPlayer player = players.get(0);
		assertEquals(DataSource.toDataSource(HOST + "/audio.mp3"), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		ImageView button = screen.get().findViewById(R.id.buttonplaypause);
		// Each click toggles playback. The button shows the action of the next click: play256
		// while paused, pause256 while playing.
		button.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play256, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pause256, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Stopping the screen releases the player, leaving its shadow in END.
		screen.stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
