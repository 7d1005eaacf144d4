/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView, called
 * under the library's short names): a view that shows no ad and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(e size) {
	}

	/** Loads an ad for the request: none comes. */
	public void a(d request) {
	}

	/** Pauses the ad. */
	public void b() {
	}

	/** Resumes the ad. */
	public void c() {
	}

	/** Destroys the ad. */
	public void a() {
	}
}
