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
    protected Object doInBackground(Object aobj[])
    {
        return resolveUrl((Void[])aobj);
    }
    
    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        updateProgress((String[])aobj);
    }
    
    public AudioUrlTask(AudioControl audiocontrol)
    {
        super();
        control = audiocontrol;
    }
    
    protected Void resolveUrl(Void avoid[])
    {
        String s = "";
        boolean ll = false;
        boolean lm = false;
        
        s = AppUtils.getContentType(control.sourceUrl);
        Log.i("BrineTec", "Audio start");
        if(s != null)
        {
            Log.d("BrineTec", "MIME TYPE: " + s);
            if(s.contains("pls") || s.contains("m3u") || s.contains("asx") || s.contains("url"))
                ll = true;
            if(control.sourceUrl.contains(".pls") || control.sourceUrl.contains(".m3u") || control.sourceUrl.contains(".asx"))
                ll = true;
            if(!ll && s.contains("audio"))
                lm = true;
        }
        
        if( ll && ! control.playlistStarted && ! lm )
        {
            Log.v("Make me Droid", "Trying playlist (before raw)");
            control.playPlaylist();
        }
        else if( ! control.rawUrlStarted )
        {
            Log.v("Make me Droid", "Trying Raw URL");
            control.playRawUrl();
        }
        
        else if( ! ll && ! control.playlistStarted && ! lm )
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
