/*
 * The two outcomes of a permission run: all granted, or not.
 */
package com.tang.common.utils;

/** Result of BaseActivity.performCodeWithPermission. */
public interface PermissionCallback {
    void hasPermission();

    void noPermission();
}
