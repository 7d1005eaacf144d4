package com.brinetec.key421d4c2e.model;

import com.appnext.appnextsdk.Appnext;

/**
 * The Appnext ad the application shows.
 */
public class AppnextAds {
	static Appnext appnext = null;
}
