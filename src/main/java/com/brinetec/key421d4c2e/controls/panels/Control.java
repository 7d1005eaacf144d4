package com.brinetec.key421d4c2e.controls.panels;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SizeUnit;

import java.io.Serializable;

public class Control implements Serializable {
	public ContainerControl parent = null;
	public MediaSource source = null;
	protected View view;
	protected Context context;
    public Component model;
	
	public Control(Context context, Component model) {
		super();
		this.context = context;
        this.model = model;
	}

	public void createView(ViewGroup parent, Bundle savedInstanceState) {
	}
	
	public View getView() {
		return view;
	}

	public Context getContext() {
		return context;
	}

    public void release() {
    }

	/**
	 * Retrieve the source associated with the current control.
	 * @return The source associated with the current control.
	 */
	public MediaSource getSource() {
		return source;
	}
	
	/**
	 * Set the source associated with the current control.
	 * @param searchSource the source associated with the current control.
	 */
	public void setSource(MediaSource searchSource) {
		source = searchSource;
	}

	/**
	 * The get value subroutine of the control.
	 * @return The default implementation return a null value.
	 */
	public Object getValue() {
		return null;
	}
	
	/**
	 * Verify if the control is enabled.
	 * @return The default implementation returns true.
	 */
	public boolean isEnabled() {
		return true;
	}

	public void saveState(Bundle b) {
	}

	public void restoreState(Bundle b) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}
	
	public boolean isBusy() {
		return false;
	}

	public void setValue(Object object) {
		
	}

	public Uri getUri() {
		return null;
	}

    public int getWidth() {
        return model.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT :
            ((model.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? 
            (model.width * AppUtils.screenWidth((Activity)context) / 100) : 
            AppUtils.dpToPx(context, model.width));
    }
    
    public int getHeight() {
        return model.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT :
            ((model.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? 
            (model.height * AppUtils.screenHeight((Activity)context) / 100) : 
            AppUtils.dpToPx(context, model.height));
    }
}
