package com.brinetec.key421d4c2e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): starts the app under Robolectric and prints each screen.
 * -Dconfig=FILE the configuration (default: the shipped one), -Dstate=ID begin at that state
 * instead of the launcher, -Dtap=TEXT1,TEXT2 tap these texts one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class LaunchApp {

	@Test
	public void run() {
		AppDriver driver = new AppDriver();
		driver.settleMs = 2000;
		String state = System.getProperty("state", "");
		if (state.isEmpty())
			driver.start();
		else
			driver.begin(state);
		for (String text : System.getProperty("tap", "").split(","))
			if (!text.isEmpty())
				driver.tap(text);
	}
}
