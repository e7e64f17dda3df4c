package com.Telsalor.neonbutterflies;

import android.util.Log;

/**
 * The app has no analytics service: events go to the log.
 */
public final class Analytics {

    public static void logEvent(String category, String action, String label) {
        // Null parts print as "null" in the joined line.
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
