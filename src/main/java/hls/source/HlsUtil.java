/*
 * Static checks used as URI and MIME filters for HLS playlists and keys.
 */
package hls.source;

import android.net.Uri;

public final class HlsUtil {

    public static boolean isPlaylistMime(String mime) {
        if(mime == null){
            return false;
        }

        // Lowercased first, so "Application/X-MpegURL" matches.
        mime = mime.toLowerCase();

        return "application/vnd.apple.mpegurl".equals(mime)
                || "vnd.apple.mpegurl".equals(mime)
                || "application/x-mpegurl".equals(mime)
                || "video/m3u8".equals(mime);
    }

    public static boolean isM3u8Path(Uri uri){
        if(uri == null || uri.getEncodedPath() == null){
            return false;
        }

        // Only the encoded path is checked, so a query such as ?v=1 after index.m3u8 does not stop
        // the match.
        return uri.getEncodedPath().toLowerCase().endsWith("m3u8");
    }

    public static boolean isKeyPath(Uri uri){
        if(uri == null || uri.getEncodedPath() == null){
            return false;
        }

        return uri.getEncodedPath().toLowerCase().endsWith("key");
    }
}
