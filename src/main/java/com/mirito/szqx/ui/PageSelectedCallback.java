/*
 * Receives the instance id of an AnimatedFragment whose title was clicked.
 */
package com.mirito.szqx.ui;

public interface PageSelectedCallback {

	void onPageSelected(int instanceId);
}
