/*
 * Drives the audio control of a single free-layout state and checks which sources it hands to the
 * media player, how it follows playlists, and how its play/pause button image tracks the player.
 * setUp registers Robolectric listeners that record every created MediaPlayer and every data
 * source it is asked to open; only HOST/audio.mp3 has media info, so any other source fails to
 * prepare. Each test builds its config with open, which substitutes the URL and begins the
 * "player" state, then polls with waitFor because the control's work completes asynchronously;
 * tearDown releases the screen's root control after each test.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.brinetec.key421d4c2e.activities.ScreenActivity;
import com.brinetec.key421d4c2e.model.UrlDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class AudioControlTest {

	static final String HOST = "http://127.0.0.1:8765";
	/**
	 * "URL" is the token that open replaces; autoplay 1 is why the tests expect playback without a
	 * tap.
	 */
	static final String CONFIG = "<myeappconfig><init state=\"player\"/><serverlist><server>" + HOST
			+ "</server></serverlist><states><state id=\"player\" type=\"freelayout\"><type>freelayout</type><c><item>"
			+ "<type>audio</type><url>URL</url><sourcemode>0</sourcemode><autoplay>1</autoplay></item></c></state>"
			+ "</states></myeappconfig>";

	/**
	 * Data sources in the order the player was asked to open them, compared by the tests against
	 * the expected fallback sequence.
	 */
	final List<DataSource> tried = new ArrayList<>();
	final List<MediaPlayer> players = new ArrayList<>();
	AppDriver driver;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The player takes only the sample audio file; it refuses every other source
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			tried.add(source);
			// Null media info makes the shadow player fail on that source; the one accepted file
			// gets a 60000 ms duration.
			return source.equals(DataSource.toDataSource(HOST + "/audio.mp3")) ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
		});
	}

	@After
	public void tearDown() {
		// driver stays null when open was never called, as in the decoder test.
		if (driver != null)
			((ScreenActivity) driver.current).getRootControl().release();
	}

	private ImageView open(String url) {
		AppDriver.useConfig(CONFIG.replace("URL", url));
		driver = new AppDriver().begin("player");
		return driver.current.findViewById(R.id.buttonplaypause);
	}

	private static int image(ImageView button) {
		// Gives the drawable resource the button currently shows, so tests can tell play256 from
		// pause256.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 400 times, 25 ms apart, about 10 seconds, idling the main looper each round
		// so posted callbacks run; the final assert fails the test if the condition never held.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	private MediaPlayer lastPlayer() {
		// The newest player, since the control creates a fresh MediaPlayer after a reset.
		return players.get(players.size() - 1);
	}

	@Test
	public void urlDecoderReadsEachPlaylistKind() {
		// Each playlist format resolves to the stream URL it names: PLS through File1, M3U through
		// the non-comment line even with CRLF endings, ASX through the ref href; text in none of
		// these forms gives null.
		assertEquals("http://radio.test/pls", UrlDecoder.decode("[playlist]\nNumberOfEntries=1\nFile1=http://radio.test/pls\nTitle1=Radio\n"));
		assertEquals("http://radio.test/m3u", UrlDecoder.decode("#EXTM3U\n#EXTINF:-1,Radio\r\nhttp://radio.test/m3u\r\n"));
		assertEquals("http://radio.test/asx", UrlDecoder.decode("<asx version=\"3.0\"><entry><ref href=\"http://radio.test/asx\"/></entry></asx>"));
		assertNull(UrlDecoder.decode("not found"));
	}

	@Test
	public void playlistPlaysTheStreamItNames() throws Exception {
		ImageView button = open(HOST + "/playlist.m3u");
		waitFor(() -> lastPlayer().isPlaying());
		// The playlist itself is never handed to the player; only the URL it names is.
		assertEquals(Arrays.asList(DataSource.toDataSource(HOST + "/audio.mp3")), tried);
		assertEquals(R.drawable.pause256, image(button));
	}

	@Test
	public void audioUrlPlaysRaw() throws Exception {
		open(HOST + "/audio.mp3");
		waitFor(() -> lastPlayer().isPlaying());
		assertEquals(Arrays.asList(DataSource.toDataSource(HOST + "/audio.mp3")), tried);
	}

	@Test
	public void unplayableUrlTriesRawThenShoutcastThenResets() throws Exception {
		// "/" serves nothing (404) and the shoutcast form "/;" serves audio the player refuses
		ImageView button = open(HOST + "/");
		waitFor(() -> image(button) == R.drawable.play256);
		// The raw URL is tried first, then the same URL with ";" appended, and once both fail the
		// button returns to the play image.
		assertEquals(Arrays.asList(DataSource.toDataSource(HOST + "/"), DataSource.toDataSource(HOST + "/;")), tried);
	}

	@Test
	public void urlWithoutSlashTriesItsShoutcastForm() throws Exception {
		ImageView button = open(HOST);
		waitFor(() -> image(button) == R.drawable.play256);
		// Without a trailing slash, "/;" is appended rather than just ";".
		assertEquals(Arrays.asList(DataSource.toDataSource(HOST), DataSource.toDataSource(HOST + "/;")), tried);
	}

	@Test
	public void playButtonPausesAndPlaysAgain() throws Exception {
		ImageView button = open(HOST + "/audio.mp3");
		waitFor(() -> lastPlayer().isPlaying());
		button.performClick();
		// Pausing takes effect at once, image included; on resume the image flips at once but
		// playback has to be waited for.
		assertFalse(lastPlayer().isPlaying());
		assertEquals(R.drawable.play256, image(button));
		button.performClick();
		assertEquals(R.drawable.pause256, image(button));
		waitFor(() -> lastPlayer().isPlaying());
	}

	@Test
	public void completionResetsThePlayer() throws Exception {
		ImageView button = open(HOST + "/audio.mp3");
		waitFor(() -> lastPlayer().isPlaying());
		MediaPlayer finished = lastPlayer();
		// Completion must end the finished player and create exactly one new one, so two players
		// exist, the button shows play, and a further tap starts the new player.
		shadowOf(finished).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		assertEquals(2, players.size());
		assertEquals(R.drawable.play256, image(button));
		button.performClick();
		waitFor(() -> lastPlayer().isPlaying());
	}
}
