package com.brinetec.key421d4c2e.controls;


/**
 * Implementation of a runnable used to refresh the state of the application after the click on the dock.
 * Used in case that the state which has to be displayed is requested to be refreshed whenever the
 * user is returning to it.
 */
class DockRefreshRunnable implements Runnable {
	final DockClickListener listener;

	DockRefreshRunnable(DockClickListener dockClickListener) {
		listener = dockClickListener;
	}

	@Override
	public void run() {
    	listener.state.getStateMachine().refresh(listener.dock.context);
	}
}
