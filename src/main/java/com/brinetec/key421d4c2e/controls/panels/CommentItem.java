package com.brinetec.key421d4c2e.controls.panels;

/**
 * A comment as the server gives it, with its votes.
 */
class CommentItem {
	int commentId;
	String commenter = "";
	String text = "";
	String date = "";
	int votesUp = 0;
	int votesDown = 0;
}
