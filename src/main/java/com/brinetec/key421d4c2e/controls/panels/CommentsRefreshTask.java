package com.brinetec.key421d4c2e.controls.panels;

/**
 * Reads the comments again (e.g. after one was added); the control is no longer refreshing
 * once it is done.
 */
class CommentsRefreshTask extends CommentsLoadTask {
	CommentsRefreshTask(CommentsControl commentsControl) {
		super(commentsControl);
	}

	@Override
	protected void onPostExecute(Void result) {
		owner.refreshing = false;
	}
}
