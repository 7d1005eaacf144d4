package com.brinetec.key421d4c2e.controls;

import android.view.View;

import com.brinetec.key421d4c2e.model.DockItem;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.State;

/**
 * Handle the click on a dock
 */
class DockClickListener implements View.OnClickListener {
	final DockItem item;
	final GlobalState state;
	final MMDDock dock;
	
	
	/**
	 * Store information about application state passed into the listener constructor
	 * @param mmdDock The dock containing the item
	 * @param dockItem The item of the dock which is pressed by the user
	 * @param theState The global state of the application.
	 */
	DockClickListener(MMDDock mmdDock, DockItem dockItem, GlobalState theState) {
		this.dock = mmdDock;
		this.item = dockItem;
		this.state = theState;
	}

	@Override
	public void onClick(View v) {
		State target = dock.state.findState(dock.context, item.onSelect);
		if (target != null) {
			if (dock.selected == null || !dock.selected.id.equals(target.id)) {
				if (MMDDock.shouldRefresh(dock, target))
					state.getStateMachine().clearState(dock.context, target.id);
				state.getStateMachine().browse(dock.context, item.onSelect, null, null, dock.selected);
				// Force refresh
				if (MMDDock.shouldRefresh(dock, target))
					v.post(new DockRefreshRunnable(this));
			}
		}
		else
			// Open the state referenced as target
			state.getStateMachine().browse(dock.context, item.onSelect, null, null, dock.selected);
	}
}
