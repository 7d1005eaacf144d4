/*
 * Wraps a web view, with JavaScript enabled, in a frame layout that it fills, on top of a control
 * background. The border that background draws is painted over the page. The web view client reads
 * showErrors each time an error arrives, so setShowErrors takes effect at the next failure. Back
 * navigation and stopping go straight to the web view.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Layout of a control holding a web view (e.g. to stream a video), with the control's background.
 */
public class MMDCompoundWebView extends FrameLayout implements ControlView {
	final WebView webView;
	boolean showErrors = true;
	final ControlBackground background;

	public MMDCompoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = new ControlBackground(context);
		setBackground(background);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only main-frame failures are replaced. A failed image or script inside a loaded page
		// leaves that page as it is, whatever showErrors holds.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Without error display, a failed page is left blank
				if (!showErrors && request.isForMainFrame())
					view.loadData("", "text/html", "utf-8");
			}
		});
		addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return webView;
	}

	public void setControl(Control control) {
	}

	public void setUseZoom(boolean useZoom) {
		webView.getSettings().setBuiltInZoomControls(useZoom);
		webView.getSettings().setSupportZoom(useZoom);
	}

	public void setShowErrors(boolean showErrors) {
		this.showErrors = showErrors;
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public void stopPlayback() {
		webView.stopLoading();
	}

	@Override
	public ControlBackground getControlBackground() {
		return background;
	}

	/**
	 * The border is drawn in dispatchDraw, after the children, because the web view child would
	 * cover anything drawn in onDraw.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The border is drawn over the web view
		background.drawBorder(canvas);
	}
}
