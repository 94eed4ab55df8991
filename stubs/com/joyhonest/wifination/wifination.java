/*
 * Stand-in for the drone camera's SDK, a device that is not here: only the member this app uses.
 */
package com.joyhonest.wifination;

import android.content.Context;

public class wifination {
    public static Context appContext;
}
