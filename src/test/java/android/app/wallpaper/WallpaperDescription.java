package android.app.wallpaper;

/**
 * Empty host-side class: Robolectric 4.18.1's wallpaper shadow names it, and android-all 15 lacks it.
 */
public final class WallpaperDescription {
}
