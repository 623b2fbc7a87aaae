/*
 * Describes one picture entry (two image URLs, a picture time and its text form, an update time
 * and a type) read from a JSON object, and converts whole arrays of such objects. The two ways of
 * building one differ. The JSONObject constructor stores PicUrl320 as the large URL and PicUrl480
 * as the small one, passes both through ImageUrlDecoder and leaves absent keys null. fromJson
 * stores PicUrl320 as small and PicUrl480 as large, does not decode them and turns absent keys
 * into empty strings.
 */
package com.mirito.szqx.bean;

import com.mirito.szqx.net.ImageUrlDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatArea implements Serializable {
	public final static String TAG = StatArea.class.getSimpleName();

	private static final long serialVersionUID = 1L;
	private final String TAG_PicUrlLarge = "PicUrl320";
	private final String TAG_PicUrlSmall = "PicUrl480";
	private final String TAG_PicTime = "PicTime";
	private final String TAG_PicTimeStr = "PicTimeString"; //String
	private final String TAG_UpdateTimeString = "UpdateTimeString"; //String
	private final String TAG_Type = "Typer";

	private String picUrlLarge;
	private String picUrlSmall;
	private String picTime;
	private String picTimeString;
	private String updateTimeString;
	private String type;
	
	public StatArea() {
	}
	
	/**
	 * Reads each key only when it is present, so a missing key leaves its field null; a null json
	 * gives an object whose fields are all null.
	 */
	public StatArea(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has(TAG_PicUrlLarge)) {
				picUrlLarge = ImageUrlDecoder.decode(json.getString(TAG_PicUrlLarge));
			}
			if (json.has(TAG_PicUrlSmall)) {
				picUrlSmall = ImageUrlDecoder.decode(json.getString(TAG_PicUrlSmall));
			}
			if (json.has(TAG_PicTime)) {
				picTime = json.getString(TAG_PicTime);
			}
			if (json.has(TAG_PicTimeStr)) {
				picTimeString = json.getString(TAG_PicTimeStr);
			}
			if (json.has(TAG_UpdateTimeString)) {
				updateTimeString = json.getString(TAG_UpdateTimeString);
			}
			if (json.has(TAG_Type)) {
				type = json.getString(TAG_Type);
			}
		}
	}
	
	/**
	 * Null input returns null; any key that is absent becomes an empty string through optString.
	 */
	public static StatArea fromJson(JSONObject json){
		StatArea item = null;
		if ( json != null ){
			item = new StatArea();
			item.setPicUrlSmall(json.optString("PicUrl320"));
			item.setPicUrlLarge(json.optString("PicUrl480"));
			item.setPicTime(json.optString("PicTime"));
			item.setPicTimeString(json.optString("PicTimeString"));
			item.setUpdateTimeString(json.optString("UpdateTimeString"));
			item.setType(json.optString("Typer"));
		}
		
		return item;
	}
	
	/**
	 * A null array returns null, not an empty list. An element that is not a JSON object comes
	 * back null from optJSONObject, so fromJson returns null and the element is skipped; the list
	 * can therefore be shorter than the array.
	 */
	public static List<StatArea> fromJsonArray(JSONArray jsonArray){
		List<StatArea> list = null;
		if ( jsonArray != null ) {
			int N = jsonArray.length();
			list = new ArrayList<StatArea>(N);
			for (int i = 0; i < N; i++) {
				StatArea item = fromJson(jsonArray.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	public String getPicTime() {
		return picTime;
	}
	public String getPicTimeString() {
		return picTimeString;
	}
	public String getPicUrlLarge() {
		return picUrlLarge;
	}
	public String getPicUrlSmall() {
		return picUrlSmall;
	}
	public String getType() {
		return type;
	}
	public String getUpdateTimeString() {
		return updateTimeString;
	}
	public void setPicTime(String picTime) {
		this.picTime = picTime;
	}
	public void setPicTimeString(String picTimeString) {
		this.picTimeString = picTimeString;
	}
	public void setPicUrlLarge(String picUrlLarge) {
		this.picUrlLarge = picUrlLarge;
	}
	public void setPicUrlSmall(String picUrlSmall) {
		this.picUrlSmall = picUrlSmall;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdateTimeString(String updateTimeString) {
		this.updateTimeString = updateTimeString;
	}
}
