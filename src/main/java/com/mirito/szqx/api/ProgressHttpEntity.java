/*
 * Multipart request body that wraps the output stream in a ProgressOutputStream during writeTo, so
 * the listener hears byte totals as parts are sent.
 */
package com.mirito.szqx.api;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressHttpEntity extends org.apache.http.entity.mime.MultipartEntity {

    OnProgressListener listener;

    public ProgressHttpEntity(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

}
