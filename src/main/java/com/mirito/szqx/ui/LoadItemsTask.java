/*
 * Loads the weather index list for an ItemListFragment. The loading indicator is shown first, then
 * the list is fetched in the background. Any failure is logged and ends as a null result. On
 * completion the indicator and progress view are hidden; a list is stored in the fragment and
 * pushed to its adapter, while a null result only shows a failure toast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.LifeIndex;

import java.util.List;

class LoadItemsTask extends AsyncTask {
    final ItemListFragment owner;

    LoadItemsTask(ItemListFragment fragment) {
        this.owner = fragment;
    }

    protected List loadItems(Void... params) {
        List ret = null;

        try {
            ret = WeatherApi.getWeatherIndex();
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed request looks the same as a null
            // reply.
            Logger.error(ItemListFragment.TAG, e.getMessage(), e);
        }

        return ret;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }

    protected void showItems(List result) {

        owner.hideLoading();
        // The progress view is hidden on both outcomes, so a failed first load leaves an empty
        // list, not a spinner.
        owner.progressView.setVisibility(View.GONE);
        if (result != null) {
            // A successful result replaces the cached items, and the header takes its date from
            // the first item, when there is one.
            owner.items = result;

            if (!owner.items.isEmpty()) {
                owner.messageView.setText(((LifeIndex) owner.items.get(0)).getIndexDate());
            }
            owner.adapter.setItems(owner.items);
            owner.adapter.notifyDataSetChanged();
        } else {
            // On failure the fragment keeps its previous items, so a failed refresh leaves the old
            // list on screen.
            ToastUtil.show(owner.getActivity(), R.string.load_weatherindex_fail);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadItems((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showItems((List) result);
    }
}
