/*
 * Publishes text from WeiboWriteActivity through the shared microblog client on a background
 * thread, then shows the outcome in a toast and closes the activity. activity.operation selects
 * the action: -1 or 4 posts a status, uploading activity.imageFile when it is set; 1 reposts
 * activity.statusId and 3 comments on it. onPreExecute shows the progress dialog, and showResult
 * dismisses it.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.microblog.WeiboClient;

import org.json.JSONObject;

class WeiboPostTask
        extends AsyncTask<String, Integer, String> {

    final WeiboWriteActivity activity;

    WeiboPostTask(WeiboWriteActivity activity) {
        this.activity = activity;
    }

    protected String publishWeibo(String... args) {
        String result;
        WeiboClient weibo = WeiboClient.getInstance();
        String text = args[0];
        try {
            if (activity.operation == -1 || activity.operation == 4) {
                // keep room for the appended mention
                if (text != null && text.length() > 135) {
                    // Longer text is cut to 135 characters before the mention is appended, e.g.
                    // 200 characters keep only the first 135.
                    text = text.substring(0, 135) + "@示例账号";
                } else {
                    text = text + "@示例账号";
                }
                if (activity.imageFile == null) {
                    weibo.updateStatus(text);
                } else {
                    weibo.upload(text, activity.imageFile);
                }

            } else if (activity.operation == 1) {
                if (text == null || text.length() == 0) {
                    // An empty repost text is replaced with a fixed default.
                    text = "转发微博";
                }
                weibo.repost(text, String.valueOf(activity.statusId));

            } else if (activity.operation == 3) {
                weibo.comment(text, String.valueOf(activity.statusId));
            }
            result = "发布成功!";

        } catch (Exception e) {
            result = "发布失败!";

            Logger.error(activity.TAG, e.getMessage(), e);

            // If the message is null, has no braces or is not valid JSON, the inner catch keeps
            // the plain failure text.
            try {
                String error = e.getMessage();
                // The span from the first '{' to the last '}' of the message is parsed as JSON,
                // and its error field, if present, is appended on a new line.
                String json = error.substring(error.indexOf("{"), error.lastIndexOf("}") + 1);
                JSONObject object = new JSONObject(json);
                if (object.has("error")) {
                    result += "\n";
                    result += object.getString("error");
                }
            } catch (Exception e2) {

            }
        }

        return (result);
    }

    protected void showResult(String result) {
        activity.dismissProgressDialog();
        ToastUtil.show(activity, result);
        activity.finish();
        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... params) {
        return publishWeibo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showDefaultProgress();
        super.onPreExecute();
    }
}
