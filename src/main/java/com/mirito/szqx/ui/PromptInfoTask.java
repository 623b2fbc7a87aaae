/*
 * Fetches a prompt text for one NamedItem off the UI thread and shows it in a TextView, with a
 * ProgressBar visible while the request runs. The fetched text, or a fixed failure message, is
 * written into the item's extra field before it is displayed, so the item keeps whatever was last
 * shown.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.NamedItem;

class PromptInfoTask extends AsyncTask<Void, Void, String> {

    private TextView textView;
    private ProgressBar progressBar;
    private NamedItem info;
    final InfoPagerAdapter adapter;

    public PromptInfoTask(InfoPagerAdapter adapter, TextView textView, ProgressBar progressBar, NamedItem info) {
        this.adapter = adapter;
        this.textView = textView;
        this.progressBar = progressBar;
        this.info = info;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            // Any exception is logged and leaves result null, which showPrompt turns into the
            // failure message.
            result = WeatherApi.getWenXinTiShiById(info.getId());
        } catch (Exception e) {
            Logger.error(AdviceActivity.TAG, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        showPrompt(result);
    }

    protected void showPrompt(String result) {
        progressBar.setVisibility(View.GONE);
        if (result != null) {
            info.setExtra(result);
        } else {
            info.setExtra("获取提示信息失败");
        }
        // Reads back from info rather than from result, so the view always matches what was stored
        // on the item.
        textView.setText(info.getExtra());
    }
}
