/*
 * Holds a user's profile returned as one JSON object, with a response code and result alongside
 * name, phone number, city, company, title and points.
 */
package com.mirito.szqx.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserProfile implements Serializable {

	/*
	 * {"result":null,"code":0,"name":"...","phoneNum":"...",
	 * "city":"110100","company":"...","title":"...","points":0}
	 */
	private String result;
	private int code;
	private String name;
	private String city;
	private String company;
	private String title;
	private int points;
	private String phoneNum;

	public UserProfile() {
	}

	/**
	 * Sets only the five display fields; result and phoneNum stay null and code 0.
	 */
	public UserProfile(String name, String city, String company, String title, int points) {
		this.name = name;
		this.city = city;
		this.company = company;
		this.title = title;
		this.points = points;
	}

	public static UserProfile fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Text fields come from optString, so a missing key gives an empty string; code and points
		// come from optInt, which gives 0 when the key is missing or cannot be read as a number.
		UserProfile profile = new UserProfile();
		profile.setResult(json.optString("result"));
		// A missing code also reads as 0, so the two cases look the same to callers.
		profile.setCode(json.optInt("code"));
		profile.setName(json.optString("name"));
		profile.setCity(json.optString("city"));
		profile.setCompany(json.optString("company"));
		profile.setTitle(json.optString("title"));
		profile.setPoints(json.optInt("points"));
		profile.setPhoneNum(json.optString("phoneNum"));
		return profile;
	}

	public String getResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCode() {
		return code;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * city holds the value as given, a numeric code in the sample, kept as a string.
	 */
	public String getCity() {
		return city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getPoints() {
		return points;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

}
