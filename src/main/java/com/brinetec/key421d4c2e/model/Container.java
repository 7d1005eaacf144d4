/*
 * Component holding an ordered list of child components, a children position and a form name
 * (empty by default). createControl shows it through a ContainerControl.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.ContainerControl;

import java.util.ArrayList;

public class Container extends Component {
	public ArrayList<Component> children = new ArrayList<Component>();
	public int childrenPosition;
	public String formName = "";

	@Override
	public Control createControl(Context context) {
		return new ContainerControl(context, this);
	}
}
