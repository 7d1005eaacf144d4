package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.controls.MMDLinearLayout;
import com.brinetec.key421d4c2e.model.Container;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.HorizontalBarComponent;
import com.brinetec.key421d4c2e.model.LayoutHelper;

import java.util.ArrayList;

/**
 * Base class for panels containing child components to render.
 */
public class ContainerControl extends Control {
	public BindingMap bindings = null;
	public ArrayList<Control> children = new ArrayList<Control>();
    
    public ArrayList<Control> lazyChildren = null;
    
	/**
	 * Initialize the panel specifying the base view component.
	 * @param context the context of the application.
	 * @param controlModel the model of the component to be created
	 */
	public ContainerControl(Context context, Component controlModel) {
		super(context, controlModel);
		createChildren();
	}

	/**
	 * Create the view associated with this component.
	 */
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		view = new MMDLinearLayout(context);
		MMDLinearLayout layout = (MMDLinearLayout) view;
		layout.setControl(this);
		layout.setBackgroundImage(model.backgroundImage);
		layout.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
		layout.setBorder(model.borderColor, model.borderWidth);
		layout.setCornerRadius(model.cornerRadius);
		layout.setBaselineAligned(false);
		// A horizontal bar lays its children side by side, other containers one under the other;
		// the container's position places them along it, each child's position across it
		// (0 start, 1 center, 2 end); a child that is not sizeAccurate takes a share of the free
		// space, only that share when it has no size along the bar; its padding spaces it there.
		boolean horizontal = model instanceof HorizontalBarComponent;
		layout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		int[] along = horizontal ? new int[] { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT } : new int[] { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };
		int[] across = horizontal ? new int[] { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM } : new int[] { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
		layout.setGravity(along[Math.max(0, Math.min(2, ((Container) model).childrenPosition))]);
		for (int i = 0; i < children.size(); i++) {
			Control child = children.get(i);
			child.createView(layout, savedInstanceState);
			boolean sized = child.model.sizeAccurate || (horizontal ? child.model.width : child.model.height) != 0;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(horizontal && !sized ? 0 : child.getWidth(), horizontal || sized ? child.getHeight() : 0, child.model.sizeAccurate ? 0 : 1);
			params.gravity = across[Math.max(0, Math.min(2, child.model.position))];
			LayoutHelper.applyMargins(params, layout, child.model.padding.left, child.model.padding.top, child.model.padding.right, child.model.padding.bottom);
			layout.addView(child.getView(), params);
		}
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}

	/**
	 * Method used to create control's children.
	 */
	protected void createChildren() {
		Container container = (Container)model; 
		for (int i = 0; i < container.children.size(); i++) {
			Control child = container.children.get(i).createControl(context);
			if (child != null) {
				child.parent = this;
				children.add(child);
			}
		}
	}

	@Override
	public void release() {
		for (int i = 0; i < children.size(); i++) {
			Control child = children.get(i);
			child.release();
		}
		children.clear();
		children = null;
		super.release();
	}
	
    public void bind(String value, BindingType type, Object bindingValue) {
    	if (bindings == null)
    		bindings = new BindingMap(this);
		ControlBinding binding = new ControlBinding(this);
		binding.type = type;
		binding.value = bindingValue;
		bindings.put(value, binding);
    }

	@Override
	public void saveState(Bundle b) {
		for (int i = 0; i < children.size(); i++) {
			Control child = children.get(i);
			child.saveState(b);
		}
	}

	@Override
	public void restoreState(Bundle b) {
		for (int i = 0; i < children.size(); i++) {
			Control child = children.get(i);
			child.restoreState(b);
		}
	}

	@Override
	public void onStart() {
		for (int i = 0; i < children.size(); i++) {
			Control c = children.get(i);
			// Avoid initialization of non created layout
			if (c.getView() != null)
				c.onStart();
		}
	}

	@Override
	public void onPause() {
		for (int i = 0; i < children.size(); i++) {
			Control c = children.get(i);
			// Avoid initialization of non created layout
			if (c.getView() != null)
				c.onPause();
		}
	}

	@Override
	public void onResume() {
		for (int i = 0; i < children.size(); i++) {
			Control c = children.get(i);
			// Avoid initialization of non created layout
			if (c.getView() != null)
				c.onResume();
		}
	}

	@Override
	public void onStop() {
		for (int i = 0; i < children.size(); i++) {
			Control c = children.get(i);
			// Avoid initialization of non created layout
			if (c.getView() != null)
				c.onStop();
		}
	}

	@Override
	public boolean isBusy() {
		// Handle management of child controls
		if (!super.isBusy()) {
			for (int i = 0; i < children.size(); i++) {
				Control child = children.get(i);
				if (child.isBusy())
					return true;
			}
			return false;
		}
		else
			return true;
	}
    
}
