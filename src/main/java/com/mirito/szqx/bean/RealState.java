/*
 * Holds one live weather observation as strings and turns some of them into display text. The
 * range-checking getters (temperature, pressure, hourly rain, humidity, visibility, wind) parse
 * the stored string as a float. When that value is out of range they overwrite the field itself,
 * so the blank or "N/A" is what every later read returns. A value that fails to parse, null
 * included, is returned unchanged after its stack trace is printed. getFormattedTempNow reads
 * through getN_T and so sees the checked value, and getWeatherDesc maps the weather code through
 * WeatherCodeTable.
 */
package com.mirito.szqx.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.mirito.szqx.util.WeatherCodeTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RealState{
	private String aqi;
	private String city;
	private String cityCode;
	private String createTime;
	private String N_EP;
	private String N_EPHMAX;
	private String N_EPHMIN;
	private String N_EVAPORATION;
	private String N_HOURR; //hour rain
	private String N_MAXT;
	private String N_MAXU;
	private String N_MINT;
	private String N_MINU;
	private String N_P; //air pressure
	private String N_SNOW_AMNT;
	private String N_T;
	private String N_TOTAL_CLOUD_COVERAGE;
	private String N_U; // humidity
	private String N_VP;
	private String N_VV1HMIN;
	private String N_WD10DD;
	private String N_WD10DF;
	private String pm25;
	private String quality;
	private String VC2_CURRENT_METEO_CODE;  //weather
	
	
	public String getAqi() {
		return aqi;
	}
	public String getCity() {
		return city;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * Builds an update label from createTime, which must match "yyyy-MM-dd HH:mm:ss" and is read
	 * in the device's default time zone. A reading up to ten minutes old gives the whole elapsed
	 * minutes, truncated, plus the minutes-ago suffix: a gap of 150000 ms gives 2. An older
	 * reading gives its clock time as "HH:mm" plus the updated suffix. A null, empty or unparsable
	 * time yields an empty string.
	 */
	public String getFormattedCreateTime(){
		String time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); 
		if ( ! TextUtils.isEmpty(getCreateTime()) ) {
			try {
				long utcTime = sdf.parse(getCreateTime()).getTime();
				long gap = System.currentTimeMillis() - utcTime;
				time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(utcTime) + "更新";
				if ( gap <= 600*1000 ){ // within 10 minutes
					time = (int) (gap/60000)+ "分钟前更新";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return time;
	}
	
	/**
	 * For "23.5": index 2, start 1, text "23.5℃"; chars 0..2 at 75dp, ".5" (2..4) at 50dp, "℃"
	 * (4..5) at 75dp. Without a decimal point, such as "23" or a blanked "", the point's place is
	 * the end of the number, and only the unit follows it.
	 */
	public Spannable getFormattedTempNow(){
		String tBefore = getN_T();
		int index = tBefore.indexOf(".");
		if (index < 0) {
			index = tBefore.length();
		}
		// start is the number of characters after the point minus one, so index+start+1 always
		// lands on the end of the number; with no point, start is -1 and the 50dp span is empty.
		int start = tBefore.length() - 1 - index;
		String t = tBefore + "℃";
		
		Spannable span = new SpannableString(t);
		span.setSpan(new AbsoluteSizeSpan(75, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(50, true), index, index+start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(75, true), index+start+1, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	public String getN_EP() {
		return N_EP;
	}
	public String getN_EPHMAX() {
		return N_EPHMAX;
	}
	public String getN_EPHMIN() {
		return N_EPHMIN;
	}
	public String getN_EVAPORATION() {
		return N_EVAPORATION;
	}
	/**
	 * Empties the stored value when it is below 0 or above 1000; both bounds count as valid, so
	 * "1000" is kept and "1000.1" is cleared.
	 */
	public String getN_HOURR() {
		try {
			float hourR = Float.valueOf(N_HOURR);
			if (hourR > 1000 || hourR < 0) {
				N_HOURR = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_HOURR;
	}
	public String getN_MAXT() {
		return N_MAXT;
	}
	public String getN_MAXU() {
		return N_MAXU;
	}
	public String getN_MINT() {
		return N_MINT;
	}
	public String getN_MINU() {
		return N_MINU;
	}
	/**
	 * Keeps pressures from 850 to 1100 inclusive; "849.9" clears the field for this call and every
	 * later one.
	 */
	public String getN_P() {
		try {
			float p = Float.valueOf(N_P);
			if (p > 1100 || p < 850) {
				N_P = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_P;
	}
	public String getN_SNOW_AMNT() {
		return N_SNOW_AMNT;
	}
	/**
	 * Temperatures outside -60 to 60 are cleared, so for a stored "61" getFormattedTempNow shows
	 * the unit alone.
	 */
	public String getN_T() {
		try {
			float t = Float.valueOf(N_T);
			if (t > 60 || t < -60) {
				N_T = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_T;
	}
	public String getN_TOTAL_CLOUD_COVERAGE() {
		return N_TOTAL_CLOUD_COVERAGE;
	}
	/**
	 * Unlike the other checked getters, an out-of-range humidity such as "101" is replaced with
	 * "N/A" rather than emptied; later calls then fail to parse that text and print a stack trace
	 * each time.
	 */
	public String getN_U() {
		try {
			float u = Float.valueOf(N_U);
			if (u > 100 || u < 0) {
				N_U = "N/A";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_U;
	}
	public String getN_VP() {
		return N_VP;
	}
	/**
	 * Visibility from 0 to 20000 inclusive is kept; anything else empties the field.
	 */
	public String getN_VV1HMIN() {
		try {
			float visibility = Float.valueOf(N_VV1HMIN);
			if (visibility > 20000 || visibility < 0) {
				N_VV1HMIN = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_VV1HMIN;
	}
	public String getN_WD10DD() {
		return N_WD10DD;
	}
	/**
	 * Wind values from 0 to 100 inclusive are kept; any other number empties the field.
	 */
	public String getN_WD10DF() {
		try {
			float wind = Float.valueOf(N_WD10DF);
			if (wind > 100 || wind < 0) {
				N_WD10DF = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return N_WD10DF;
	}
	public String getPm25() {
		return pm25;
	}
	public String getQuality() {
		return quality;
	}
	public String getVC2_CURRENT_METEO_CODE() {
		return VC2_CURRENT_METEO_CODE;
	}
	/**
	 * When the code is null or empty, WeatherCodeTable is not consulted and an empty string is
	 * returned.
	 */
	public String getWeatherDesc(){
		String desc = "";
		if ( !TextUtils.isEmpty(getVC2_CURRENT_METEO_CODE()) ) {
			desc = WeatherCodeTable.getDescription(getVC2_CURRENT_METEO_CODE());
		}
		return desc;
	}
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setN_EP(String n_EP) {
		N_EP = n_EP;
	}
	public void setN_EPHMAX(String n_EPHMAX) {
		N_EPHMAX = n_EPHMAX;
	}
	public void setN_EPHMIN(String n_EPHMIN) {
		N_EPHMIN = n_EPHMIN;
	}
	public void setN_EVAPORATION(String n_EVAPORATION) {
		N_EVAPORATION = n_EVAPORATION;
	}
	public void setN_HOURR(String n_HOURR) {
		N_HOURR = n_HOURR;
	}
	public void setN_MAXT(String n_MAXT) {
		N_MAXT = n_MAXT;
	}
	public void setN_MAXU(String n_MAXU) {
		N_MAXU = n_MAXU;
	}
	public void setN_MINT(String n_MINT) {
		N_MINT = n_MINT;
	}
	public void setN_MINU(String n_MINU) {
		N_MINU = n_MINU;
	}
	public void setN_P(String n_P) {
		N_P = n_P;
	}
	public void setN_SNOW_AMNT(String n_SNOW_AMNT) {
		N_SNOW_AMNT = n_SNOW_AMNT;
	}
	public void setN_T(String n_T) {
		N_T = n_T;
	}
	public void setN_TOTAL_CLOUD_COVERAGE(String n_TOTAL_CLOUD_COVERAGE) {
		N_TOTAL_CLOUD_COVERAGE = n_TOTAL_CLOUD_COVERAGE;
	}
	public void setN_U(String n_U) {
		N_U = n_U;
	}
	public void setN_VP(String n_VP) {
		N_VP = n_VP;
	}
	public void setN_VV1HMIN(String n_VV1HMIN) {
		N_VV1HMIN = n_VV1HMIN;
	}
	public void setN_WD10DD(String n_WD10DD) {
		N_WD10DD = n_WD10DD;
	}
	public void setN_WD10DF(String n_WD10DF) {
		N_WD10DF = n_WD10DF;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}
	public void setVC2_CURRENT_METEO_CODE(String vC2_CURRENT_METEO_CODE) {
		VC2_CURRENT_METEO_CODE = vC2_CURRENT_METEO_CODE;
	}
	
}
