/*
 * Builds survey configurations from small XML helpers and checks how they parse into the Screen
 * model and how a quiz plays from welcome to score. page, selection and config assemble survey 7
 * inside the freelayout state quiz. Each play test loads its config, taps through by visible text,
 * and compares the last text list in the driver's log using shows(). The scoring test also polls
 * RESULTS until a result carrying its survey name appears.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinetec.key421d4c2e.model.AnswerType;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.LayoutType;
import com.brinetec.key421d4c2e.model.Screen;
import com.brinetec.key421d4c2e.model.ScreenItem;
import com.brinetec.key421d4c2e.model.SelectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class SurveyTest {

	/**
	 * Used both as the results destination written into the config and as the URL polled for
	 * stored results.
	 */
	static final String RESULTS = "http://127.0.0.1:8765/remoting/surveyresult.php";

	static String page(int id, String text, String answer, String choices) {
		return "<surveypage id=\"" + id + "\"><surveypagetext>" + text + "</surveypagetext>" + answer + choices + "</surveypage>\n";
	}

	/**
	 * Choice ids run from 1 in the order of texts. right is the rightselection list, ids joined by
	 * ';' as in "1;3". retry fills retryuntilright.
	 */
	static String selection(int score, String retry, String right, String mode, String... texts) {
		StringBuilder choices = new StringBuilder("<surveychoices layout=\"textonly1\" selectionmode=\"" + mode + "\">");
		for (int i = 0; i < texts.length; i++)
			choices.append("<surveychoice id=\"" + (i + 1) + "\" text=\"" + texts[i] + "\"/>");
		return "<surveypageanswer type=\"checkselection\" successscore=\"" + score + "\" retryuntilright=\"" + retry
				+ "\" successtext=\"Right!\" errortext=\"Wrong!\"><surveypageanswercheckselection rightselection=\""
				+ right + "\"/></surveypageanswer>" + choices + "</surveychoices>";
	}

	/**
	 * once fills singleusage. The quiz state's survey item refers to the survey by id 7, and
	 * collected data goes to RESULTS.
	 */
	static String config(String name, String once, String pages) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig>\n<init state=\"quiz\"/>\n"
				+ "<serverlist><server>http://127.0.0.1:8765</server></serverlist>\n"
				+ "<survey id=\"7\" name=\"" + name + "\"><surveyconfig singleusage=\"" + once + "\"/>\n"
				+ "<surveywelcome active=\"1\"><surveywelcometext>Welcome to the quiz</surveywelcometext></surveywelcome>\n"
				+ pages
				+ "<surveyscore active=\"1\"><surveyscoretext>Your score</surveyscoretext></surveyscore>\n"
				+ "<surveygoodbye active=\"1\"><surveygoodbyetext>Thank you</surveygoodbyetext></surveygoodbye>\n"
				+ "<surveysendcollecteddatasendtoemail active=\"1\">" + RESULTS + "</surveysendcollecteddatasendtoemail>\n"
				+ "</survey>\n<states>\n"
				+ "<state id=\"quiz\" type=\"freelayout\"><type>freelayout</type><c><item><type>survey</type>"
				+ "<survey>7</survey><textcolor>#202020</textcolor></item></c></state>\n"
				+ "</states>\n</myeappconfig>\n";
	}

	/**
	 * Pages worth 1 and 3 points, 4 in all; the first page's right choice is Paris, id 2.
	 */
	static final String QUIZ_PAGES = page(1, "Capital of France?", selection(1, "0", "2", "single", "Lyon", "Paris"), "")
			+ page(2, "Two and two?", selection(3, "0", "4", "single", "Three", "Four"), "");

	/**
	 * A text page whose right answer is Rome, entered through a single line input choice.
	 */
	static final String TEXT_PAGE = page(1, "Capital of Italy?", "<surveypageanswer type=\"checktext\" successscore=\"1\""
			+ " successtext=\"Right!\" errortext=\"Wrong!\"><surveypageanswerchecktext righttext=\"Rome\"/></surveypageanswer>",
			"<surveychoices layout=\"lineinput1\" selectionmode=\"none\"><surveychoice id=\"1\" text=\"\"/></surveychoices>");

	@Test
	public void parseOfSurvey() {
		// The text page is renumbered to 3 so the three pages have distinct ids.
		AppDriver.useConfig(config("Quiz", "1", QUIZ_PAGES + TEXT_PAGE.replace("id=\"1\"><surveypagetext", "id=\"3\"><surveypagetext")));
		Screen survey = AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).getConfig().findSurvey(7);
		// The model's generic fields carry the survey: section holds the welcome, items the pages,
		// answer.checks the right ids, answer.selection.url the right text, and
		// settings.display.labels.text the results URL.
		assertTrue(survey.section.enabled);
		assertEquals("Welcome to the quiz", survey.section.filter.text);
		assertEquals(3, survey.items.size());
		ScreenItem first = survey.items.get(0);
		assertEquals(AnswerType.CHECKSELECTION, first.answer.answerType);
		assertEquals("[2]", first.answer.checks.values.toString());
		assertEquals(LayoutType.TEXTONLY1, first.layout.layoutType);
		assertEquals(SelectionMode.SINGLE, first.layout.selectionMode);
		assertEquals(3, survey.items.get(1).answer.maxLength);
		ScreenItem text = survey.items.get(2);
		assertEquals(AnswerType.CHECKTEXT, text.answer.answerType);
		assertEquals("Rome", text.answer.selection.url);
		assertEquals(RESULTS, survey.settings.display.labels.text);
	}

	@Test
	public void quizWithRightAndWrongSelectionScoresAndSendsResults() throws Exception {
		// The unique name lets the poll below pick out this run among every result the server has
		// kept.
		String name = "Quiz " + System.nanoTime();
		AppDriver.useConfig(config(name, "0", QUIZ_PAGES));
		AppDriver driver = new AppDriver().begin("quiz");
		shows(driver, "Welcome to the quiz, Start");
		driver.tap("Start");
		shows(driver, "Capital of France?, Lyon, Paris, Next");
		// In single mode, Lyon then Paris leaves only Paris selected, as the sent
		// checkedselections confirm.
		driver.tap("Lyon").tap("Paris").tap("Next");
		shows(driver, "Right!, Next");
		driver.tap("Next").tap("Three").tap("Next");
		shows(driver, "Wrong!, Next");
		driver.tap("Next");
		// The percentage is user over potential score: 1 of 4 points gives 25%.
		shows(driver, "Thank you, Your score, 25%, Restart");
		String results = "";
		// Results are sent asynchronously, so they are refetched every 100 ms, up to 50 times,
		// until the name appears.
		for (int i = 0; i < 50 && !results.contains(name); i++) {
			Thread.sleep(100);
			try (InputStream in = new URL(RESULTS).openStream()) {
				results = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		// If the name never appeared, indexOf gives -1 and substring throws, failing the test.
		String line = results.substring(results.indexOf(name));
		assertTrue(line, line.contains("\"checkedselections\":[{\"choiceid\":2,\"text\":\"Paris\"}]"));
		assertTrue(line, line.contains("\"score\":{\"userscore\":1,\"potentialscore\":4}"));
		driver.tap("Restart");
		shows(driver, "Welcome to the quiz, Start");
	}

	@Test
	public void textAnswerIsCheckedIgnoringCase() {
		AppDriver.useConfig(config("Text", "0", TEXT_PAGE));
		AppDriver driver = new AppDriver().begin("quiz").tap("Start");
		// Types into the first EditText found; "rOME" passing against "Rome" shows the check
		// ignores case.
		type(driver.current.getWindow().getDecorView(), "rOME");
		driver.tap("Next");
		shows(driver, "Right!, Next");
		driver.tap("Next");
		shows(driver, "Thank you, Your score, 100%, Restart");
	}

	@Test
	public void wrongAnswerIsRetriedUntilRight() {
		// Multi mode with right "1;3" needs both odd choices. retry 1 offers Try again after a
		// wrong answer instead of moving on.
		AppDriver.useConfig(config("Retry", "0", page(1, "Pick the odd ones", selection(2, "1", "1;3", "multi", "One", "Two", "Three"), "")));
		AppDriver driver = new AppDriver().begin("quiz").tap("Start");
		driver.tap("One").tap("Two").tap("Next");
		shows(driver, "Wrong!, Try again");
		driver.tap("Try again");
		shows(driver, "Pick the odd ones, One, Two, Three, Next");
		driver.tap("One").tap("Three").tap("Next");
		shows(driver, "Right!, Next");
		driver.tap("Next");
		shows(driver, "Thank you, Your score, 100%, Restart");
	}

	@Test
	public void answerOnceIsRememberedAcrossRestart() {
		// Single usage is on and goodbye is off, so the results show no Thank you. Reloading the
		// same config for a new driver replays the start with the answer remembered.
		String config = config("Once", "1", page(1, "Ready?", selection(1, "0", "1", "single", "Yes"), ""))
				.replace("<surveygoodbye active=\"1\">", "<surveygoodbye active=\"0\">");
		AppDriver.useConfig(config);
		AppDriver driver = new AppDriver().begin("quiz").tap("Start").tap("Yes").tap("Next").tap("Next");
		shows(driver, "Your score, 100%");
		AppDriver.useConfig(config);
		driver = new AppDriver().begin("quiz");
		shows(driver, "You have already answered this survey.");
		// Once answered, the welcome's Start is never shown.
		assertFalse(driver.log().contains("Start"));
	}

	@Test
	public void surveyIdMissingFromConfigurationShowsNoSurvey() {
		AppDriver.useConfig(config("Quiz", "0", QUIZ_PAGES).replace("<survey>7</survey>", "<survey>99</survey>"));
		AppDriver driver = new AppDriver().begin("quiz");
		// No survey 99 exists, so the item logs its no-survey message.
		assertTrue(driver.log(), driver.log().contains("no survey attached to this item"));
	}

	/** Asserts that the screen shows these texts first (the activity title follows them). */
	@Test
	public void surveyWithoutPagesGoesToItsResults() {
		AppDriver.useConfig(config("Empty", "0", ""));
		AppDriver driver = new AppDriver().begin("quiz");
		// the survey component's id tag adds no survey
		assertEquals(1, AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).getConfig().surveys.size());
		// With no pages, Start goes straight to goodbye and a 0% score.
		shows(driver.tap("Start"), "Thank you, Your score, 0%, Restart");
	}

	/**
	 * Takes the text after the last "texts: [" entry in the log, skipping its 8 characters. That
	 * text must begin with the given texts followed by ", My eApp]", which closes every list.
	 */
	private static void shows(AppDriver driver, String texts) {
		String log = driver.log();
		assertTrue(log, log.substring(log.lastIndexOf("texts: [") + 8).startsWith(texts + ", My eApp]"));
	}

	/**
	 * Depth-first search that sets the text of the first EditText and idles the looper so posted
	 * work runs; returns whether one was found.
	 */
	private static boolean type(View view, String text) {
		if (view instanceof EditText) {
			((EditText) view).setText(text);
			ShadowLooper.idleMainLooper();
			return true;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (type(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
