/*
 * Stand-in for the Google Mobile Ads request builder (com.google.android.gms.ads.d under the
 * library's short names): a() gives the request, which asks for nothing.
 */
package com.google.android.gms.ads;

public class d {

	public d a() {
		return this;
	}
}
