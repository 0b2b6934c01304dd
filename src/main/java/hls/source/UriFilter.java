/*
 * Predicate over T; the constants expose the HlsUtil checks as filters.
 */
package hls.source;

import android.net.Uri;

public interface UriFilter<T> {

    UriFilter<String> playlistMime = HlsUtil::isPlaylistMime;
    UriFilter<Uri> m3u8Path = HlsUtil::isM3u8Path;
    UriFilter<Uri> keyPath = HlsUtil::isKeyPath;

    boolean accept(T t);
}
