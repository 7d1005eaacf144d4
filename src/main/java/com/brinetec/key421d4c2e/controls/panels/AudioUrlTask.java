/*
 * Background task that picks how an AudioControl should try to play its sourceUrl: it fetches the
 * content type, classifies the address as a playlist or as plain audio, then calls exactly one of
 * the control's play methods, or calls scheduleUpdate once every mode has been started.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key421d4c2e.model.AppUtils;

import org.json.JSONObject;

class AudioUrlTask extends AsyncTask
{
    final AudioControl control;
    JSONObject json = null;
    
    @Override
    protected Object doInBackground(Object params[])
    {
        return resolveUrl((Void[])params);
    }
    
    @Override
    protected void onProgressUpdate(Object params[])
    {
        updateProgress((String[])params);
    }
    
    public AudioUrlTask(AudioControl audiocontrol)
    {
        super();
        control = audiocontrol;
    }
    
    protected Void resolveUrl(Void params[])
    {
        String contentType = "";
        boolean isPlaylist = false;
        boolean isMedia = false;
        
        // Called from doInBackground, so it runs on the task's worker thread; a null type leaves
        // both flags false.
        contentType = AppUtils.getContentType(control.sourceUrl);
        Log.i("BrineTec", "Audio start");
        if(contentType != null)
        {
            Log.d("BrineTec", "MIME TYPE: " + contentType);
            // Matching is by substring: a type of audio/x-mpegurl contains url, so it counts as a
            // playlist and is never treated as plain media, even though it also contains audio.
            if(contentType.contains("pls") || contentType.contains("m3u") || contentType.contains("asx") || contentType.contains("url"))
                isPlaylist = true;
            if(control.sourceUrl.contains(".pls") || control.sourceUrl.contains(".m3u") || control.sourceUrl.contains(".asx"))
                isPlaylist = true;
            if(!isPlaylist && contentType.contains("audio"))
                isMedia = true;
        }
        
        // Fallback order: the playlist comes first when one is detected, then the raw URL, then
        // the playlist when none was detected, then Shoutcast, and each step is skipped once the
        // control's matching started flag is true. For audio/mpeg with rawUrlStarted already true,
        // the third branch fails on isMedia and Shoutcast is tried.
        if( isPlaylist && ! control.playlistStarted && ! isMedia )
        {
            Log.v("Make me Droid", "Trying playlist (before raw)");
            control.playPlaylist();
        }
        else if( ! control.rawUrlStarted )
        {
            Log.v("Make me Droid", "Trying Raw URL");
            control.playRawUrl();
        }
        
        else if( ! isPlaylist && ! control.playlistStarted && ! isMedia )
        {
            Log.v("Make me Droid", "Trying playlist (after raw)");
            control.playPlaylist();
        }
        else if( ! control.shoutcastStarted )
        {
            Log.v("Make me Droid", "Trying Shoutcast URL");
            control.playShoutcast();
        }
        else
        {
            Log.v("Make me Droid", "Audio error - no playback mode can play this url");
            control.scheduleUpdate();
        }
        
        return null;
    }
    
    protected void updateProgress(String as[])
    {
    }
}
