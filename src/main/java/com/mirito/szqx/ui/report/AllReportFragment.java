/*
 * Loads each page of reports from WeatherApi.retrieveLatestBaozai, using the inherited page size.
 */
package com.mirito.szqx.ui.report;

import java.util.List;

import com.mirito.szqx.api.WeatherApi;

public class AllReportFragment extends BaseReportFragment {
  @Override
  public List loadPage(int pageIdx) {
    return WeatherApi.retrieveLatestBaozai(pageIdx, getPageSize());
  }
}
