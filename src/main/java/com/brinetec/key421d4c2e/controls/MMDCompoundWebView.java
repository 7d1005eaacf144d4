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
 * Layout of a control holding a web view (e.g. to stream a video), with the control's background
 * color and border.
 */
public class MMDCompoundWebView extends FrameLayout {
	Control control = null;
	final WebView webView;
	boolean showErrors = true;
	final ControlBackground background = new ControlBackground();

	public MMDCompoundWebView(Context context) {
		this(context, null);
	}

	public MMDCompoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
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
		this.control = control;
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

	public void setBackgroundColor(String color, int transparency) {
		background.setColor(color, transparency);
		invalidate();
	}

	public void setBorder(String color, int width) {
		background.setBorder(getContext(), color, width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas, this, true, false);
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The border is drawn over the web view
		background.draw(canvas, this, false, true);
	}
}
