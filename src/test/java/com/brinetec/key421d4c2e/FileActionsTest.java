/*
 * Runs file, sound and recorder actions through the state machine of a plain ScreenActivity and
 * checks what they start, save and show. openHost builds that activity on the "home" state and
 * finds the app folder from the app key, where opened, downloaded and recorded files live. act
 * sends an action string to browse and idles the main looper so posted results run; downloads are
 * polled because they finish in the background. Recorder tests answer the started camera, voice or
 * video request with a result and read the dialog that reports the outcome.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.brinetec.key421d4c2e.activities.ScreenActivity;
import com.brinetec.key421d4c2e.model.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class FileActionsTest {

	static final String CONFIG = "<myeappconfig><init state=\"home\"/>"
			+ "<serverlist><server>http://127.0.0.1:8765</server></serverlist>"
			+ "<states><state id=\"home\" type=\"contact\"><title>Home</title></state></states></myeappconfig>";

	private Activity host;
	private String folder;

	@Before
	public void openHost() {
		AppDriver.useConfig(CONFIG);
		// setup takes the activity through create, start and resume before any action runs from
		// it.
		host = Robolectric.buildActivity(ScreenActivity.class, new Intent().putExtra("stateid", "home")).setup().get();
		// Comes from the app_key string resource; every saved file is expected directly in this
		// folder.
		folder = AppUtils.getAppFolder(host.getString(R.string.app_key));
	}

	private void act(String action) {
		AppUtils.getGlobalState(host).getStateMachine().browse(host, action, (ScreenActivity) host, null, null, null);
		// Idling runs whatever the action posted to the main thread before the test looks for it.
		ShadowLooper.idleMainLooper();
	}

	private File appFile(String name, String text) throws Exception {
		// The folder may not exist before the first file is written; mkdirs does nothing when it
		// already does.
		new File(folder).mkdirs();
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void openFileServesTheAppFolderFileWithItsType() throws Exception {
		appFile("menu.pdf", "%PDF menu");
		// Without this mapping the shadow MimeTypeMap knows no type for pdf.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		act("openfile:file:menu.pdf");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		// The file is served through the app's content provider, its file URI appended after
		// "DELIM" in the path, and the viewer gets read permission on it.
		assertEquals("content://com.brinetec.key421d4c2e/DELIM" + Uri.fromFile(new File(folder, "menu.pdf")), intent.getData().toString());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading back through the content resolver checks that the provider serves both the bytes
		// and the type.
		byte[] served = host.getContentResolver().openInputStream(intent.getData()).readAllBytes();
		assertEquals("%PDF menu", new String(served, StandardCharsets.UTF_8));
		assertEquals("application/pdf", host.getContentResolver().getType(intent.getData()));
	}

	@Test
	public void openFileWithoutAnAppToOpenItShowsToast() throws Exception {
		appFile("menu.pdf", "%PDF menu");
		// With activity checks on, a start that nothing resolves fails, which the action turns
		// into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		act("openfile:file:menu.pdf");
		assertEquals("No application can open this file", ShadowToast.getTextOfLatestToast());
	}

	private String download(String url) throws Exception {
		act("dlfile:" + url.replace(":", "%3A") + ":1");
		// Up to about 5 seconds; the toast is the only sign that the download succeeded or failed.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void downloadedFileLandsInTheAppFolder() throws Exception {
		String toast = download("http://127.0.0.1:8765/files/hours.txt");
		File saved = new File(folder, "hours.txt");
		assertEquals("The file was saved to " + saved.getAbsolutePath(), toast);
		// The saved bytes must equal the file the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/hours.txt").toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void failedDownloadTellsTheUser() throws Exception {
		assertEquals("The file could not be downloaded.", download("http://127.0.0.1:8765/files/missing.txt"));
		// A failed download leaves no partial file in the folder.
		assertFalse(new File(folder, "missing.txt").exists());
	}

	@Test
	public void newSoundStopsThePreviousOneAndStopSoundStopsIt() throws Exception {
		File bell = appFile("bell.mp3", "sound");
		// The shadow player prepares only sources with media info, so the file's absolute path is
		// registered with a 1000 ms duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		act("playsound:file:bell.mp3");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// A second playsound ends the first player before a new one starts, and stopsound ends the
		// current one.
		act("playsound:file:bell.mp3");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		act("stopsound");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	/** Runs the recorder action, answers it with the content (none: unreadable) and returns the dialog's text. */
	private String record(String action, int requestCode, String content) {
		act(action);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// Each recorder action uses its own request code: 4098 voice, 4099 camera, 4100 video.
		assertEquals(requestCode, started.requestCode);
		Intent request = started.intent;
		Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = new Intent();
		// When the request names no output URI, the result supplies a content URI as its data
		// instead.
		if (uri == null) {
			uri = Uri.parse("content://media/external/audio/media/7");
			result.setData(uri);
		}
		// Registering a stream makes that URI readable; null content leaves it unreadable, which
		// drives the failure path.
		if (content != null)
			shadowOf(host.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		return dialogMessage();
	}

	private void assertSaved(String message, String prefix, String content) throws Exception {
		assertTrue(message, message.startsWith(prefix));
		File saved = new File(message.substring(prefix.length()));
		// The path after the prefix must lie directly in the app folder; canonical paths rule out
		// differences from symlinks or relative parts.
		assertEquals(new File(folder).getCanonicalPath(), saved.getParentFile().getCanonicalPath());
		assertEquals(content, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void voiceRecordingIsSaved() throws Exception {
		assertSaved(record("openvoicerec", 4098, "voice"), "The recording was saved to ", "voice");
	}

	@Test
	public void pictureIsSaved() throws Exception {
		assertSaved(record("opencamera", 4099, "picture"), "The picture was saved to ", "picture");
	}

	@Test
	public void videoIsSaved() throws Exception {
		assertSaved(record("openvideorecorder", 4100, "video"), "The video was saved to ", "video");
	}

	@Test
	public void voiceRecordingWithoutDataShowsFailure() {
		act("openvoicerec");
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		assertEquals("The recording could not be saved.", dialogMessage());
	}

	@Test
	public void unreadablePictureShowsFailureAndDropsTheEntry() {
		assertEquals("The picture could not be saved.", record("opencamera", 4099, null));
		// The failed picture's temporary media entry is deleted.
		assertEquals(1, shadowOf(host.getContentResolver()).getDeletedUris().size());
		String[] left = new File(folder).list();
		// File.list gives null when the folder does not exist, which also counts as nothing left.
		assertTrue(left == null || left.length == 0);
	}

	@Test
	public void cancelledCameraDeletesTheTemporaryEntry() {
		act("opencamera");
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(host).receiveResult(request, Activity.RESULT_CANCELED, null);
		// Cancelling deletes exactly the output entry the request named and shows no dialog.
		assertEquals(uri, shadowOf(host.getContentResolver()).getDeletedUris().get(0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
