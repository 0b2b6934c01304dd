package hls.source;

import java.util.List;

/**
 * Interceptor that runs HlsPlaylistFilter.sortByBandwidthDescending on the list and returns the same instance.
 */
public final class PlaylistValidator implements Interceptor<List> {

	public static final PlaylistValidator INSTANCE = new PlaylistValidator();

	private PlaylistValidator(){}

	@Override
	public final List apply(List input) {
		HlsPlaylistFilter.sortByBandwidthDescending(input);
		return input;
	}
}
