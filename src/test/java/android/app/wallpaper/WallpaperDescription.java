/*
 * For the host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in its
 * method signatures (robolectric/robolectric#11520), so WallpaperManager fails to load on SDK 35
 * without it. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Has no members: classes that mention this type only need it to resolve when they are loaded.
 */
public final class WallpaperDescription {
}
