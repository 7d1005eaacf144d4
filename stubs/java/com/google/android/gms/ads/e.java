/*
 * Stand-in for the Google Mobile Ads banner size (com.google.android.gms.ads.e under the
 * library's short names); a is the standard banner size.
 */
package com.google.android.gms.ads;

public class e {
	public static final e a = new e();
}
