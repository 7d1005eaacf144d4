package com.brinetec.key421d4c2e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.TestApp.class)
public class I9TryTmp {
	static void settle(AppDriver d) throws Exception {
		for (int i = 0; i < 30; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
		d.follow();
	}
	@Test
	public void run() throws Exception {
		AppDriver driver = new AppDriver();
		com.brinetec.key421d4c2e.model.GlobalState g = com.brinetec.key421d4c2e.model.AppUtils.getGlobalState(org.robolectric.RuntimeEnvironment.getApplication());
		System.out.println("NET " + com.brinetec.key421d4c2e.model.AppUtils.isNetworkAvailable(org.robolectric.RuntimeEnvironment.getApplication()) + " servers " + g.getConfig().servers.size() + " " + System.getProperty("config"));
		driver.begin(System.getProperty("state"));
		settle(driver);
		for (String text : System.getProperty("tap", "").split(","))
			if (!text.isEmpty()) {
				ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
				driver.tap(text);
				settle(driver);
			}
	}
}
