/*
 * Shared callback object for the UiSupport query hooks, created once when the class loads and
 * reached through getInstance. Coordinate queries go to whichever SearchInterface was registered
 * last, and plain queries get an empty string.
 */
package com.example.dota.test;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvavo.sdk.UiSupport;

public class SearchManager implements UiSupport.QueryCallback, UiSupport.QueryCoordinateCallback {
	static SearchManager instance = new SearchManager();
	/**
	 * Must be set through setSearchInterface before a coordinate query arrives, or
	 * onQueryCoordinate throws NullPointerException.
	 */
	SearchInterface searcher;
	
	private SearchManager() {
		
	}
	
	public static SearchManager getInstance() {
		return instance;
	}
	
	/**
	 * Replaces any earlier searcher, because only one is held at a time.
	 */
	public void setSearchInterface(SearchInterface searcher) {
		this.searcher = searcher;
	}
	
	public void changeScene(Activity act) {
		
	}
	
	public boolean click(View view) {
		return false;
	}
	
	public boolean putText(TextView view) {
		return false;
	}

	@Override
	public String onQueryCoordinate(String condition) {
		// The screen plugged in through setSearchInterface finds the view and replies in the
		// flag,x,y form that ObjectInfo.getConditionXY builds.
		return searcher.getObject(condition);
	}

	@Override
	public String onQuery(String condition) {
		return "";
	}
}
