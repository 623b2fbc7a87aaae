/*
 * Holds a set of observation values as plain strings with getters and setters, and orders
 * instances by their date string. Nothing here parses or converts the values; callers fill each
 * field through its setter. Only date affects comparison, so sorting a list of these orders it by
 * that text alone.
 */
package com.mirito.szqx.bean;

/**
 * The natural ordering uses only the date field. Two instances with the same date compare as 0
 * even if every other field differs.
 */
public class WeatherInfo implements Comparable<WeatherInfo>{
	
	/**
	 * Every field is stored exactly as passed to its setter, with no trimming, parsing or null
	 * checks.
	 */
	private String N_P;
	private String N_MAXT;
	private String N_MAXU;
	
	private String N_TOTAL_CLOUD_LOWRAGE;
	private String N_VV1HMIN;
	/**
	 * Must be set before instances are compared or sorted, because compareTo calls a method on it.
	 */
	private String date;
	private String VC2_12CURRENT_METEO_CODE;
	private String N_WD10DD;
	private String VC2_CURRENT_METEO_CODE;
	private String N_T;
	private String N_HOURR;
	private String N_MINT;
	private String N_WD10DF;
	private String N_MINU;
	private String N_U;
	private String N_TOTAL_CLOUD_COVERAGE;
	
	public String getDate() {
		return date;
	}
	
	public String getN_HOURR() {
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

	public String getN_P() {
		return N_P;
	}

	public String getN_T() {
		return N_T;
	}

	public String getN_TOTAL_CLOUD_COVERAGE() {
		return N_TOTAL_CLOUD_COVERAGE;
	}

	public String getN_TOTAL_CLOUD_LOWRAGE() {
		return N_TOTAL_CLOUD_LOWRAGE;
	}

	public String getN_U() {
		return N_U;
	}

	public String getN_VV1HMIN() {
		return N_VV1HMIN;
	}

	public String getN_WD10DD() {
		return N_WD10DD;
	}

	public String getN_WD10DF() {
		return N_WD10DF;
	}

	public String getVC2_12CURRENT_METEO_CODE() {
		return VC2_12CURRENT_METEO_CODE;
	}

	public String getVC2_CURRENT_METEO_CODE() {
		return VC2_CURRENT_METEO_CODE;
	}

	public void setDate(String date) {
		this.date = date;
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

	public void setN_T(String n_T) {
		N_T = n_T;
	}

	public void setN_TOTAL_CLOUD_COVERAGE(String n_TOTAL_CLOUD_COVERAGE) {
		N_TOTAL_CLOUD_COVERAGE = n_TOTAL_CLOUD_COVERAGE;
	}

	public void setN_TOTAL_CLOUD_LOWRAGE(String n_TOTAL_CLOUD_LOWRAGE) {
		N_TOTAL_CLOUD_LOWRAGE = n_TOTAL_CLOUD_LOWRAGE;
	}

	public void setN_U(String n_U) {
		N_U = n_U;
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

	public void setVC2_12CURRENT_METEO_CODE(String vC2_12CURRENT_METEO_CODE) {
		VC2_12CURRENT_METEO_CODE = vC2_12CURRENT_METEO_CODE;
	}

	public void setVC2_CURRENT_METEO_CODE(String vC2_CURRENT_METEO_CODE) {
		VC2_CURRENT_METEO_CODE = vC2_CURRENT_METEO_CODE;
	}

	/**
	 * Compares the date strings character by character, so the order is chronological only when
	 * all dates share one fixed-width form with the largest unit first. For example "2014-07-15
	 * 08" sorts before "2014-07-15 14", but "9" sorts after "10". A null date on either side
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(WeatherInfo another) {
		return this.getDate().compareTo(another.getDate());
	}

}
