/*
 * Lists the element names the configuration may contain, spanning header, survey, payment, state
 * and component settings. Because each constant matches its tag, TagName.valueOf on a tag string
 * yields its constant, and it throws IllegalArgumentException for any name not listed here.
 */
package com.brinetec.key421d4c2e.parser;

/**
 * Element names of the app configuration; each constant is spelled exactly as its tag.
 */
public enum TagName {
	/**
	 * Constants must keep their lower case and underscores, as in contact_firstname, or they stop
	 * matching their tags; renaming one changes which element it stands for.
	 */
	myeappconfig, formatversion, modificationdate, init, welcome, serverlist, server, customization, custitem,
	resources, resource, dock, dockitem, caption, icon, paypal, merchantname, liveappid, livepaymentaccount,
	testpaymentaccount, survey, surveyconfig, surveywelcome, surveywelcometext, surveypage, surveypagetext,
	surveypagepicture, surveypageanswer, surveypageanswerchecktext, surveypageanswercheckselection,
	surveychoices, surveychoice, surveyscore, surveyscoretext, surveygoodbye, surveygoodbyetext,
	surveysendcollecteddatasendtoemail, states, state, title, text, menu, item, page, input, row, col,
	headerimg, leftimg, rightimg, leftclick, rightclick, headervisible, footervisible, phonenumber, url, to,
	subject, body, html, contact, contact_firstname, contact_lastname, contact_company, contact_position,
	contact_main_phone, contact_secondary_phone, contact_email, contact_notes, picture, c, type, values,
	valuesactions, sortvalues, sortcriteria, id, formname, onselect, position, childrenposition, sizeaccurate,
	width, height, sizeunit, spacing, visible, bgimg, bgcolor, bgtransparency, bordercolor, bordersize,
	roundcorners, textsize, textfont, textcolor, textalign, bold, italic, underline, lines, multiline,
	texthidden, mandatory, inputformat, bordereffect, stretchmode, hideifempty, mode, bgpicture,
	showsearchbox, showsortbutton, sourcemode, destination, youtubeid, showprogress, showtime, autoplay,
	mainpicture, socialkeystring, onpicture, offpicture, showlr, autoscroll, scrollpause, datasource
}
