/*
 * Receives the running total of bytes written during an upload.
 */
package com.mirito.szqx.api;

public interface OnProgressListener {

    public void onProgress(int totalWritten);

}
