// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this class, which SDK 35 lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
}
