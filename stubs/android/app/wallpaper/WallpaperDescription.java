package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class, on the test classpath only: Robolectric 4.18.1's wallpaper
 * shadow names it, and SDK 35's android-all lacks it. Nothing calls it; it only lets the host
 * load that shadow.
 */
public class WallpaperDescription {
}
