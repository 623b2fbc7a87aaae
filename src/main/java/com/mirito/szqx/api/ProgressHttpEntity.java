package com.mirito.szqx.api;

import java.io.OutputStream;

public class ProgressHttpEntity extends a.a.a.a.a.h {

    OnProgressListener listener;

    public ProgressHttpEntity(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * A new wrapper on each call, so progress restarts from zero on every write.
     */
    @Override
    public void writeTo(OutputStream outstream) {
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

}
