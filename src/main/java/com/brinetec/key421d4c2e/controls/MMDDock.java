package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Config;
import com.brinetec.key421d4c2e.model.DockItem;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.State;

/**
 * Bottom bar showing the dock items of the configuration; a click opens the item's state.
 */
public class MMDDock extends LinearLayout {
	final Context context;
	/** The configuration holding the dock and its states */
	final Config state;
	/** The state shown by the screen of the dock */
	final State selected;

	public MMDDock(Context context, State selected) {
		super(context);
		this.context = context;
		this.selected = selected;
		GlobalState globalState = AppUtils.getGlobalState(context);
		state = globalState.getConfig();
		setOrientation(HORIZONTAL);
		if (state.dock == null)
			return;
		String appFolder = AppUtils.getAppFolder(context.getString(R.string.app_key));
		for (DockItem item : state.dock.items) {
			Button button = new Button(context);
			button.setText(item.caption);
			if (item.icon != null && !item.icon.equals("")) {
				Bitmap icon = globalState.getImageCache().loadBitmap(appFolder + item.icon);
				if (icon != null)
					button.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), icon), null, null);
			}
			button.setOnClickListener(new DockClickListener(this, item, globalState));
			addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * Whether the target state is read anew from the configuration when the dock opens it: a state
	 * fed by a data source keeps the data it loaded, which is then dropped and loaded again.
	 */
	static boolean shouldRefresh(MMDDock dock, State target) {
		return target.dataSource != null && !target.dataSource.equals("");
	}
}
