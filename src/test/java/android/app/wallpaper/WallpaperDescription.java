package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures,
 * so WallpaperManager can't initialise on SDK 35 without it (robolectric/robolectric#11520).
 */
public final class WallpaperDescription {
}
