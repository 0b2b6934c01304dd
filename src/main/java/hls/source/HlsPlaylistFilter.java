/*
 * Rewrites HLS master playlist text by pulling out each #EXT-X-STREAM-INF tag and its URI as a
 * Variant, handing that list to a pluggable list interceptor, and writing the returned variants
 * back into the original variant slots in the new order. The static factories build list
 * interceptors that sort by bandwidth, move or keep one stream chosen by nearest height and then
 * nearest bandwidth, drop streams outside a height range, or append CODECS or RESOLUTION
 * attributes. Two nested string interceptors edit the raw text instead, inserting an
 * independent-segments tag or subtitle media tags ahead of the first variant. A parse error or a
 * null result from the list interceptor leaves the input text unchanged.
 */
package hls.source;

import android.media.MediaCodecInfo;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.naver.prismplayer.MediaText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsPlaylistFilter implements Interceptor<String> {
    private static final String STREAM_INF_TAG = "#EXT-X-STREAM-INF";
    private static final String RESOLUTION_TAG = "RESOLUTION=";
    /**
     * Requires a character other than '-' just before BANDWIDTH so that AVERAGE-BANDWIDTH is not
     * matched; the digits are captured in group 1.
     */
    private static final Pattern BANDWIDTH_PATTERN = Pattern.compile("[^-]BANDWIDTH=(\\d+)\\b");
    /**
     * Receives the parsed variants in playlist order; the list it returns decides which variants
     * are written and in what order.
     */
    private final Interceptor<List<HlsPlaylistFilter.Variant>> interceptor;

    public HlsPlaylistFilter(Interceptor<List<HlsPlaylistFilter.Variant>> interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Despite the name, variants are reordered here, lowest bandwidth first.
     */
    public static HlsPlaylistFilter createPassthrough() {
        return new HlsPlaylistFilter(HlsPlaylistFilter::sortByBandwidthAscending);
    }

    /**
     * Moves the variant chosen by selectStream to the front and keeps all others after it; a
     * videoHeight of -1 makes the choice by bandwidth alone.
     */
    public static HlsPlaylistFilter createPreferringHeightAndBandwidth(int videoHeight, long peakBandwidth) {
        return new HlsPlaylistFilter(new HlsPlaylistFilter.FrontStreamSelector(videoHeight, peakBandwidth));
    }

    public static HlsPlaylistFilter createPreferringBandwidth(long peakBandwidth) {
        return createPreferringHeightAndBandwidth(-1, peakBandwidth);
    }

    public static HlsPlaylistFilter createSortedByBandwidth() {
        return new HlsPlaylistFilter(HlsPlaylistFilter::sortByBandwidthDescending);
    }

    /**
     * Picks the variant whose shorter side is nearest videoHeight, then settles ties by the
     * bandwidth nearest peakBandwidth; when videoHeight is not positive or no variant has a
     * resolution, it chooses among all variants by bandwidth. Earlier variants win exact ties, and
     * an empty list gives null. Example: videoHeight 720 with 1280x720 at 2000000, 1280x720 at
     * 3000000 and 640x360 makes the two 720 variants tie at distance 0, so peakBandwidth 2800000
     * picks the 3000000 one.
     */
    private static Variant selectStream(List<Variant> allStreams, int videoHeight, long peakBandwidth) {
        List<Variant> streams = null;
        Variant found = null;
        if(videoHeight > 0) {
            int minDiff = Integer.MAX_VALUE;

            int lw;
            int lh;
            int lminDiff;
            for(Iterator iterator = allStreams.iterator(); iterator.hasNext(); ) {
                HlsPlaylistFilter.Variant restStreams = (HlsPlaylistFilter.Variant)iterator.next();
                lw = restStreams.getWidth();
                lh = restStreams.getHeight();
                if(lw > 0 && lh > 0) {
                    // Using the shorter side lets a portrait 720x1280 variant count as height 720.
                    lminDiff = Math.abs(Math.min(lw, lh) - videoHeight);
                    if(lminDiff < minDiff) {
                        // A strictly closer match discards the ties gathered for the previous best
                        // distance.
                        if(streams != null) {
                            ((List)streams).clear();
                        }

                        found = restStreams;
                        minDiff = lminDiff;
                    } else if(lminDiff == minDiff) {
                        // Holds every variant tied at the current best distance, seeded with the
                        // earlier best the first time a tie appears.
                        if(streams == null) {
                            streams = new ArrayList();
                        }

                        if(((List)streams).isEmpty()) {
                            ((List)streams).add(found);
                        }

                        ((List)streams).add(restStreams);
                    }
                }
            }

            // A single unambiguous best height match is returned without looking at bandwidth.
            if(found != null && (streams == null || ((List)streams).isEmpty())) {
                return found;
            }
        }

        // ties on height (or no height given) are decided by the closest bandwidth
        List candidates = streams != null && !((List)streams).isEmpty()?(List)streams:allStreams;
        // Starting from the largest long lets the first real difference replace it.
        long minBandwidthDiff = 9223372036854775807L;
        Iterator iterator = candidates.iterator();

        while(iterator.hasNext()) {
            Variant candidate = (Variant)iterator.next();
            // getBandwidth returns -1 for a variant without a BANDWIDTH attribute, which then
            // counts as distance peakBandwidth + 1.
            long bandwidthDiff = Math.abs(candidate.getBandwidth() - peakBandwidth);
            if(bandwidthDiff < minBandwidthDiff) {
                found = candidate;
                minBandwidthDiff = bandwidthDiff;
            }
        }

        return found;
    }

    /**
     * Works on the whole playlist text rather than on the variant list.
     */
    public static Interceptor<String> createIndependentSegments() {
        return new HlsPlaylistFilter.IndependentSegmentsInterceptor();
    }

    public static HlsPlaylistFilter createCodecFilter(HlsPlaylistFilter.CodecHint... hints) {
        return new HlsPlaylistFilter(new HlsPlaylistFilter.CodecFilter(hints));
    }

    public static Interceptor<String> createSubtitleInjector(List<MediaText> subtitles) {
        return new HlsPlaylistFilter.SubtitleInjector(subtitles);
    }

    /**
     * Sorts the given list in place and returns the same instance, so rewritePlaylist reuses it
     * without copying.
     */
    static List<Variant> sortByBandwidthAscending(List<Variant> list) {
        Collections.sort(list, (v1, v2) -> (int) (v1.getBandwidth() - v2.getBandwidth()));
        return list;
    }

    static List<Variant> sortByBandwidthDescending(List<Variant> list) {
        Collections.sort(list, (v1, v2) -> (int) (v2.getBandwidth() - v1.getBandwidth()));
        return list;
    }

    /**
     * Keeps only one variant, so rewritePlaylist drops every other variant slot from the output.
     */
    public static HlsPlaylistFilter createSingleStreamByBandwidth(int peakBandwidth) {
        return createSingleStreamByHeightAndBandwidth(-1, peakBandwidth);
    }

    public static HlsPlaylistFilter createSingleStreamByHeightAndBandwidth(int videoHeight, long peakBandwidth) {
        return new HlsPlaylistFilter(new HlsPlaylistFilter.SingleStreamSelector(videoHeight, peakBandwidth));
    }

    /**
     * Behaves the same as createPreferringBandwidth.
     */
    public static HlsPlaylistFilter createFrontBandwidth(long peakBandwidth) {
        return new HlsPlaylistFilter(new HlsPlaylistFilter.FrontStreamSelector(peakBandwidth));
    }

    /**
     * Keeps variants whose shorter side lies in minHeight..maxHeight inclusive, and returns the
     * full list when none qualify so the playlist never loses all its variants. Example: range
     * 360..720 drops 1920x1080 but keeps 640x360 and 1280x720.
     */
    public static HlsPlaylistFilter createResolutionRangeFilter(int minHeight, int maxHeight) {
        return new HlsPlaylistFilter((allStreams) -> {
            List<Variant> streams = new ArrayList<>(allStreams.size());
            Iterator<Variant> iterator = allStreams.iterator();

            while(iterator.hasNext()) {
                Variant stream = iterator.next();
                // Both sides are -1 when RESOLUTION is absent, giving -1 here.
                int videoHeight = Math.min(stream.getWidth(), stream.getHeight());
                // streams without a known resolution are kept
                if(videoHeight >= 0 && (minHeight > videoHeight || videoHeight > maxHeight)) {
                    continue;
                }

                streams.add(stream);
            }

            if(streams.isEmpty()) {
                return allStreams;
            }

            return streams;
        });
    }

    public static HlsPlaylistFilter createResolutionAdder() {
        return new HlsPlaylistFilter(new HlsPlaylistFilter.ResolutionAdder());
    }

    @Override
    public String apply(String text) {
        // Text without any variant tag, such as a media playlist, is returned untouched, as is all
        // text when no interceptor was given.
        if(this.interceptor != null && text.contains("#EXT-X-STREAM-INF")) {
            try {
                text = this.rewritePlaylist(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    /**
     * Makes two passes over the lines: the first collects each tag and URI pair as a Variant, and
     * the second copies every other line verbatim and fills the variant slots, in order, from the
     * interceptor's list. Slots beyond that list's length are dropped along with their URI, and
     * variants beyond the number of slots are never written.
     */
    protected String rewritePlaylist(String text) throws IOException {
        BufferedReader textLines = new BufferedReader(new StringReader(text));
        StringBuilder result = new StringBuilder();
        LinkedList<String> list = null;
        Variant variant = null;

        String header;
        // All lines are buffered first because the text is walked twice.
        while((header = textLines.readLine()) != null) {
            if(list == null) {
                list = new LinkedList();
            }

            list.add(header);
        }

        // list stays null only when the text has no lines at all.
        if(list == null) {
            throw new IOException("Empty response");
        } else {
            header = list.poll();
            if(header == null || !"#EXTM3U".equals(header.trim())) {
                throw new IOException("Text does not start with #EXTM3U");
            }

            // Polling removed the header from list, so the passes below never see it again.
            result.append(header).append('\n');
            LinkedList<Variant> variants = null;
            Iterator iterator = list.iterator();

            String line;
            while(iterator.hasNext()) {
                line = (String)iterator.next();
                String trimmed = line.trim();
                // A pending variant means the previous line was its tag, so this line must be its
                // URI; a blank or # line in between is a syntax error.
                if(variant != null) {
                    if(!trimmed.startsWith("#") && !trimmed.isEmpty()) {
                        variant.uri = trimmed;
                        if(variants == null) {
                            variants = new LinkedList();
                        }

                        variants.add(variant);
                        variant = null;
                    } else {
                        throw new IOException("Syntax error");
                    }
                } else if(trimmed.startsWith("#EXT-X-STREAM-INF")) {
                    variant = new Variant();
                    variant.streamInfo = trimmed;
                }
            }

            // Zero or one variant throws, so a single-variant playlist never reaches the
            // interceptor and keeps its text.
            if(variants != null && variants.size() != 1) {
                List<Variant> newVariants = this.interceptor.apply(variants);
                if(newVariants == null) {
                    throw new IOException("Not re-orderable!");
                } else {
                    // A different returned list is copied into variants because the loop below
                    // polls from variants.
                    if(newVariants != variants) {
                        variants.clear();
                        variants.addAll(newVariants);
                    }

                    // marks a dropped entry once the reordered variants run out
                    Variant placeholder = new Variant();
                    iterator = list.iterator();
                    // a non-null variant means the next line is the replaced entry's URI and is skipped
                    variant = null;

                    while(iterator.hasNext()) {
                        line = (String)iterator.next();
                        if(variant != null) {
                            variant = null;
                        } else {
                            String trimmed = line.trim();
                            // Blank lines are kept as a bare newline.
                            if(trimmed.isEmpty()) {
                                result.append('\n');
                            } else if(trimmed.startsWith("#EXT-X-STREAM-INF")) {
                                // Example: with slots A, B, C and a returned list [C], C's tag and
                                // URI are written in A's slot and the B and C slots are dropped.
                                variant = variants.poll();
                                if(variant == null) {
                                    variant = placeholder;
                                } else {
                                    result.append(variant.streamInfo).append('\n');
                                    result.append(variant.uri).append('\n');
                                }
                            } else {
                                // Lines other than variant tags, including #EXT-X-MEDIA and other
                                // tags, keep their original text and position.
                                result.append(line).append('\n');
                            }
                        }
                    }

                    return result.toString();
                }
            } else {
                throw new IOException("Not re-orderable!");
            }
        }
    }

    /**
     * Adds #EXT-X-INDEPENDENT-SEGMENTS on its own line directly before the first variant tag. The
     * text is returned as is when a line already starts with that tag or no variant tag exists.
     */
    public static final class IndependentSegmentsInterceptor implements Interceptor<String> {
        private static final String INDEPENDENT_SEGMENTS_TAG = "#EXT-X-INDEPENDENT-SEGMENTS";

        public IndependentSegmentsInterceptor() {
        }

        private String insertIndependentSegments(String text) throws IOException {
            BufferedReader textLines = new BufferedReader(new StringReader(text));
            StringBuilder result = new StringBuilder(text.length() + 30);
            boolean inserted = false;

            String line;
            while((line = textLines.readLine()) != null) {
                String trimmed = line.trim();
                if(!inserted && trimmed.startsWith("#EXT-X-STREAM-INF")) {
                    inserted = true;
                    result.append("#EXT-X-INDEPENDENT-SEGMENTS").append('\n');
                } else if(trimmed.startsWith("#EXT-X-INDEPENDENT-SEGMENTS")) {
                    // Returning the original text here, even after an insertion, keeps the tag
                    // from appearing twice.
                    return text;
                }

                // Every copied line is trimmed, so the rewritten text loses leading and trailing
                // spaces.
                result.append(trimmed).append('\n');
            }

            if(!inserted) {
                return text;
            } else {
                return result.toString();
            }
        }

        @Override
        public String apply(String text) {
            try {
                return this.insertIndependentSegments(text);
            } catch (IOException e) {
                e.printStackTrace();
                return text;
            }
        }
    }

    /**
     * Inserts one #EXT-X-MEDIA subtitles line per MediaText, all in group "webvtt", directly
     * before the first variant tag; text without a variant tag is returned unchanged. A null list
     * acts as empty, which still returns the lines trimmed.
     */
    public static final class SubtitleInjector implements Interceptor<String> {
        private final List<MediaText> subtitles;

        public SubtitleInjector(List<MediaText> subtitles) {
            if(subtitles == null) {
                this.subtitles = Collections.emptyList();
            } else {
                this.subtitles = subtitles;
            }

        }

        private String injectSubtitles(String text) throws IOException {
            BufferedReader textLines = new BufferedReader(new StringReader(text));
            StringBuilder result = new StringBuilder(text.length() + 30);
            boolean inserted = false;

            String line;
            while((line = textLines.readLine()) != null) {
                String trimmed = line.trim();
                if(!inserted && trimmed.startsWith("#EXT-X-STREAM-INF")) {
                    inserted = true;
                    Iterator iterator = this.subtitles.iterator();

                    while(iterator.hasNext()) {
                        MediaText subtitle = (MediaText)iterator.next();
                        result.append(buildMediaTag(subtitle)).append('\n');
                    }
                }

                result.append(trimmed).append('\n');
            }

            if(!inserted) {
                return text;
            } else {
                return result.toString();
            }
        }

        /**
         * Example output:
         * #EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID="webvtt",NAME="English",LANGUAGE="en",URI="sub.vtt".
         */
        private static String buildMediaTag(MediaText subtitle) {
            StringBuilder result = new StringBuilder();
            result.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"webvtt\"");
            result.append(",NAME=\"").append(subtitle.getDisplayName()).append('\"');
            result.append(",LANGUAGE=\"").append(subtitle.getLanguage()).append('\"');
            result.append(",URI=\"").append(subtitle.getUri()).append('\"');
            return result.toString();
        }

        @Override
        public String apply(String data) {
            try {
                return this.injectSubtitles(data);
            } catch (IOException e) {
                e.printStackTrace();
                return data;
            }
        }
    }

    /**
     * Appends a CODECS attribute, taken from the first hint whose height range contains the
     * variant's height, to each variant that has none. Variants already carrying CODECS, or
     * matching no hint, keep their tag. The variants are changed in place and the same list is
     * returned.
     */
    public static final class CodecFilter implements Interceptor<List<HlsPlaylistFilter.Variant>> {
        private final HlsPlaylistFilter.CodecHint[] codecs;

        public CodecFilter(HlsPlaylistFilter.CodecHint... codecs) {
            this.codecs = codecs;
        }

        @Override
        public List<HlsPlaylistFilter.Variant> apply(List<HlsPlaylistFilter.Variant> streams) {
            Iterator iterator = streams.iterator();

            while(true) {
                Variant v;
                do {
                    if(!iterator.hasNext()) {
                        return streams;
                    }

                    v = (Variant)iterator.next();
                } while(v.streamInfo.contains("CODECS="));

                String result = v.getStreamInfo();
                HlsPlaylistFilter.CodecHint[] hints = this.codecs;
                int count = hints.length;

                for(int index = 0; index < count; ++index) {
                    HlsPlaylistFilter.CodecHint codec = hints[index];
                    // Height is -1 when the tag has no RESOLUTION, so such a variant matches only
                    // a hint whose range covers -1.
                    if(codec.matchesHeight(v.getHeight())) {
                        // A comma is added only when missing, so "...RESOLUTION=1280x720" becomes
                        // "...RESOLUTION=1280x720,CODECS=" followed by the quoted codec.
                        if(!result.endsWith(",")) {
                            result = result + ',';
                        }

                        result = result + "CODECS=\"" + codec.codec + '\"';
                        break;
                    }
                }

                v.streamInfo = result;
            }
        }
    }

    /**
     * Pairs an inclusive height range with a codec string for CodecFilter.
     */
    public static final class CodecHint {
        public final int minHeight;
        public final int maxHeight;
        public final String codec;

        CodecHint(int minHeight, int maxHeight, String codec) {
            this.minHeight = minHeight;
            this.maxHeight = maxHeight;
            this.codec = codec;
        }

        /**
         * Example: withErrorRange(720, 8, codec) matches heights 712 through 728.
         */
        public static HlsPlaylistFilter.CodecHint withErrorRange(int height, int heightError, String codec) {
            return new HlsPlaylistFilter.CodecHint(height - heightError, height + heightError, codec);
        }

        public static HlsPlaylistFilter.CodecHint exact(int height, String codec) {
            return new HlsPlaylistFilter.CodecHint(height, height, codec);
        }

        public boolean matchesHeight(int height) {
            return this.minHeight <= height && this.maxHeight >= height;
        }
    }

    /**
     * Replaces the list's contents with the single variant chosen by selectStream; when nothing is
     * chosen the list is returned as is.
     */
    public static final class SingleStreamSelector implements Interceptor<List<Variant>> {
        private final int videoHeight;
        private final long peakBandwidth;

        public SingleStreamSelector(long bandwidth) {
            this(-1, bandwidth);
        }

        public SingleStreamSelector(int videoHeight, long peakBandwidth) {
            this.videoHeight = videoHeight;
            this.peakBandwidth = peakBandwidth;
        }

        @Override
        public List<HlsPlaylistFilter.Variant> apply(List<HlsPlaylistFilter.Variant> streams) {
            HlsPlaylistFilter.Variant stream = HlsPlaylistFilter.selectStream(streams, this.videoHeight, this.peakBandwidth);
            if(stream == null) {
                return streams;
            } else {
                streams.clear();
                streams.add(stream);
                return streams;
            }
        }
    }

    /**
     * Moves the chosen variant to index 0 and keeps the rest in their order, so rewritePlaylist
     * writes it in the first variant slot.
     */
    public static final class FrontStreamSelector implements Interceptor<List<HlsPlaylistFilter.Variant>> {
        private final int videoHeight;
        private final long peakBandwidth;

        public FrontStreamSelector(long bandwidth) {
            this(-1, bandwidth);
        }

        public FrontStreamSelector(int videoHeight, long peakBandwidth) {
            this.videoHeight = videoHeight;
            this.peakBandwidth = peakBandwidth;
        }

        @Override
        public List<HlsPlaylistFilter.Variant> apply(List<HlsPlaylistFilter.Variant> streams) {
            HlsPlaylistFilter.Variant stream = HlsPlaylistFilter.selectStream(streams, this.videoHeight, this.peakBandwidth);
            if(stream == null) {
                return streams;
            } else {
                streams.remove(stream);
                streams.add(0, stream);
                return streams;
            }
        }
    }

    /**
     * Gives the first variant lacking RESOLUTION a synthetic one sized at the smallest frame the
     * device's H.264 decoder reports, falling back to 96x54. It acts only when at least one other
     * variant has a valid resolution; otherwise it returns null, which makes rewritePlaylist
     * refuse and leaves the playlist unchanged.
     */
    public static final class ResolutionAdder implements Interceptor<List<HlsPlaylistFilter.Variant>> {
        public ResolutionAdder() {
        }

        @Override
        public List<HlsPlaylistFilter.Variant> apply(List<HlsPlaylistFilter.Variant> streams) {
            int candidateIndex = -1;
            int sampleCounts = 0;
            int index = 0;

            Variant stream;
            int width;
            int height;
            for(Iterator iterator = streams.iterator(); iterator.hasNext(); ++index) {
                stream = (Variant)iterator.next();
                width = stream.getWidth();
                height = stream.getHeight();
                if(width > 0 && height > 0) {
                    ++sampleCounts;
                } else if(width < 0 && height < 0 && candidateIndex < 0 && !stream.streamInfo.contains("RESOLUTION=")) {
                    candidateIndex = index;
                }
            }

            if(candidateIndex == -1) {
                return null;
            } else if(sampleCounts == 0) {
                return null;
            } else {
                width = 96;
                height = 54;

                try {
                    // Queries the non-secure, non-tunneling AVC decoder; a failed lookup or a
                    // missing capability object keeps 96x54.
                    com.google.android.exoplayer2.mediacodec.MediaCodecInfo mci = MediaCodecUtil.getDecoderInfo("video/avc", false, false);
                    if(mci != null) {
                        MediaCodecInfo.CodecCapabilities cci = mci.capabilities;
                        if(cci != null) {
                            MediaCodecInfo.VideoCapabilities vci = cci.getVideoCapabilities();
                            if(vci != null) {
                                width = vci.getSupportedWidths().getLower().intValue();
                                height = vci.getSupportedHeights().getLower().intValue();
                            }
                        }
                    }
                } catch (Exception e) {
                    // keep the default minimum size
                }

                stream = streams.get(candidateIndex);
                // Only the tag text changes; this Variant's cached width and height stay -1.
                stream.streamInfo = stream.streamInfo + ",RESOLUTION=" + width + 'x' + height;
                // Returning a new list makes rewritePlaylist copy it into its own list before
                // writing.
                ArrayList<Variant> newStreams = new ArrayList(streams);
                newStreams.set(candidateIndex, stream);
                return newStreams;
            }
        }
    }

    /**
     * Holds one variant entry: its tag text, its URI, and lazily parsed bandwidth and resolution.
     */
    public static class Variant {
        private String streamInfo;
        private String uri;
        /**
         * -1 means not parsed yet, or no BANDWIDTH attribute was found.
         */
        private long bandwidth = -1L;
        /**
         * Integer.MIN_VALUE means not parsed yet; -1 means absent or unparseable.
         */
        private int width = Integer.MIN_VALUE;
        private int height = Integer.MIN_VALUE;

        private Variant() {
        }

        /**
         * Parses once per variant and returns true on every path, so the getters return the parsed
         * values. Example: "RESOLUTION=1280x720" gives 1280 and 720, while "RESOLUTION=1280" gives
         * width 1280 and height -1 because there is no second part.
         */
        private boolean parseResolution() {
            if(this.width == Integer.MIN_VALUE || this.height == Integer.MIN_VALUE) {
                int resolutionTagIndex = this.streamInfo.indexOf(RESOLUTION_TAG);
                if(resolutionTagIndex < 0) {
                    this.width = this.height = -1;
                    return true;
                }

                resolutionTagIndex += RESOLUTION_TAG.length();
                String resolution = this.streamInfo.substring(resolutionTagIndex);
                int attrIndex = resolution.indexOf(44);
                if(attrIndex > 0) {
                    resolution = resolution.substring(0, attrIndex);
                }

                String[] wh = resolution.split("x");

                try {
                    this.width = Integer.parseInt(wh[0]);
                } catch (Exception e) {
                    this.width = -1;
                }

                try {
                    this.height = Integer.parseInt(wh[1]);
                } catch (Exception e) {
                    this.height = -1;
                }
            }

            return true;
        }

        /**
         * Example: BANDWIDTH=2000000 gives 2000000, and a value too large for a long stores 0.
         * With no match the field stays -1, so -1 is returned and the pattern is searched again on
         * each call.
         */
        public long getBandwidth() {
            if(this.bandwidth != -1L) {
                return this.bandwidth;
            } else {
                Matcher matcher = BANDWIDTH_PATTERN.matcher(this.streamInfo);
                if(matcher.find() && matcher.groupCount() == 1) {
                    String value = matcher.group(1);
                    if(value == null) {
                        this.bandwidth = 0L;
                        return 0L;
                    }

                    try {
                        this.bandwidth = Long.parseLong(value);
                    } catch (Exception e) {
                        this.bandwidth = 0L;
                    }
                }

                return this.bandwidth;
            }
        }

        public String getStreamInfo() {
            return this.streamInfo;
        }

        public String getUri() {
            return this.uri;
        }

        public int getHeight() {
            return this.parseResolution()?this.height:-1;
        }

        public int getWidth() {
            return this.parseResolution()?this.width:-1;
        }
    }
}
