/*
 * Holds an activity notice's image URL and search URL, filled from a JSON object.
 */
package com.example.dota.ww;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNotice {
	String	imageUrl;
	String searchUrl;

	

	public String getImageUrl() {
		return imageUrl;
	}



	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public String getSearchUrl() {
		return searchUrl;
	}



	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}



	/**
	 * getString throws JSONException when a key is missing. If only searchUrl is missing, imageUrl
	 * has already been overwritten.
	 */
	public void bytesReadFore(JSONObject obj) throws JSONException {
		imageUrl = obj.getString("imageUrl");
		searchUrl = obj.getString("searchUrl");
	}
}
