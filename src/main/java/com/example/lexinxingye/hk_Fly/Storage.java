/*
 * dip2px adds 0.5 before the int cast to round to the nearest pixel, for example 3 dp at density
 * 1.5 gives 4.5 + 0.5, so 5.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;

/**
 * dp to pixels by the screen density.
 */
public class Storage {

    public static int dip2px(Context context, float dp) {
        return (int) (dip2pxF(context, dp) + 0.5f);
    }

    public static float dip2pxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
