/*
 * Adds nothing to ToastUtil; its static methods are reachable through this name too.
 */
package com.ixnelio.framework.view;

public class ToastUtils extends ToastUtil {
}
