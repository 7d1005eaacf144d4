package com.brinetec.key421d4c2e.model;

import android.content.Context;

/**
 * Gives the title under which a form is sent.
 */
public interface FormLabelProvider {
	String getFormLabel(Context context, String formName);
}
