// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
// signatures; the SDK 35 jar lacks it, so this empty stand-in lets WallpaperManager load in tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
