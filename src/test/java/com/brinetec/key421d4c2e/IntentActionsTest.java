/*
 * Checks how the state machine turns action strings and intent-type states into started Android
 * intents, dialogs, broadcasts and toasts. setUp installs CONFIG and takes the app's state
 * machine. run browses an action from a fresh plain Activity and returns what it started, press
 * clicks a button of the latest alert dialog and returns what the current screen started, and
 * screen builds a ScreenActivity on the web state for actions that need one. actionParamsRules
 * pins the parsing that every other action string relies on: parameters split by colons, with %3A
 * standing for a literal colon.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.brinetec.key421d4c2e.activities.ScreenActivity;
import com.brinetec.key421d4c2e.model.ActionParams;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.StateMachine;
import com.paypal.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class IntentActionsTest {

	/**
	 * Four intent-type states, plus a payment app id that the payment action passes on in its
	 * intent.
	 */
	static final String CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig>\n"
			+ "<init state=\"call\"/>\n"
			+ "<paypal><liveappid>APP-42</liveappid></paypal>\n"
			+ "<states>\n"
			+ "<state id=\"call\" type=\"makecall\"><phonenumber>+1 555 0100</phonenumber></state>\n"
			+ "<state id=\"sms\" type=\"sendsms\"><phonenumber>555 0199</phonenumber><text>Hello there</text></state>\n"
			+ "<state id=\"web\" type=\"openurl\"><url>https://example.com/a?b=1</url></state>\n"
			+ "<state id=\"mail\" type=\"openemail\"><to>ann@example.com</to><subject>Hi</subject><body>See you</body></state>\n"
			+ "</states>\n</myeappconfig>\n";

	/**
	 * Replaced on every run call; it holds the activity the last action was browsed from.
	 */
	private Activity host;
	private StateMachine machine;

	@Before
	public void setUp() {
		AppDriver.useConfig(CONFIG);
		machine = AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).getStateMachine();
	}

	/** Runs the action from a plain host screen; returns the activity it started, or null. */
	private Intent run(String action, MediaSource source) {
		// A fresh host each time, so the next started activity can only come from this one action.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The source, when given, fills [name] placeholders in the action.
		machine.browse(host, action, null, source, null);
		return shadowOf(host).getNextStartedActivity();
	}

	/** Presses a button of the showing dialog; returns the activity it started, or null. */
	private Intent press(AppDriver driver, int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(driver.current).getNextStartedActivity();
	}

	private ScreenActivity screen() {
		// The state id goes in as the stateid extra that screens read.
		return Robolectric.buildActivity(ScreenActivity.class, new Intent().putExtra("stateid", "web")).setup().get();
	}

	@Test
	public void actionParamsRules() {
		// The double colon leaves parameter 1 empty, %3A in the third parameter decodes to a
		// colon, and asking past the end gives null instead of failing.
		ActionParams action = new ActionParams("sendemail:ann@example.com::Meet at 10%3A30");
		assertEquals("sendemail", action.getType());
		assertEquals("ann@example.com", action.getParam(0));
		assertEquals("", action.getParam(1));
		assertEquals("Meet at 10:30", action.getParam(2));
		assertNull(action.getParam(3));
		ActionParams bare = new ActionParams("goback");
		assertEquals("goback", bare.getType());
		assertNull(bare.getParam(0));
		// There is no type when the string starts with a colon or is empty or null.
		assertNull(new ActionParams(":x").getType());
		assertNull(new ActionParams("").getType());
		assertNull(new ActionParams(null).getType());
	}

	@Test
	public void makeCallStateDialog() {
		AppDriver driver = new AppDriver().begin("call");
		// The state asks with a dialog first. The negative button starts nothing, so a new begin
		// is needed to be asked again.
		assertTrue(driver.log(), driver.log().contains("Do you want to call +1 555 0100?"));
		assertNull(press(driver, DialogInterface.BUTTON_NEGATIVE));
		driver.begin("call");
		Intent dial = press(driver, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is percent-encoded in the tel uri: the plus becomes %2B and each space %20.
		assertEquals("tel:%2B1%20555%200100", dial.getDataString());
	}

	@Test
	public void sendSmsStateDialog() {
		AppDriver driver = new AppDriver().begin("sms");
		assertTrue(driver.log(), driver.log().contains("Do you want to send an SMS to 555 0199?"));
		assertNull(press(driver, DialogInterface.BUTTON_NEGATIVE));
		driver.begin("sms");
		Intent sms = press(driver, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// Unlike tel, the sms uri keeps its spaces as typed, and the text goes in the sms_body
		// extra.
		assertEquals("sms:555 0199", sms.getDataString());
		assertEquals("Hello there", sms.getStringExtra("sms_body"));
	}

	@Test
	public void openUrlAndEmailStates() {
		assertEquals("https://example.com/a?b=1", run("state:web", null).getDataString());
		Intent mail = run("state:mail", null);
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// Subject and body become mailto query parameters, with the space in the body encoded.
		assertEquals("mailto:ann@example.com?subject=Hi&body=See%20you", mail.getDataString());
	}

	@Test
	public void viewActionsOpenUrlAndMap() {
		assertEquals("https://example.com/page", run("openurl:https%3A//example.com/page", null).getDataString());
		// showmap builds a map search for the address with its spaces encoded.
		assertEquals("http://maps.google.com/?q=1%20Main%20St", run("showmap:1 Main St", null).getDataString());
	}

	@Test
	public void callSmsAndEmailActions() {
		MediaSource source = new MediaSource() {
			@Override
			public String getValue(String name) {
				return name.equals("phone") ? "555 0142" : null;
			}
		};
		Intent call = run("makecall:[phone]#1", source);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// [phone] is filled from the source; only the # is then encoded, as %23, and the spaces
		// that came in stay as they are.
		assertEquals("tel:555 0142%231", call.getDataString());
		Intent sms = run("sendsms:5550111:Back at 10%3A30", null);
		assertEquals("sms:5550111", sms.getDataString());
		assertEquals("Back at 10:30", sms.getStringExtra("sms_body"));
		assertEquals("mailto:bob@example.com?subject=Report&body=Done",
				run("sendemail:bob@example.com:Report:Done", null).getDataString());
	}

	@Test
	public void shareAndLikeOfferTextAndUrl() {
		for (String type : new String[] { "share", "like" }) {
			// Both types wrap ACTION_SEND in a chooser. The empty parameter is skipped, and the
			// text joins the message and the decoded url with one space.
			Intent chooser = run(type + ":News:Look at this::https%3A//example.com/n", null);
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("News", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("Look at this https://example.com/n", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void goBackFinishesTheScreen() {
		ScreenActivity screen = screen();
		// goback gets the screen as both context and target and finishes it.
		machine.browse(screen, "goback", screen, null, AppUtils.getGlobalState(screen).getConfig().getState(screen, "web"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exitAppBroadcastsAndClosesScreens() {
		ScreenActivity screen = screen();
		ScreenActivity other = screen();
		// exitapp broadcasts a restart action and marks the machine as exiting; once the looper
		// runs, other open screens finish too.
		machine.browse(screen, "exitapp", screen, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals("com.brinetec.Restart",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(machine.isExiting());
		assertTrue(other.isFinishing());
	}

	@Test
	public void paymentStandInAnswersUnpaid() {
		ScreenActivity screen = screen();
		// The started request carries the amount and a shipping flag from the action and the app
		// id from the config.
		machine.browse(screen, "paypalpayment:oneshot:9.99:Book:A good book:Thanks:EUR:c-7:goods:1", screen, null, null);
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(15597806, started.requestCode);
		assertEquals("9.99", started.intent.getStringExtra("amount"));
		assertTrue(started.intent.getBooleanExtra("shippingEnabled", false));
		assertEquals("APP-42", started.intent.getStringExtra("appId"));
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		// The payment activity finishes at once; feeding its result back to the screen must give
		// the unpaid toast.
		assertTrue(payment.isFinishing());
		shadowOf(screen).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("The payment was not made.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownActionIsOnlyLogged() {
		// An unknown type starts nothing and only writes an error-level log line naming the
		// action.
		assertNull(run("teleport:moon", null));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			logged |= item.type == Log.ERROR && item.msg.contains("unsupported action teleport:moon");
		assertTrue(logged);
	}
}
