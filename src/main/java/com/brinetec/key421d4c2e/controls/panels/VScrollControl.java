/*
 * Vertical scroll container that either builds its fixed child controls at once or, when the model
 * names a data source, shows a loading view and loads that source through a SourceResolver. Once
 * every record is in, it builds one row per entry, using the first child as the template.
 * Lifecycle calls go only to the fixed children; rows built from data live in lazyChildren and get
 * none.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDScrollView;
import com.brinetec.key421d4c2e.model.Block;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.DataRequest;
import com.brinetec.key421d4c2e.model.DataSourceListener;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;
import com.brinetec.key421d4c2e.model.VerticalScrollComponent;

import java.util.ArrayList;

/** Vertical scrolling control */
public class VScrollControl extends ContainerControl implements DataSourceListener
{
	protected VerticalScrollComponent scrollModel; // for convenience
	/**
	 * Created only in data-source mode and used by loadFromDataSource; null otherwise.
	 */
	protected SourceResolver loader = null;
	protected boolean hasDataSource;
	
	/**
	 * Request handed to the loader; its source is set to the resolved media source before loading.
	 */
	DataRequest dataSet;
	
	public VScrollControl(Context context, Component model)
	{
		super(context, model);
		scrollModel = (VerticalScrollComponent) model;
		dataSet = new DataRequest();
	}
	
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctvscroll, parent, false);
		
		MMDScrollView container = (MMDScrollView) view;
		container.setControl(this);
		container.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
		container.setBorder(model.borderColor, model.borderWidth);
		container.setCornerRadius(model.cornerRadius);
		
		LinearLayout linearContainer = (LinearLayout) view.findViewById(R.id.container);
		
		linearContainer.setBaselineAligned(false);
		
		// A null value, an empty string or the literal string null all count as no data source.
		if( scrollModel.dataSource == null || scrollModel.dataSource.equals("null") || scrollModel.dataSource.equals("") )
		{
			hasDataSource = false;
		}
		else
		{
			hasDataSource = true;
		}
		
		if( hasDataSource )
		{
			lazyChildren = new ArrayList<Control>();
			
			// Placeholder that fills the container until loadFromDataSource clears it with
			// removeAllViews.
			View loadingWidget = inflater.inflate(R.layout.loading, null);
			
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rowParams.gravity = Gravity.CENTER;
			
			loadingWidget.setLayoutParams(rowParams);
			
			linearContainer.addView(loadingWidget);
			
			loader = new SourceResolver(this, context);
			
			String sourceUrl = scrollModel.dataSource;
			
			MediaSource newSource = SourceResolver.forControl(this);
			
			// The URL is resolved against the source found for this control, if any;
			// dataSet.source may stay null.
			if( newSource != null )
				sourceUrl = newSource.resolve(context, sourceUrl);
			
			loader.setUrl(sourceUrl);
			dataSet.source = newSource;
			loader.load(dataSet);
		}
		else // ! hasDataSource
		{
			for( int i = 0; i < children.size(); i++ )
			{
				// Children are inflated with the scroll view as their parent, but each one is
				// added to the inner linear container.
				children.get(i).createView((ViewGroup) view, savedInstanceState);
				View childView = children.get(i).getView();
				
				addChildView(children.get(i), childView, linearContainer);
			}
		}
		
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
		
		// childrenPosition 0 aligns rows to the top, 1 centers them, and any other value aligns
		// them to the bottom.
		if( scrollModel.childrenPosition == 0 )
			linearContainer.setGravity(Gravity.TOP);
		else if( scrollModel.childrenPosition == 1 )
			linearContainer.setGravity(Gravity.CENTER);
		else
			linearContainer.setGravity(Gravity.BOTTOM);
	}
	
	private void addChildView(Control child, View childView, ViewGroup linearContainer)
	{
		// Children that produced no view are skipped.
		if( childView != null )
		{
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// Size-accurate children keep their own size with weight 0; the others get weight 1
			// and share the leftover space equally.
			if( child.model.sizeAccurate )
			{
				rowParams.weight = 0;
			}
			else
			{
				rowParams.weight = 1;
			}
			
			// model.position 0 is left, 1 is center, and any other value is right.
			if( child.model.position == 0 )
				rowParams.gravity = Gravity.LEFT;
			else if( child.model.position == 1 )
				rowParams.gravity = Gravity.CENTER;
			else
				rowParams.gravity = Gravity.RIGHT;
			
			// The child's padding values are applied as margins on its row parameters.
			LayoutHelper.applyMargins(rowParams, view, child.model.padding.left, child.model.padding.top, child.model.padding.right, child.model.padding.bottom);
			
			childView.setLayoutParams(rowParams);
			linearContainer.addView(childView);
		}
	}


	@Override
	public void onStart()
	{
		System.err.println("vscrollct dataSourceMode=" + hasDataSource);

		// Rows built from data are not in children, so they get no lifecycle calls here.
		if( ! hasDataSource )
		{
			for( int i = 0; i < children.size(); i++ )
			{
				if( children.get(i).getView() != null )
				{
					children.get(i).onStart();
				}
			}
		}
	}
	
	@Override
	public void onStop()
	{
		if( ! hasDataSource )
		{
			for( int i = 0; i < children.size(); i++ )
			{
				if( children.get(i).getView() != null )
				{
					children.get(i).onStop();
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		if( ! hasDataSource )
		{
			for( int i = 0; i < children.size(); i++ )
			{
				if( children.get(i).getView() != null )
				{
					children.get(i).onPause();
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		if( ! hasDataSource )
		{
			for( int i = 0; i < children.size(); i++ )
			{
				if( children.get(i).getView() != null )
				{
					children.get(i).onResume();
				}
			}
		}
	}
	
	@Override
	public void loadFromDataSource(MediaSource source)
	{
		// A vscroll has no list that pages: it shows its rows once all the records are loaded
		if( source != null && source.getBlock() != null && source.getBlock().size() < loader.totalCount )
		{
			// With 20 entries loaded of a totalCount of 45, this requests more and returns; rows
			// are built only on a later call where the block holds at least totalCount entries.
			loader.loadMore();
			return;
		}
		
		LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		// Removes the loading placeholder and any rows left from an earlier load.
		container.removeAllViews();
		
		if( source == null )
		{
			Log.w("BrineTec", "No data source data. Not showing any dynamic item");
			return;
		}
		
		// Only the model's first child is used, as the template for every row.
		if( scrollModel.children.size() == 0 )
		{
			Log.w("BrineTec", "No child found at index 0 to be used as a template for dynamic content");
			return;
		}
		
		Block referenceList = source.getBlock();

		if( referenceList == null )
		{
			Log.w("BrineTec", "VScrollCT: no reference list found. Not showing any dynamic item");
			return;
		}
		
		for( int i = 0; i < referenceList.entries.size(); i ++ )
		{
			// Each entry gets a fresh control, so rows share no control state.
			Control newChild = scrollModel.children.get(0).createControl(context);
			
			newChild.parent = this;
			
			// Rows go into lazyChildren, which the lifecycle overrides above do not visit.
			lazyChildren.add(newChild);
			
			newChild.setSource(referenceList.entries.get(i));
			
			newChild.createView(container, null);
			
			View childView = newChild.getView();

			addChildView(newChild, childView, container);
		}
	}
}
