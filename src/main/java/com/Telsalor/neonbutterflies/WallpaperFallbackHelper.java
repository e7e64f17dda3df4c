package com.Telsalor.neonbutterflies;

import android.app.Activity;

/**
 * Device-specific way to set a wallpaper where no app takes the "set as" chooser. The app has no
 * such helper, so the gallery's own direct set runs there.
 */
public final class WallpaperFallbackHelper {

    public static boolean prefersChooser() {
        // Always false: the set-as chooser is tried before anything else.
        return false;
    }

    public static boolean canHandleFallback() {
        // Always false, so callers that check it take the direct set.
        return false;
    }

    public static void handleFallback(Activity activity) {
    }
}
