package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16, which
 * Android 15's jar lacks; without it WallpaperManager can't load under SDK 35.
 */
public class WallpaperDescription {
}
