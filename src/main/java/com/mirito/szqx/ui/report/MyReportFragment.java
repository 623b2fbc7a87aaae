package com.mirito.szqx.ui.report;

import java.util.List;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.api.WeatherApi;

public class MyReportFragment extends BaseReportFragment {
  @Override
  public List loadPage(int pageIdx) {
    // Lists reports for the stored "user_phone". A missing one is passed to the API unchanged.
    String userId = PrefUtils.getString(getActivity(), "user_phone");
    Logger.debug(TAG, "USER_ID: " + userId);
    return WeatherApi.listBaozai(userId, 1, pageIdx, getPageSize());
  }
}
