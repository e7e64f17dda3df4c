/*
 * Starts the given intent from the given activity, nothing more.
 */
package com.Telsalor.neonbutterflies;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
