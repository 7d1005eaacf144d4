package com.brinetec.key421d4c2e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): starts the app under Robolectric and prints each screen.
 * -Dconfig=FILE the configuration (default: the shipped one), -Dstate=ID begin at that state
 * instead of the launcher, -Dtap=STEP1,STEP2 take these steps one after the other (AppDriver.step).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class LaunchApp {

	@Test
	public void run() {
		// the device's media player plays every source
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AppDriver driver = new AppDriver();
		driver.settleMs = 2000;
		String state = System.getProperty("state", "");
		if (state.isEmpty())
			driver.start();
		else
			driver.begin(state);
		for (String text : System.getProperty("tap", "").split(","))
			if (!text.isEmpty())
				driver.step(text);
	}
}
