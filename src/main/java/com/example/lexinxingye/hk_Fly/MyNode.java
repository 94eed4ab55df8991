package com.example.lexinxingye.hk_Fly;

import android.graphics.Bitmap;

/**
 * One file in the browser grid. Only a TYPE_Remote node shows a download bar.
 */
public class MyNode {
    public static final int TYPE_Remote = 2;

    public Bitmap bitmap;
    public String sPath;
    public int nType;
    public int nStatus;
    // Download progress in tenths of a percent.
    public long nPre;

    public MyNode(int nType) {
        this.nType = nType;
    }
}
