/*
 * Single-method callback through which this package's background tasks return their results.
 */
package com.mirito.szqx.data;

public interface ResultCallback {

    public void onResult(Object result);
}
