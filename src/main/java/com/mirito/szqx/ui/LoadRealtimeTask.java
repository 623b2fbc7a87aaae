/*
 * Loads the realtime image list for a PagerFragment. The loading indicator is shown before the
 * background fetch and hidden when it ends. A returned list is stored in the fragment and rebuilds
 * the pager; a failure only shows a toast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.api.WeatherApi;

import java.util.List;

class LoadRealtimeTask extends AsyncTask {
    final PagerFragment owner;

    LoadRealtimeTask(PagerFragment pagerFragment) {
        this.owner = pagerFragment;
    }

    protected List loadList(String... params) {
        List ret = null;
        try {
            ret = WeatherApi.getRealtime();
        } catch (Exception e) {
            // Any exception is logged and becomes a null result, which leads to the failure toast.
            Logger.error(PagerFragment.TAG, e.getMessage(), e);
        }
        return ret;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }

    protected void applyList(List result) {
        owner.hideLoading();
        if (result != null) {
            // items must be set before populatePager, which reads the list from the fragment.
            owner.items = result;
            owner.populatePager();
        } else {
            ToastUtil.show(owner.getActivity(), "获取实时数据失败!");
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyList((List) result);
    }
}
