/*
 * Shows a video stream inside a compound web view. On a fresh start it resolves the model's path
 * through the current media source and loads it; otherwise the WebView state comes back through
 * restoreState. Lifecycle calls pause, resume and stop the web view, isBusy consumes a back step
 * when the page has history, and release destroys the WebView.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDCompoundWebView;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.MediaStreamItem;
import com.brinetec.key421d4c2e.model.SourceResolver;

/** Video streaming control */
public class VideoControl extends Control
{
	MMDCompoundWebView videoView = null;
	/**
	 * The last URL loaded; stays empty when the view was built from saved state.
	 */
	String url = "";
	
	public VideoControl(Context context, Component model)
	{
		super(context, model);
	}
	
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState)
	{
		System.err.println("videoCT initLayout savedInstanceState="+savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctvideo, parent, false);

		videoView = (MMDCompoundWebView) view;
		MediaStreamItem streamModel = (MediaStreamItem) model;

		videoView.setControl(this);
		videoView.setUseZoom(false);
		// The inner WebView is made transparent so that the compound view's background and border
		// show through.
		videoView.getWebView().setBackgroundColor(Color.TRANSPARENT);
		videoView.setBackgroundColor(model.backgroundColor,model.backgroundAlpha);
		videoView.setBorder(model.borderColor,model.borderWidth);
		videoView.setShowErrors(false);
		
		// With a saved bundle no URL is loaded here; the page comes from restoreState instead.
		if (savedInstanceState == null)
		{
			MediaSource source = SourceResolver.forControl(this);
			
			String streamURL = streamModel.path;
			
			if( source != null )
			{
				streamURL = source.resolve(context, streamURL);
			}
			
			url = streamURL;
			videoView.getWebView().loadUrl(streamURL);
			System.out.println("videoURL = " + streamURL);
		}

		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}
	
	@Override
	public void release()
	{
		Log.v("BrineTec", "Destroying video control");
		if( videoView != null && videoView.getWebView() != null )
		{
			// destroy frees the WebView; after videoView and view are nulled, isBusy, saveState
			// and restoreState find no view and do nothing.
			videoView.getWebView().destroy();
			videoView = null;
			view = null;
		}
	}
	
	@Override
	public boolean isBusy()
	{
		// Returns true after going back one page, so a back press is consumed while the web view
		// has history, and false when it has none.
		if( videoView != null && videoView.canGoBack() )
		{
			videoView.goBack();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void saveState(Bundle savedInstanceState)
	{
	    System.err.println("VideoCT save");
	    if(videoView != null && videoView.getWebView() != null)
	        videoView.getWebView().saveState(savedInstanceState);
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState)
	{
	    if(videoView != null && videoView.getWebView() != null)
	    {
	        System.err.println("VideoCT restore videoView.webView()=" + videoView.getWebView());
	        videoView.getWebView().restoreState(savedInstanceState);
	    }
	}

	@Override
	public void onPause()
	{
		System.err.println("VideoCT pause");
		// WebView.onPause pauses its processing until onResume below is called.
		videoView.getWebView().onPause();
	}

	@Override
	public void onStop()
	{
		System.err.println("VideoCT stop");
		videoView.stopPlayback();
	}

	@Override
	public void onStart()
	{
		System.err.println("VideoCT start");
	}

	@Override
	public void onResume()
	{
		System.err.println("VideoCT resume");
		videoView.getWebView().onResume();
	}
}
