/*
 * Shared helpers. handle and handleError show the same network-error toast, and
 * calculateInSampleSize picks a BitmapFactory sample size.
 */
package com.mirito.szqx.util;

import android.graphics.BitmapFactory;

import com.ixnelio.framework.view.ToastUtils;

public class ErrorHandler {

    /** A request that gave no answer. */
    public static void handle() {
        ToastUtils.show("网络连接错误,请稍后再试");
    }

    public static void handleError() {
        handle();
    }

    /** The largest power of two that keeps the decoded width at least reqWidth. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize = 1;
        // reqWidth must be above 0 for the loop to stop. Example: outWidth 1000 and reqWidth 200
        // pass at 2 (500) and at 4 (250), then fail at 8 (125), so the result is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
