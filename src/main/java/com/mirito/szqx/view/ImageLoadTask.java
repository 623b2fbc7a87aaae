/*
 * Downloads one bitmap off the UI thread and shows it in a TouchImageView. onPreExecute shows the
 * view's progress bar, and doInBackground fetches the URL given to the constructor. onPostExecute
 * then hides the bar and either stores and displays the bitmap or shows a failure toast. Each
 * callback only delegates to a protected helper.
 */
package com.mirito.szqx.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.api.HttpUtils;

/**
 * 图片下载异步任务类
 *
 */
class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

    final TouchImageView view;

    private String url;

    public ImageLoadTask(TouchImageView view, String url) {
        super();
        this.view = view;
        this.url = url;
    }

    /**
     * The execute() arguments are ignored; the constructor's URL is always the one fetched.
     */
    protected Bitmap loadBitmap(String... params) {
        return HttpUtils.downloadBitmap(url);
    }

    protected void showBitmap(Bitmap result) {
        super.onPostExecute(result);
        view.progressBar.setVisibility(View.GONE);
        // On a null bitmap the previous image and view.bitmap stay as they were.
        if (result != null) {
            view.bitmap = result;
            view.imageView.setImageBitmap(result);
        } else {
            ToastUtil.show(view.getContext(), "图片加载失败!");
        }
    }

    protected void showProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the first value of each progress update is used.
        view.progressBar.setProgress(progress[0]);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        showProgress(progress);
    }
}
