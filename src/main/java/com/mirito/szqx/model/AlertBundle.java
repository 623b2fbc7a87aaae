/*
 * Groups two lists of weather alerts parsed from one JSON object, each built by
 * WeatherAlert.fromJsonArray, and lets callers pick a list by a numeric type or count how many
 * lists hold entries.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AlertBundle implements Serializable {

	private List signals;
	private List messages;

	public static AlertBundle fromJson(JSONObject json) {
		AlertBundle bundle = null;
		if (json == null) {
			return bundle;
		}
		bundle = new AlertBundle();
		bundle.setSignals(WeatherAlert.fromJsonArray(json.optJSONArray("Xinhao")));
		bundle.setMessages(WeatherAlert.fromJsonArray(json.optJSONArray("Xinxi")));
		return bundle;
	}

	public List getSignals() {
		return signals;
	}

	/**
	 * Type 0 gives the signals list, 1 the messages list, and any other value null.
	 */
	public List getByType(int type) {
		List list = null;
		if (type == 0) {
			list = getSignals();
		} else if (type == 1) {
			list = getMessages();
		}
		return list;
	}

	public void setSignals(List signals) {
		this.signals = signals;
	}

	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}
	
	/**
	 * Yields 0, 1 or 2; a null or empty list adds nothing.
	 */
	public int countNonEmpty() {
		int count = 0;
		List signals = getSignals();
		if(signals != null && signals.size() > 0) {
			count++;
		}
		List messages = getMessages();
		if(messages != null && messages.size() > 0) {
			count++;
		}
		return count;
	}
}
