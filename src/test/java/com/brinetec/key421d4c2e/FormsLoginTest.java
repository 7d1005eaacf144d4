/*
 * Drives the app through a form screen, a login screen and a few related states built from one XML
 * config, against a local HTTP server, and checks what the server keeps. Each test starts from the
 * config installed in useConfig. It opens a state with AppDriver, types into fields found by id,
 * and taps buttons by their text. It then polls: waitFor idles the main looper until a condition
 * holds, and get reads server data back, returning empty text on any failure so polling just
 * continues. Form and user names carry a nanoTime suffix, so queries by those names return only
 * this run's records.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.brinetec.key421d4c2e.activities.ScreenActivity;
import com.brinetec.key421d4c2e.model.ControlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class FormsLoginTest {

	/**
	 * Base address of the local test server. get puts it in front of relative paths. The External
	 * button embeds it with each colon written as %3A, so the colons are not read as action
	 * parameter separators.
	 */
	static final String SERVER = "http://127.0.0.1:8765";
	/**
	 * A fresh name for each test instance; the datasource is queried by this name, so earlier
	 * submissions never match.
	 */
	final String form = "form" + System.nanoTime();
	final String user = "ann" + System.nanoTime();

	/**
	 * Builds the whole app config with the given server in its server list, so a test can rebuild
	 * it pointing elsewhere. The form state holds a vbar named by form with a mandatory name
	 * field, a date, a color dropdown and a picture. Its buttons send the same form to the
	 * database, by email, to a web page, and to the screen with and without a trailing flag. The
	 * thanks screen echoes [name], [id] and [color], login holds user and pw fields, and welcome
	 * echoes [user].
	 */
	String config(String server) {
		return "<myeappconfig><init state=\"form\"/><serverlist><server>" + server + "</server></serverlist>"
				+ "<dock><dockitem onselect=\"login:mmdremote:user:pw\"><caption>Sign in</caption></dockitem></dock><states>"
				+ "<state id=\"form\" type=\"freelayout\"><type>freelayout</type><c><item><type>vbar</type><formname>" + form
				+ "</formname><c><item><type>textinput</type><id>name</id><mandatory>1</mandatory></item>"
				+ "<item><type>datetime</type><id>day</id><mode>0</mode></item>"
				+ "<item><type>dropdownlist</type><id>color</id><values><item>Red</item><item>Blue</item></values></item>"
				+ "<item><type>picture</type><id>preview</id></item></c></item>"
				+ button("Send", "sendform:" + form + ":mmddb:thanks") + button("Mail", "sendform:" + form + ":email:thanks:ann@example.com:0")
				+ button("Web", "sendform:" + form + ":webpage:thanks:http%3A//example.com/f:0") + button("Show", "sendform:" + form + ":screen:thanks:1")
				+ button("Display", "sendform:" + form + ":screen:thanks")
				+ button("Pick", "selectfile:picture:" + form + ":photo:preview") + button("Open", "openfile:control:preview") + "</c></state>"
				+ "<state id=\"thanks\" type=\"freelayout\"><type>freelayout</type><c><item><type>text</type><text>Hello [name] #[id] [color]</text></item></c></state>"
				+ "<state id=\"login\" type=\"freelayout\"><type>freelayout</type><c>"
				+ "<item><type>textinput</type><id>user</id></item><item><type>textinput</type><id>pw</id><texthidden>1</texthidden></item>"
				+ button("Remote", "login:mmdremote:user:pw") + button("External", "login:external:user:pw:" + SERVER.replace(":", "%3A") + "/site/login.php:user,pass")
				+ button("Broken", "login:mmdremote:user:password") + "</c></state>"
				+ DockMenuInterstitialTest.list("list") + "<state id=\"menu\" type=\"select\"><menu><item title=\"Log in\" onselect=\"login:mmdremote:user:pw\"/></menu></state>"
				+ "<state id=\"welcome\" type=\"freelayout\"><type>freelayout</type><c><item><type>text</type><text>Welcome [user]</text></item></c></state>"
				+ "</states></myeappconfig>";
	}

	@Before
	public void useConfig() {
		// Runs before every test, so each starts from the reachable server even after a test has
		// swapped the config.
		AppDriver.useConfig(config(SERVER));
	}

	static String button(String text, String action) {
		// The action text goes in as given, so any literal colon inside a parameter must already
		// be written as %3A.
		return "<item><type>button</type><text>" + text + "</text><onselect>" + action + "</onselect></item>";
	}

	static String get(String path) {
		// Relative paths go to the test server; absolute ones, such as an upload link, are fetched
		// as they are.
		try (InputStream in = new URL(path.startsWith("http") ? path : SERVER + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			// Any failure, including a refused connection, yields an empty string, so a caller
			// polling through waitFor just tries again.
			return "";
		}
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about five seconds in all. It idles the main looper
	 * on each round so callbacks posted by background work get to run. The final check asserts, so
	 * a condition that never holds fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void waitForDialog(String message) throws InterruptedException {
		// The newest dialog must be showing with exactly this message. String.valueOf turns a
		// missing message into the text null, so equals never meets a null.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/**
	 * Looks the id up in the current screen's control tree and types into its view. This requires
	 * a ScreenActivity and a view that is an EditText.
	 */
	static void setText(AppDriver driver, String field, String value) {
		((EditText) ControlUtils.findControlExcluding(((ScreenActivity) driver.current).getRootControl(), field, null).getView()).setText(value);
	}

	static AppDriver fill(String stateId, String field, String value) {
		AppDriver driver = new AppDriver().begin(stateId);
		setText(driver, field, value);
		return driver;
	}

	/** Follows the sent form to its next screen, which shows the text, so the app is done browsing. */
	static void followSent(AppDriver driver, String shown) throws InterruptedException {
		// Each poll follows any newly started activity before reading the visible texts, so the
		// check passes once the next screen is open and shows the text.
		waitFor(() -> driver.follow().texts(driver.current.getWindow().getDecorView()).toString().contains(shown));
	}

	static void confirmAndFollow(AppDriver driver, String shown) throws Exception {
		// Database and screen sends confirm with this dialog first; the expected answer is visible
		// only after its OK is tapped.
		waitForDialog("The data was sent successfully.");
		assertTrue(driver.log(), driver.tap("OK").texts(driver.current.getWindow().getDecorView()).contains(shown));
	}

	@Test
	public void formSentToTheServerOpensTheNextScreenWithTheAnswer() throws Exception {
		AppDriver driver = fill("form", "name", "Ann").tap("Send");
		// The server's record gives [id] the value 1, and the color is the dropdown's first value,
		// Red, since nothing was picked.
		confirmAndFollow(driver, "Hello Ann #1 Red");
		String kept = get("/remoting/datasource.php?source=" + form);
		assertTrue(kept, kept.contains("\"name\":\"Ann\"") && kept.contains("\"color\":\"Red\"") && kept.contains("\"day\":\"date://"));
	}

	@Test
	public void formSentByEmailToAWebPageAndToTheScreen() throws Exception {
		// Email and web page sends show no success dialog. The next screen is followed directly,
		// then the server is polled until the record appears under the email or web page source
		// name.
		followSent(fill("form", "name", "Bob").tap("Mail"), "Hello Bob");
		waitFor(() -> get("/remoting/datasource.php?source=email:ann@example.com").contains("\"name\":\"Bob\""));
		followSent(fill("form", "name", "Cy").tap("Web"), "Hello Cy");
		waitFor(() -> get("/remoting/datasource.php?source=webpage:http://example.com/f").contains("\"name\":\"Cy\""));
		// Screen sends, with or without the trailing flag, confirm with the dialog but leave [id]
		// as literal text.
		confirmAndFollow(fill("form", "name", "Dee").tap("Show"), "Hello Dee #[id] Red");
		confirmAndFollow(fill("form", "name", "Ed").tap("Display"), "Hello Ed #[id] Red");
	}

	@Test
	public void incompleteFormIsRefusedAndAFailedSendIsShown() throws Exception {
		// The mandatory name is left empty, so the send is refused with a validation dialog.
		new AppDriver().begin("form").tap("Send");
		waitForDialog("Some fields of the form are not valid.");
		// Rebuilding the config with a server the send cannot reach turns the next valid send into
		// the failure dialog.
		AppDriver.useConfig(config("http://127.0.0.1:9"));
		fill("form", "name", "Eve").tap("Send");
		waitForDialog("The request could not be sent.");
	}

	/** Fills the form's name and picks the picture at the uri for it, as the picker answers. */
	static AppDriver pick(String name, Uri picture) throws Exception {
		AppDriver driver = fill("form", "name", name).tap("Pick");
		// Pick shows a chooser dialog; its first item starts a GET_CONTENT request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(driver.current).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the request as the picker would, with the given uri as data.
		shadowOf(driver.current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		return driver;
	}

	@Test
	public void pickedPictureIsPreviewedOpenedAndUploaded() throws Exception {
		// A real 40 by 30 PNG on disk, so the preview can decode it and the opened copy can be
		// compared byte for byte.
		File file = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppDriver driver = pick("Fay", Uri.fromFile(file));
		ImageView preview = (ImageView) ControlUtils.findControlExcluding(((ScreenActivity) driver.current).getRootControl(), "preview", null).getView();
		assertNotNull(preview.getDrawable());
		// Open starts a VIEW intent. Its uri is cut out of the driver log and read back through
		// the content resolver, and it must give the same bytes as the file.
		String opened = driver.tap("Open").log().replaceAll("(?s).*intent: android.intent.action.VIEW (\\S+).*", "$1");
		assertArrayEquals(Files.readAllBytes(file.toPath()), driver.current.getContentResolver().openInputStream(Uri.parse(opened)).readAllBytes());
		driver.tap("Send");
		waitForDialog("The data was sent successfully.");
		String kept = get("/remoting/datasource.php?source=" + form);
		// The picture is uploaded and kept in the photo field as a link under the server's uploads
		// path; fetching that link must return content.
		String url = kept.replaceAll(".*\"photo\":\"([^\"]*)\".*", "$1");
		assertTrue(kept, url.startsWith(SERVER + "/uploads/"));
		assertTrue(get(url).length() > 0);
	}

	@Test
	public void loginsAreCheckedByTheServerAndByAnExternalSite() throws Exception {
		get("/remoting/adduser.php?login=" + user + "&password=secret&state=welcome");
		// Each mode first fails with a wrong password and dismisses the dialog, then succeeds and
		// must end on the welcome screen showing the user name.
		for (String mode : new String[] { "Remote", "External" }) {
			AppDriver driver = fill("login", "user", user);
			setText(driver, "pw", "wrong");
			driver.tap(mode);
			waitForDialog("The login failed.");
			driver.tap("OK");
			setText(driver, "pw", "secret");
			driver.tap(mode);
			waitFor(() -> driver.follow().texts(driver.current.getWindow().getDecorView()).contains("Welcome " + user));
		}
	}

	@Test
	public void unreadablePictureIsLeftOutAndTheFormIsSent() throws Exception {
		// The content uri resolves to no data; the picture is left out and the send still
		// succeeds.
		pick("Gus", Uri.parse("content://media/external/images/media/404")).tap("Send");
		waitForDialog("The data was sent successfully.");
	}

	@Test
	public void missingLoginControlShowsTheFailureDialog() throws Exception {
		// also from a menu item (a screen without controls) and from the dock (no screen)
		for (String[] tap : new String[][] { { "login", "Broken" }, { "menu", "Log in" }, { "list", "Sign in" } }) {
			// Broken names a password field id that the login screen does not have.
			new AppDriver().begin(tap[0]).tap(tap[1]);
			waitForDialog("The login failed.");
			// Dismissing the dialog matters here, because waitForDialog needs a showing dialog, so
			// the next round can only pass on a new one.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}
}
