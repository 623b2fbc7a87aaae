/*
 * Counts bytes passing to the wrapped stream and reports running totals to an optional listener.
 */
package com.mirito.szqx.api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

    private final OnProgressListener listener;
    private int totalWritten = 0;
    private int pendingBytes = 0;

    public ProgressOutputStream(OutputStream out, OnProgressListener listener) {
        super(out);

        this.listener = listener;
    }

    /**
     * Single-byte writes notify once every 1024 bytes; pendingBytes tracks bytes since the last
     * notification.
     */
    @Override
    public void write(int oneByte) throws IOException {
        super.write(oneByte);

        totalWritten++;

        pendingBytes++;
        if (listener != null && pendingBytes >= 1024) {
            listener.onProgress(totalWritten);

            pendingBytes = 0;
        }
    }

    /**
     * Writes the array straight to the wrapped stream, since FilterOutputStream's default would
     * loop through write(int) and count each byte twice; notifies after every call regardless of
     * its size.
     */
    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        out.write(buffer, offset, len);

        totalWritten += len;

        if (listener != null) {
            listener.onProgress(totalWritten);
        }
    }

}
