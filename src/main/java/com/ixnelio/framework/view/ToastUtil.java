/*
 * Shows short toasts from any thread by running on the main looper, using the application context
 * when none is given.
 */
package com.ixnelio.framework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixnelio.framework.BaseApplication;

public class ToastUtil {

	public static void show(String text) {
		// Relies on BaseApplication.onCreate having set the application context.
		show(BaseApplication.getAppContext(), text);
	}

	public static void show(int resId) {
		show(BaseApplication.getAppContext(), resId);
	}

	public static void show(Context context, int resId) {
		// getText keeps any styling in the string resource.
		show(context, context.getText(resId));
	}

	public static void show(final Context context, final CharSequence text) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast is shown at once; from other threads it is posted to the
		// main looper, because toasts must be created there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}
}
