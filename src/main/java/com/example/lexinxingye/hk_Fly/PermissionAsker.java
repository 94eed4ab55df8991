/*
 * Gets a set of runtime permissions and then runs one of two callbacks. askPermission checks each
 * permission in turn. If all are already held, onGranted runs at once and no request is made.
 * Otherwise the whole set is requested under one request code, and nothing runs until the activity
 * passes the grant results to onRequestPermissionsResult. That method runs onDenied on any refusal
 * and onGranted only when every result is a grant.
 */
package com.example.lexinxingye.hk_Fly;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions, then runs onGranted when all are granted, else onDenied.
 */
public class PermissionAsker {
    private final int mRequestCode;
    private final Runnable mOnGranted;
    private final Runnable mOnDenied;

    public PermissionAsker(int requestCode, Runnable onGranted, Runnable onDenied) {
        mRequestCode = requestCode;
        mOnGranted = onGranted;
        mOnDenied = onDenied;
    }

    public PermissionAsker askPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, not just the permission that failed the check, and
                // the loop stops at the first missing one.
                ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
                return this;
            }
        }
        mOnGranted.run();
        return this;
    }

    /** An empty result means the request was cancelled: that counts as denied. */
    public void onRequestPermissionsResult(int[] grantResults) {
        if (grantResults.length == 0) {
            mOnDenied.run();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mOnDenied.run();
                return;
            }
        }
        mOnGranted.run();
    }
}
