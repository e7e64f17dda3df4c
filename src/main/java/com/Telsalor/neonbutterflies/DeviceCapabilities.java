package com.Telsalor.neonbutterflies;

import android.os.Build;

public final class DeviceCapabilities {

    /** Amazon's Fire devices can't set a wallpaper. */
    public static boolean isWallpaperDisabled() {
        // Matches in any case, and the literal receiver keeps a null MANUFACTURER from throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
