/*
 * Tests the dynamic list screen and the vscroll item against per-test data sources on the local
 * server: records are POSTed, a config pointing the list at that source is built, and the adapter,
 * rows and resolved placeholders are checked. header and footer default to hidden and a test may
 * set them before useConfig. Rows are read back through the root control's lazyChildren and
 * SourceResolver rather than the views, because ListView creates row views only in a layout pass,
 * which layout forces where view text is needed.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.AttachedState;
import com.brinetec.key421d4c2e.model.LoginInputs;
import com.brinetec.key421d4c2e.model.LoginValue;
import com.brinetec.key421d4c2e.model.SourceResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class DynamicListTest {

	static final String SERVER = "http://127.0.0.1:8765";
	/**
	 * Unique per test instance, so records from other tests never reach this one; every add and
	 * every source URL uses it.
	 */
	final String source = "books" + System.nanoTime();
	/**
	 * Read by useConfig, so a test must change them before calling it.
	 */
	String header = "<visible>0</visible>", footer = "<visible>0</visible>";

	/** Adds records "title=..&id=.." to this test's data source on the server. */
	void add(String... records) throws Exception {
		for (String record : records) {
			// One POST per record; the body is the record in form style, e.g. "title=Dune&id=1",
			// stored under this test's source.
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "/remoting/datasource.php?source=" + source).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(record.getBytes());
			// Opening the input stream sends the request and waits for the reply, so each record
			// is stored before the next step.
			connection.getInputStream().close();
		}
	}

	void useConfig(String datasource, String body) {
		// datasource may be a URL, empty or a "listform:" name; body fills the "detail" state that
		// each row opens, and the single sort option "Title" sorts by the title field.
		AppDriver.useConfig("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig><init state=\"list\"/>"
				+ "<serverlist><server>" + SERVER + "</server></serverlist><states>"
				+ "<state id=\"list\" type=\"dynamiclist\" datasource=\"" + datasource + "\"><type>dynamiclist</type>"
				+ "<showsearchbox>1</showsearchbox><showsortbutton>1</showsortbutton>"
				+ "<sortvalues><item>Title</item></sortvalues><sortcriteria><item>title</item></sortcriteria><c>"
				+ "<item><type>header</type>" + header + "</item><item><type>footer</type>" + footer + "</item>"
				+ "<item><type>dynamiclistitem</type><onselect>state:detail</onselect>"
				+ "<c><item><type>text</type><text>[title]</text></item></c></item></c></state>"
				+ "<state id=\"detail\" type=\"freelayout\"><type>freelayout</type><c>" + body + "</c></state>"
				+ "</states></myeappconfig>\n");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	AppDriver open(int rows) throws InterruptedException {
		AppDriver driver = new AppDriver().begin("list");
		ListAdapter adapter = list(driver).getAdapter();
		// Waits on the adapter count rather than view children, because rows arrive asynchronously
		// and views exist only after layout.
		waitFor(() -> adapter.getCount() == rows);
		return driver;
	}

	static ListView list(AppDriver driver) {
		return (ListView) driver.current.findViewById(R.id.dynlist);
	}

	/** Lays the list out, as the screen does, so that it asks for its rows. */
	static void layout(ListView list) {
		// 480 by 8000 pixels is tall enough for every row of these tests, loading row included, to
		// be laid out at once.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
	}

	/** The title in each row of the list, as its template's button resolves "[title]". */
	static List<String> titles(AppDriver driver) {
		List<String> titles = new ArrayList<>();
		// lazyChildren holds one control per loaded record, not the loading row; child 0 of each
		// row is its text item, which resolves "[title]" against that row's record.
		for (Control row : ((ContainerControl) ((AttachedState) driver.current).getRootControl()).lazyChildren)
			titles.add(SourceResolver.forControl(((ContainerControl) row).children.get(0)).resolve(driver.current, "[title]"));
		return titles;
	}

	@Test
	public void recordsListedWithTheirPlaceholdersResolvedPerRow() throws Exception {
		add("title=Dune&id=1", "title=Emma&id=2");
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		AppDriver driver = open(2);
		assertEquals(List.of("Dune", "Emma"), titles(driver));
	}

	@Test
	public void searchAndSortChangeTheList() throws Exception {
		add("title=Dune&id=1", "title=Emma&id=2", "title=Ulysses&id=3");
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		AppDriver driver = open(3);
		driver.step("1=u").tap("Search");
		// Searching "u" keeps Dune and Ulysses but drops Emma, so the match ignores case.
		waitFor(() -> titles(driver).equals(List.of("Dune", "Ulysses")));

		// The sort menu's descending button reverses the title order of the filtered rows.
		driver.tap("Sort by").tap("@buttondesc");
		waitFor(() -> titles(driver).equals(List.of("Ulysses", "Dune")));
	}

	@Test
	public void theLoadingRowLoadsTheNextPage() throws Exception {
		for (int i = 1; i <= 12; i++)
			add("title=Book" + i + "&id=" + i);
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		// The first page holds 10 records plus one loading row, so the adapter counts 11 while
		// titles gives 10.
		AppDriver driver = open(11);
		assertEquals(10, titles(driver).size());
		// Layout brings the loading row on screen, which fetches the next page: 12 records and no
		// loading row.
		layout(list(driver));
		waitFor(() -> list(driver).getAdapter().getCount() == 12);
		assertEquals("Book12", titles(driver).get(11));
	}

	@Test
	public void anItemTapOpensItsPageWithTheRecordAsSource() throws Exception {
		add("title=Dune&id=1", "title=Emma&id=2");
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "<item><type>button</type><text>Back</text></item>");
		AppDriver driver = open(2);
		// The tap needs a layout first so that the "Emma" row exists as a view.
		layout(list(driver));
		driver.tap("Emma");
		assertEquals("detail", driver.current.getIntent().getStringExtra("stateid"));
		// The tapped record becomes the current source, so "[title] [id]" resolves to "Emma 2".
		assertEquals("Emma 2", AppUtils.getGlobalState(driver.current).getCurrentSource().resolve(driver.current, "[title] [id]"));
	}

	/** The texts of the rows of a vscroll over this test's records whose row shows this text, once it has this many. */
	List<String> vscrollRows(String text, int rows) throws InterruptedException {
		// The list state gets no data source here; the vscroll inside "detail" reads the records
		// and shows one row per record with its text resolved.
		useConfig("", "<item><type>vscroll</type><datasource>" + SERVER + "/remoting/datasource.php?source=" + source
				+ "</datasource><c><item><type>text</type><text>" + text + "</text></item></c></item>");
		AppDriver driver = new AppDriver().begin("detail");
		ViewGroup container = (ViewGroup) driver.current.findViewById(R.id.container);
		waitFor(() -> container.getChildCount() == rows);
		return driver.texts(container);
	}

	@Test
	public void aVScrollShowsAllItsRecords() throws Exception {
		for (int i = 1; i <= 12; i++)
			add("title=World" + i);
		// All 12 records appear at once, unlike the list's 10-record first page.
		assertEquals("World12", vscrollRows("[title]", 12).get(11));
	}

	@Test
	public void aVScrollRowResolvesTheCurrentSource() throws Exception {
		add("tip=Water", "tip=Prune");
		LoginInputs plant = new LoginInputs();
		plant.values.put("title", new LoginValue("Fern"));
		// Each row resolves "[tip]" from its record and "[title]" from the current source set
		// here, which the records lack.
		AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).setCurrentSource(plant);
		assertEquals(List.of("Water the Fern", "Prune the Fern"), vscrollRows("[tip] the [title]", 2));
	}

	@Test
	public void theFooterShowsBelowTheRows() throws Exception {
		add("title=Dune&id=1");
		footer = "<c><item><type>text</type><text>The end</text></item></c>";
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		AppDriver driver = open(1);
		layout(list(driver));
		List<String> texts = driver.texts(driver.current.getWindow().getDecorView());
		// The footer text directly follows the last row's text in view order.
		assertEquals(texts.indexOf("Dune") + 1, texts.indexOf("The end"));
	}

	@Test
	public void theHeaderShowsItsTextAndItsLeftImageRunsItsAction() throws Exception {
		header = "<text>Shelf</text><leftimg>back.png</leftimg><leftclick>state:detail</leftclick>";
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		AppDriver driver = open(0);
		// The header text comes before the search box, and the left image is found by its file
		// name.
		assertEquals(List.of("Shelf", "Search"), driver.texts(driver.current.getWindow().getDecorView()).subList(0, 2));
		driver.tap("back.png");
		assertEquals("detail", driver.current.getIntent().getStringExtra("stateid"));
	}

	@Test
	public void aFailedLoadShowsTheErrorAlert() throws Exception {
		// The load from this address fails, and the screen must report it with an alert.
		useConfig("http://127.0.0.1:1/remoting/datasource.php", "");
		new AppDriver().begin("list");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Something happened", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void anEmptyResultShowsNoRows() throws Exception {
		useConfig(SERVER + "/remoting/datasource.php?source=" + source, "");
		AppDriver driver = open(0);
		layout(list(driver));
		// With no records the list has no child views even after layout, so there is no loading
		// row either.
		assertEquals(0, list(driver).getChildCount());
	}

	@Test
	public void aListformSourceListsTheFormsItems() throws Exception {
		add("title=Dune&id=1", "title=Emma&id=2");
		// A "listform:" source names the same server source without a URL and lists its records as
		// the URL form does.
		useConfig("listform:" + source, "");
		assertEquals(List.of("Dune", "Emma"), titles(open(2)));
	}
}
