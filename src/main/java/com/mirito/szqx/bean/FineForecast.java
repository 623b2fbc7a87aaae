/*
 * Holds one forecast entry as four unparsed strings: a forecast time, precipitation, temperature
 * and a weather code. Nothing here parses or checks them; values arrive only through the setters
 * and are returned as stored.
 */
package com.mirito.szqx.bean;

public class FineForecast {

    private String FORECAST_TIME;

    private String PRECIPITATION;

    private String TEMPERATURE;

    private String VC2_CURRENT_METEO_CODE;

    public String getFORECAST_TIME() {
        return FORECAST_TIME;
    }

    public String getPRECIPITATION() {
        return PRECIPITATION;
    }

    public String getTEMPERATURE() {
        return TEMPERATURE;
    }

    public String getVC2_CURRENT_METEO_CODE() {
        return VC2_CURRENT_METEO_CODE;
    }

    public void setFORECAST_TIME(String forecast_Time) {
        this.FORECAST_TIME = forecast_Time;
    }

    public void setPRECIPITATION(String precipitation) {
        this.PRECIPITATION = precipitation;
    }

    public void setTEMPERATURE(String temperature) {
        this.TEMPERATURE = temperature;
    }

    public void setVC2_CURRENT_METEO_CODE(String vC2_CURRENT_METEO_CODE) {
        this.VC2_CURRENT_METEO_CODE = vC2_CURRENT_METEO_CODE;
    }

}
