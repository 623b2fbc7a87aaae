/*
 * Fetches a web link for one station and loads it into GisCityActivity's WebView. onPreExecute
 * shows the activity's loading view, and doInBackground calls WeatherApi and reads the "link"
 * field of its JSON reply. onPostExecute then hides the loading view and loads the URL.
 */
package com.mirito.szqx.ui.gis;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;

import org.json.JSONObject;

class CityLinkTask extends AsyncTask<Void, Void, String>{
  
  final GisCityActivity activity;
  String cityId;

  public CityLinkTask(GisCityActivity activity, String cityId){
    this.activity = activity;
    this.cityId = cityId;
  }

  protected void showLink(String link){
    activity.hideLoading();
    super.onPostExecute(link);
    // A null link leaves the WebView untouched, but the loading view has already been hidden
    // above.
    if (link != null) {
      activity.webView.loadUrl(link);
    }
  }

  /**
   * Any failure, such as a network error, unparsable JSON or a missing "link" key, is logged and
   * yields null.
   */
  protected String fetchLink(Void...params){
    String url = null;
    try {
      String result = WeatherApi.getCityInfoLink(cityId);
      JSONObject json = new JSONObject(result);
      url = json.getString("link");
    } catch (Exception e) {
      Logger.error(GisCityActivity.TAG,  "",e);
    }
    return url;
  }

  @Override
  protected String doInBackground(Void... params) { 
    return fetchLink(params);
  }

  @Override
  protected void onPostExecute(String result) {
    showLink(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    activity.showLoading();
  }
}
