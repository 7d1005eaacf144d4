/*
 * Background loop that every 200 ms asks the UI thread to refresh an AudioControl's position text
 * and seek bar until the control is released; the published value is only a tick and is ignored.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.os.AsyncTask;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;

import java.text.DecimalFormat;

class PositionPollTask extends AsyncTask
{
    final AudioControl control;
    TextView positionText;
    
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return pollPosition((Void[])aobj);
    }
    
    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        updatePositionText((Integer[])aobj);
    }
    
    PositionPollTask(AudioControl audiocontrol)
    {
        super();
        control = audiocontrol;
        positionText = (TextView)control.view.findViewById(R.id.audiopositiontext);
    }
    
    protected Void pollPosition(Void avoid[])
    {
        while( ! control.released ) {
            try
            {
                Integer ai[] = {Integer.valueOf(1)};
                
                publishProgress(ai);
                Thread.sleep(200L);
            }
            catch (InterruptedException e)
            {
                // Interrupting the worker thread ends the task.
                return null;
            }
        }
        
        return null;
    }
    
    protected void updatePositionText(Integer ainteger[])
    {
        // The player can be null, as after the completion listener releases it.
        if( control.player == null )
        return;
        
        if( control.player.isPlaying() )
        {
            int duration = -1;
            
            int position = control.player.getCurrentPosition();
            
            // Without showControls the duration stays -1, so the seek bar is left alone.
            if( control.showControls )
            duration = control.player.getDuration();
            
            DecimalFormat seconds = new DecimalFormat("00");
            
            // Shows minutes and zero-padded seconds: 125500 ms gives 125 s, shown as 2:05.
            positionText.setText((position / 1000 / 60) + ":" + seconds.format((position / 1000) % 60));
            
            if( duration != -1 && duration != 0 )
            control.seekBar.setProgress(position * 100 / duration);
        }
    }
    
    
}
