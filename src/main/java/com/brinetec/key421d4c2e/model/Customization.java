/*
 * Plain data holder for the application's look, one nested block per area. Every block is created
 * along with the Customization, so callers can reach a block without a null check. The colour
 * strings inside the blocks stay null until the configuration sets them. Most areas pair a start
 * and an end colour, each with its own transparency value.
 */
package com.brinetec.key421d4c2e.model;

/**
 * The look of the application, one block per custitem name of the configuration.
 */
public class Customization {
	public Welcome welcome = new Welcome();
	public TopBar topBar = new TopBar();
	public BottomBar bottomBar = new BottomBar();
	public MainArea mainArea = new MainArea();
	public SelectItem selectItem = new SelectItem();
	public ListItemSeparator listItemSeparator = new ListItemSeparator();
	public Button button = new Button();
	public Other other = new Other();

	public static class Welcome {
		/**
		 * Durations of the two welcome screens; both are zero unless set.
		 */
		public int screen1Duration;
		public int screen2Duration;
		public String sound;
	}

	public static class TopBar {
		public String startColor;
		public int startColorTransparency;
		public String endColor;
		public int endColorTransparency;
		public String textColor;
		public String shadowColor;
		/**
		 * Visibility flags default to true, so a configuration that leaves them out shows the
		 * shadow.
		 */
		public boolean shadowVisible = true;
		public int height;
		public String borderColor;
		/**
		 * Also true by default: the top bar border shows unless the configuration turns it off.
		 */
		public boolean borderVisible = true;
	}

	public static class BottomBar {
		public String startColor;
		public int startColorTransparency;
		public String endColor;
		public int endColorTransparency;
		public String textColor;
		public int height;
		public String separatorColor;
		/**
		 * The separator, halo and border of the bottom bar all show by default.
		 */
		public boolean separatorVisible = true;
		public boolean haloVisible = true;
		public String borderColor;
		public boolean borderVisible = true;
		public String dockItemStartColor;
		public int dockItemStartColorTransparency;
		public String dockItemEndColor;
		public int dockItemEndColorTransparency;
	}

	public static class MainArea {
		public String startColor;
		public String endColor;
		public String bgImage;
		public String textColor;
		public int bgImageTransparency;
	}

	public static class SelectItem {
		public String startColor;
		public int startColorTransparency;
		public String endColor;
		public int endColorTransparency;
		public String textColor;
	}

	public static class ListItemSeparator {
		public String firstColor;
		public int firstColorTransparency;
		public String midColor;
		public int midColorTransparency;
		public String lastColor;
		public int lastColorTransparency;
		/**
		 * Height of the separator line between list items; zero unless the configuration sets it.
		 */
		public int height;
	}

	public static class Button {
		public String startColor;
		public String endColor;
		public String textColor;
	}

	public static class Other {
		public String pushNotifSound;
		/**
		 * Starts as APP_ROTATION_MODE_UNSET until the configuration gives a rotation mode.
		 */
		public AppRotationMode rotationMode = AppRotationMode.APP_ROTATION_MODE_UNSET;
	}
}
