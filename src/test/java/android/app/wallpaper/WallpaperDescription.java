package android.app.wallpaper;

/** Fills a gap of the SDK 35 host jar, whose WallpaperManager loads this class in its static init. */
public class WallpaperDescription {
}
