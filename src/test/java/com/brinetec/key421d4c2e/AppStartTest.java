/*
 * Starts the app under Robolectric with chosen configurations and checks what the launch shows,
 * how the configuration header and state index are parsed, and how states are built on demand.
 * Each test first hands a configuration string to AppDriver.useConfig and then either starts the
 * app through the driver or reads the Config held by the application's global state, so useConfig
 * must come before either step. CONFIG holds one contact state and one free-layout state whose
 * button sits inside a vbar.
 */
package com.brinetec.key421d4c2e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brinetec.key421d4c2e.activities.BlockedApplicationActivity;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ButtonComponent;
import com.brinetec.key421d4c2e.model.Container;
import com.brinetec.key421d4c2e.model.FreeLayoutState;
import com.brinetec.key421d4c2e.model.StateRef;
import com.brinetec.key421d4c2e.model.StateType;
import com.brinetec.key421d4c2e.parser.ConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class AppStartTest {

	/**
	 * The offset test finds each "<state id=" tag in this exact string by character index; the
	 * text is all ASCII, so byte offsets and character offsets agree.
	 */
	static final String CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<myeappconfig>\n"
			+ "<init state=\"home\"/>\n"
			+ "<serverlist><server>http://127.0.0.1:8765</server></serverlist>\n"
			+ "<states>\n"
			+ "<state id=\"home\" type=\"contact\"><title>Home</title></state>\n"
			+ "<state id=\"page\" type=\"freelayout\"><type>freelayout</type><c><item><type>vbar</type>"
			+ "<c><item><type>button</type><text>Go</text><onselect>state:home</onselect></item></c>"
			+ "</item></c></state>\n"
			+ "</states>\n</myeappconfig>\n";

	private com.brinetec.key421d4c2e.model.Config config() {
		// Each call goes back to the global state instead of keeping a copy, so a test sees the
		// config held at that moment.
		return AppUtils.getGlobalState(RuntimeEnvironment.getApplication()).getConfig();
	}

	@Test
	public void startWithShippedConfigurationShowsBlockedScreen() {
		// A null config leaves the shipped configuration in place, which must land on the blocked
		// screen with its message in the driver log.
		AppDriver.useConfig(null);
		AppDriver driver = new AppDriver().start();
		assertTrue(driver.current instanceof BlockedApplicationActivity);
		assertTrue(driver.log(), driver.log().contains("This application is blocked."));
	}

	@Test
	public void startWithoutInitStateEndsTheStart() {
		// An empty init attribute gives a config with no start state; the main activity must then
		// finish without starting any other activity.
		AppDriver.useConfig(CONFIG.replace("state=\"home\"/>", "state=\"\"/>"));
		AppDriver driver = new AppDriver().start();
		assertTrue(driver.current instanceof MyeAppMainActivity);
		assertTrue(driver.current.isFinishing());
		assertNull(shadowOf(driver.current).getNextStartedActivity());
	}

	@Test
	public void configurationHeaderAndStateOffsets() {
		AppDriver.useConfig(CONFIG);
		com.brinetec.key421d4c2e.model.Config config = config();
		assertEquals("home", config.init.stateId);
		assertEquals("http://127.0.0.1:8765", config.servers.get(0).url);
		assertEquals(2, config.stateRefs.size());
		for (StateRef ref : config.stateRefs)
			assertTrue(CONFIG.startsWith("<state id=\"" + ref.id + "\"", (int) ref.offset));
		// Collecting the header records only ids and offsets, so no State object has been built
		// yet.
		assertTrue(config.states.isEmpty());
		// a stream may give fewer bytes than asked; one a read finds the same states
		com.brinetec.key421d4c2e.model.Config shortReads = new com.brinetec.key421d4c2e.model.Config();
		new ConfigParser(new ByteArrayInputStream(CONFIG.getBytes(StandardCharsets.UTF_8)) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Reads capped at one byte, so a request for 8192 bytes returns just 1; the
				// offsets must still match those from normal reads.
				return super.read(b, off, Math.min(len, 1));
			}
		}).collectStates(shortReads);
		assertEquals(2, shortReads.stateRefs.size());
		for (int i = 0; i < 2; i++)
			assertEquals(config.stateRefs.get(i).offset, shortReads.stateRefs.get(i).offset);
	}

	@Test
	public void stateIsReadOnDemandWithNestedComponents() {
		AppDriver.useConfig(CONFIG);
		// "page" is parsed only when first asked for; the cast relies on the freelayout type
		// producing a FreeLayoutState.
		FreeLayoutState page = (FreeLayoutState) config().getState(RuntimeEnvironment.getApplication(), "page");
		assertEquals(StateType.STATE_FREE_LAYOUT, page.type);
		// A second lookup returns the same object, so built states are cached by id.
		assertSame(page, config().getState(RuntimeEnvironment.getApplication(), "page"));
		Container bar = (Container) ((Container) page.rootComponent).children.get(0);
		ButtonComponent button = (ButtonComponent) bar.children.get(0);
		// The tree runs root container, vbar container, button, and each child points back to the
		// container that holds it.
		assertSame(page.rootComponent, bar.parent);
		assertSame(bar, button.parent);
		assertEquals("Go", button.text);
		assertEquals("state:home", button.onSelect);
		// An unknown id gives null rather than an exception.
		assertNull(config().getState(RuntimeEnvironment.getApplication(), "missing"));
	}
}
