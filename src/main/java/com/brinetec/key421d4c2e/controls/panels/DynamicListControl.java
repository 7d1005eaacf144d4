/*
 * Builds a list screen with optional header, search box, sort button, ad and footer around a
 * ListView fed by DynamicListAdapter. The resolver set by setDataSource fetches entries;
 * onDataReceived stores each block on the screen model and passes it to the adapter. The search
 * and sort listeners change the resolver's query, reload it and clear the adapter. Lifecycle calls
 * are forwarded to the lazily built row controls that have a view.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDDock;
import com.brinetec.key421d4c2e.model.AdSettings;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.DataReceiver;
import com.brinetec.key421d4c2e.model.DynamicListComponent;
import com.brinetec.key421d4c2e.model.FooterComponent;
import com.brinetec.key421d4c2e.model.HeaderComponent;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.SourceResolver;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SessionState;

import java.util.ArrayList;
import java.util.Hashtable;

public class DynamicListControl extends ContainerControl implements DataReceiver{

	/**
	 * Created in createView; the listeners use it, so they need createView to have run.
	 */
	protected DynamicListAdapter adapter;

	/**
	 * Must be set through setDataSource before loadData, search or sort are used.
	 */
	protected SourceResolver dataSource;
	
	public DynamicListControl(Context ctx, Component cc) {
		super(ctx, cc);
		
		// Children of this model: 0 header, 1 footer, 2 item template.
		listModel = (DynamicListComponent)cc;
		
		// Maps each row view currently shown to the control that built it.
		viewControls = new Hashtable<View, Control>();
		lazyChildren = new ArrayList<Control>();
		
		// Passed to every load call.
		sessionState = new SessionState();
	}

	final DynamicListComponent listModel;
	protected Hashtable<View, Control> viewControls;
	protected AdView _ad = null;
	AlertDialog _sortDialog = null;
	SessionState sessionState;
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		LayoutInflater myInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		view = myInflater.inflate(R.layout.ctdynamiclist, root, false);
		
		LinearLayout myView = (LinearLayout)view;		
		
		LinearLayout body = myView;
		
		AppUtils.getGlobalState(context);
		
		// The header control is always built, but its view is added only when visible.
		Control c = children.get(0);
		c.createView((ViewGroup)view, savedInstanceState);
		View headerV = c.getView();
		
		// Body position for the next optional view: 2 after a visible header, one more after an
		// ad, and the footer takes what remains.
		int currentAddIndex = 1;
		
		HeaderComponent hc = (HeaderComponent)listModel.children.get(0);
		if(hc.visible){			
			body.addView(headerV, 0);
			currentAddIndex = 2;
		}
		
		View searchBox = view.findViewById(R.id.searchbox);
		if(listModel.searchEnabled){
			searchBox.setVisibility(View.VISIBLE);
		}else{
			searchBox.setVisibility(View.GONE);
		}
		ImageButton sb = (ImageButton)view.findViewById(R.id.sortbutton);
		// With sorting off the button is hidden and no listener is attached.
		if(listModel.sortEnabled){
			sb.setOnClickListener(new SortButtonListener(this));
		}else{
			sb.setVisibility(View.GONE);
		}
		
		adapter = new DynamicListAdapter(this, (Activity)context, savedInstanceState);
		ListView lv = (ListView)view.findViewById(R.id.dynlist);
		EditText searchText = (EditText)view.findViewById(R.id.searchText);
		
		Button searchButton = (Button)view.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new SearchClickListener(this, searchText));
		
		lv.setAdapter(adapter);
		// Together with each row blocking its descendants' focus, rows stay clickable.
		lv.setItemsCanFocus(true);
		lv.setOnItemClickListener(new ItemClickListener(this));
		
		// The ad is added only off the emulator, when ads are enabled and the screen allows them.
		if(!AppUtils.getDeviceName(context).equals("emulator") && AdSettings.isEnabled(context) && model.screen.showAds){
			Activity activity = (Activity)context;
			_ad = new AdView(activity);
			_ad.setAdUnitId(AdSettings.getUnitId(context));
			_ad.setAdSize(com.google.android.gms.ads.e.a);
			myView.addView(_ad, currentAddIndex);
	
	      // Start loading the ad.
			_ad.a(new com.google.android.gms.ads.d().a());
	      
	      currentAddIndex ++;
		}

		FooterComponent fc = (FooterComponent)listModel.children.get(1);
		// The dock is added to the bottom bar only alongside a visible footer.
		if(fc.visible){
			Control footer = children.get(1);
			footer.createView((ViewGroup)view, savedInstanceState);			
			body.addView(footer.getView(), currentAddIndex);
			
			MMDDock mb = new MMDDock(context, model.screen);
			LinearLayout bar = (LinearLayout)view.findViewById(R.id.bottombar);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);		
			bar.addView(mb, lp);
		}
		
		
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
		
	}
	
	
	
	@Override
	public void onStart() {	
		
		// Only rows whose view has been built get the call; entries never scrolled into view are
		// skipped.
		if(lazyChildren != null)
		{
			for (int i = 0; i < lazyChildren.size(); i++) {
				
				if(lazyChildren.get(i).getView() != null){
					lazyChildren.get(i).onStart();
				}				
			}
		}
		super.onStart();
	}

	@Override
	public void onPause() {
		
		if(lazyChildren != null)
		{
			for (int i = 0; i < lazyChildren.size(); i++) {
				
				if(lazyChildren.get(i).getView() != null){
					lazyChildren.get(i).onPause();
				}				
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(_ad != null){
			_ad.b();
		}
		
		if(lazyChildren != null)
		{
			for (int i = 0; i < lazyChildren.size(); i++) {
				
				if(lazyChildren.get(i).getView() != null){
					lazyChildren.get(i).onResume();					
				}				
			}
		}
		super.onResume();
	}
	
	@Override
	public void onStop() {		
		if(_ad != null){
			_ad.c();
		}
		
		if(lazyChildren != null)
		{
			for (int i = 0; i < lazyChildren.size(); i++) {
				
				if(lazyChildren.get(i).getView() != null){
					lazyChildren.get(i).onStop();
				}				
			}
		}
		
		super.onStop();
	}
	
	@Override
	public void release() {
		if(_ad != null){
			_ad.a();
			_ad = null;
		}
		
		// Every non-null row control is released, whether or not it ever built a view.
		if(lazyChildren != null)
		{
			for (int i = 0; i < lazyChildren.size(); i++) {
				
				if(lazyChildren.get(i) != null){
					lazyChildren.get(i).release();
				}				
			}
		}
		
		super.release();
	}
	/**
	 * Hiding needs a window token, so with nothing focused it does nothing.
	 */
	final void hideKeyboard() {		
		InputMethodManager mgr = (InputMethodManager) ((android.app.Activity) this.context).getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View v = ((android.app.Activity) this.context).getCurrentFocus();
		if (v == null)
			return;
		
		mgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	

	public void setDataSource(SourceResolver resolver) {
		dataSource = resolver;		
	}

	public void loadData(){
		
		// Results arrive later through onDataReceived.
		dataSource.load(sessionState);
	}

	@Override
	public void onDataReceived(MediaSource blockJSON) {
		// The block is kept on the screen model and also appended to the adapter.
		model.screen.blockData = blockJSON.getBlock();
		adapter.setData(model.screen.blockData);
	}	
	
}
