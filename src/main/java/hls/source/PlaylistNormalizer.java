package hls.source;

import java.util.List;

/** Interceptor that passes the list through HlsPlaylistFilter.sortByBandwidthAscending and returns it. */
public final class PlaylistNormalizer implements Interceptor<List> {

	public static final PlaylistNormalizer INSTANCE = new PlaylistNormalizer();

	private PlaylistNormalizer(){}

	@Override
	public final List apply(List input) {
		// The list is modified in place and the same instance is returned.
		HlsPlaylistFilter.sortByBandwidthAscending(input);
		return input;
	}
}
