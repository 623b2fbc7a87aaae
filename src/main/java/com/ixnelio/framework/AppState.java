/*
 * Process-wide singleton holding a volatile downloading flag, so a write from one thread is seen
 * by the others.
 */
package com.ixnelio.framework;

public class AppState {

	private static final AppState instance = new AppState();
	private volatile boolean downloading = false;

	public static AppState getInstance() {
		return instance;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
}
