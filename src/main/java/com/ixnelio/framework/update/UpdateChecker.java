/*
 * Holds the installed app's version code and name, read from the package manager at construction,
 * and drives an update check. checkForUpdate starts an UpdateTask only when a network is
 * connected. showUpdateDialog asks the user and hands the choice to UpdateClickListener or
 * CancelClickListener, which read this checker's context, icon, title and useDownloadService
 * fields.
 */
package com.ixnelio.framework.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnelio.framework.log.Logger;

public class UpdateChecker {

	final String tag = getClass().getSimpleName();
	public Context context = null;
	public int versionCode = 0;                            // 本地版本
	public String versionName = "";                        // 本地版本名称
	boolean silent = false;
	/**
	 * Read by UpdateClickListener; when false, or when no APK URL is given, confirming opens the
	 * market page instead of starting DownloadService2.
	 */
	boolean useDownloadService = false;                    // 使用下载服务
	String appTitle;                                       // 应用标题
	int iconResId;                                         // 应用图标

	public UpdateChecker(Context context, boolean silentUpdate) {
		// context must be assigned before loadVersionInfo, which reads it.
		this.context = context;
		loadVersionInfo();
		this.silent = silentUpdate;
	}

	/**
	 * 检查网络是否可用
	 * @param context 上下文
	 * @return true or false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false both when no network is active and when querying the connectivity service
		// throws, for example without the network-state permission.
		boolean networkAvailable = false;
		try {
			ConnectivityManager conn = (ConnectivityManager)context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				networkAvailable = true;
			} else {
				networkAvailable = false;
			}
		}catch(Exception e){
		}

		return networkAvailable;
	}

	/**
	 * On NameNotFoundException the error is logged and the fields keep their defaults of 0 and "".
	 */
	public void loadVersionInfo() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			Logger.debug(tag, "versionCode : " + versionCode);
			Logger.debug(tag, "versionName : " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(tag, e.getMessage(), e);
		}
	}

	/**
	 * 显示更新对话框
	 * @param updateInfo 更新信息
	 */
	public void showUpdateDialog(UpdateInfo updateInfo) {
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本，是否现在更新?")
				.setPositiveButton("更新", new UpdateClickListener(this, updateInfo))
				.setNegativeButton("取消", new CancelClickListener(this))
				.show();
	}

	/**
	 * 网络可用时执行更新任务
	 * @param url 地址
	 */
	public void checkForUpdate(String url) {
		boolean networkAvailable = isNetworkAvailable(context);
		// Without a network nothing happens, and no task, callback or dialog follows.
		if(networkAvailable) {
			new UpdateTask(this, url).execute();
		}
	}

}
