/*
 * The constructor reads the broadcasts, short clips, subtitle lines, audios and GPOP config once
 * from the stubs.data directory, and handle tries each path pattern in turn, answering from that
 * state or with 404. Live playlists and segments are computed from the wall time since origin, so
 * segment n exists only once that much time has passed. VOD and audio lengths come from the stored
 * duration, with the last segment cut short. transportStream builds each segment: it writes PAT
 * and PMT, then interleaves H264 pictures with silent ADTS frames through pes and packet, keeping
 * a continuity counter per PID in cc. The report and event lists are static and shared by all
 * instances, while pctTotals belongs to one instance and is guarded by its own lock.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the media the player plays (not part of this project): HLS made on this machine. Paths under
 * ViewerServer.MEDIA_BASE (https://apis.naver.com/stub-media/), forwarded here by ViewerServer:
 * <ul>
 * <li>live/{id}/playlist.m3u8: master playlist of the renditions; live/{id}/{rendition}/chunklist.m3u8: a sliding
 * window of {@link #LIVE_WINDOW} segments ({@link #TIME_MACHINE_WINDOW} for a time-machine broadcast) whose media sequence
 * advances every {@link #SEGMENT_SEC} s of wall time;</li>
 * <li>vod/{vid}/playlist.m3u8 and vod/{vid}/{rendition}/index.m3u8: the whole video with #EXT-X-ENDLIST, its
 * length the stored duration of the broadcast or short clip owning the vid (stubs/data/viewer);</li>
 * <li>{...}/{rendition}/{n}.ts: MPEG-TS segments written here: H.264 (baseline; an I_PCM picture per segment
 * with all-skip P frames after it) and AAC-LC (silent ADTS frames), timestamps continuous from segment to segment;</li>
 * <li>subtitle/{id}/{lang}.vtt: WebVTT cues over the replay's length, their text from stubs/data/media/subtitles.json;</li>
 * <li>audio/{audioId}/playlist.m3u8 and its audio-only segments, for the stored audio of stubs/data/media/audio.json;</li>
 * <li>sprite/{vid}/{page}.png: the VOD's seek thumbnails (the grid of stubs/data/media/sprites.json), drawn here, each
 * tile filled with the color of its number ({@link #spriteTileColor(int)}); a VOD's play info names them.</li>
 * </ul>
 * The player's own APIs are answered on any host routed here (prismplayer-api.example, the URIs the native key store
 * stand-in gives: stubs/data/nativesupport.properties): a live's play info (livecloud/lives/v2/{liveId}/playback) and
 * status (livecloud/lives/v2/{liveId}/polling-status), both from the stored broadcast (stubs/data/viewer/broadcasts.json:
 * STANDBY is BOOKED until its start, ONAIR is STARTED, END is ENDED, BLOCK is STOPPED), the audio platform's play
 * manifest (audiopplayapiapp/play/app/audio/{audioId}: the audio's HLS URL, its quality and duration, in the play manifest's form
 * and in the form of the platform's token) and the remote configuration GPOP
 * (gpop/{real|test}.json from stubs/data/media/gpop.json; 204 when the request's buildDate is not older than it).
 * A VOD's play info names its play-count and play-time APIs (pct/count, pct/playtime here): each posted report
 * is stored ({@link #pctReports(String)}); a count answers the plays counted so far for the report's video, a play time
 * the time watched so far for it.
 * The audio platform's event log (audioplogapiapp/playlog) keeps each posted play's events by its content id
 * ({@link #audioEvents(String)}) and answers how many it took.
 * Every request is recorded: {@link #received(String)}.
 */
public final class MediaServer implements HttpHandler {
    static final int SEGMENT_SEC = 2;
    static final int LIVE_WINDOW = 6;
    /** The window (DVR) of a time-machine live, which can be watched back that far. */
    static final int TIME_MACHINE_WINDOW = 30;
    private static final int FPS = 15;
    private static final int SAMPLE_RATE = 44100;
    private static final int AUDIO_KBPS = 4;                                  // about what the silent AAC frames below take
    private static final int VIDEO_PID = 0x100, AUDIO_PID = 0x101, PMT_PID = 0x1000;
    /** name, width, height, bandwidth (bit/s, what an I_PCM segment of that size takes). */
    private static final Object[][] RENDITIONS = {
            {"360p", 640, 360, 1_500_000}, {"240p", 426, 240, 700_000}, {"144p", 256, 144, 260_000}};
    private static final Pattern LIVE = Pattern.compile("^/stub-media/live/([^/]+)/(?:playlist\\.m3u8|([^/]+)/(chunklist\\.m3u8|(\\d+)\\.ts))$");
    private static final Pattern VOD = Pattern.compile("^/stub-media/vod/([^/]+)/(?:playlist\\.m3u8|([^/]+)/(index\\.m3u8|(\\d+)\\.ts))$");
    private static final Pattern SUBTITLE = Pattern.compile("^/stub-media/subtitle/(\\d+)/([^/]+)\\.vtt$");
    private static final Pattern AUDIO = Pattern.compile("^/stub-media/audio/([^/]+)/(?:playlist\\.m3u8|(\\d+)\\.ts)$");
    private static final Pattern PCT = Pattern.compile("^/pct/(count|playtime)$");
    private static final Pattern AUDIO_EVENT_LOG = Pattern.compile("^/audioplogapiapp/playlog$");
    private static final Pattern AUDIO_API = Pattern.compile("^/audiopplayapiapp/play/app/audio/([^/]+)$");
    private static final Pattern STATUS = Pattern.compile("^/livecloud/lives/v2/([^/]+)/polling-status$");
    private static final Pattern PLAYBACK = Pattern.compile("^/livecloud/lives/v2/([^/]+)/playback$");
    private static final Pattern GPOP = Pattern.compile("^/gpop/(real|test)\\.json$");
    private static final Pattern SPRITE = Pattern.compile("^/stub-media/sprite/([^/]+)/(\\d+)\\.png$");
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    /** The play-count and play-time reports posted, oldest first: kind ("count", "playtime") and the report. */
    private static final List<Map.Entry<String, JsonObject>> PCT_REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map.Entry<String, JsonObject>> AUDIO_EVENTS = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Long> pctTotals = new LinkedHashMap<>();     // kind + video -> plays counted, ms watched

    private final long origin = System.currentTimeMillis() - 60_000L;   // live streams began a minute ago
    private final Map<String, Integer> vodSeconds = new LinkedHashMap<>();  // vid -> duration
    private final Map<Long, Integer> replaySeconds = new LinkedHashMap<>(); // broadcast id -> duration
    private final JsonObject subtitleLines;
    private final Map<String, JsonObject> audios = new LinkedHashMap<>();   // audioId -> stored audio
    private final Map<String, JsonObject> lives = new LinkedHashMap<>();    // broadcast id -> stored broadcast
    private final Map<String, Long> liveStarts = new LinkedHashMap<>();     // broadcast id -> start time
    private final JsonObject gpop;

    public MediaServer() throws IOException {
        Path data = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        for (JsonElement e : read(data.resolve("viewer/broadcasts.json")).getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            int seconds = b.has("durationSec") ? b.get("durationSec").getAsInt() : 60;
            for (String key : new String[]{"vid", "standByVid"}) if (b.has(key)) vodSeconds.put(b.get(key).getAsString(), seconds);
            replaySeconds.put(b.get("id").getAsLong(), seconds);
            lives.put(b.get("id").getAsString(), b);
            liveStarts.put(b.get("id").getAsString(), System.currentTimeMillis() + (b.has("startOffsetMinutes") ? b.get("startOffsetMinutes").getAsLong() : 0) * 60_000L);
        }
        for (JsonElement e : read(data.resolve("viewer/shortclips.json")).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("vid")) vodSeconds.put(c.get("vid").getAsString(), c.has("durationSec") ? c.get("durationSec").getAsInt() : 60);
        }
        subtitleLines = read(data.resolve("media/subtitles.json")).getAsJsonObject();
        for (JsonElement e : read(data.resolve("media/audio.json")).getAsJsonArray()) audios.put(e.getAsJsonObject().get("audioId").getAsString(), e.getAsJsonObject());
        gpop = read(data.resolve("media/gpop.json")).getAsJsonObject();
    }

    /** The play-count ("count") or play-time ("playtime") reports posted so far, oldest first. */
    public static List<JsonObject> pctReports(String kind) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (PCT_REPORTS) {
            for (Map.Entry<String, JsonObject> r : PCT_REPORTS) if (r.getKey().equals(kind)) out.add(r.getValue());
        }
        return out;
    }

    /** The events of the audio content {@code cpContentId} logged so far, oldest first. */
    public static List<JsonObject> audioEvents(String cpContentId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (AUDIO_EVENTS) {
            for (Map.Entry<String, JsonObject> e : AUDIO_EVENTS) if (e.getKey().equals(cpContentId)) out.add(e.getValue());
        }
        return out;
    }

    /** Every request received so far ("METHOD host/path?query"), those containing {@code part}. */
    public static List<String> received(String part) {
        List<String> out = new ArrayList<>();
        synchronized (RECEIVED) {
            for (String r : RECEIVED) if (part == null || r.contains(part)) out.add(r);
        }
        return out;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        RECEIVED.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query));
        Matcher m;
        if ((m = LIVE.matcher(path)).matches()) {
            long now = System.currentTimeMillis();
            long latest = (now - origin) / (SEGMENT_SEC * 1000L) - 1;              // the last complete segment
            if (m.group(2) == null) { playlist(ex, master("chunklist.m3u8")); return; }
            int[] r = rendition(m.group(2));
            if (r == null) { notFound(ex); return; }
            if (m.group(4) == null) {
                long first = Math.max(0, latest - (timeMachine(m.group(1)) ? TIME_MACHINE_WINDOW : LIVE_WINDOW) + 1);
                StringBuilder p = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SEC
                        + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n#EXT-X-PROGRAM-DATE-TIME:"
                        + Instant.ofEpochMilli(origin + first * SEGMENT_SEC * 1000L) + "\n");
                for (long n = first; n <= latest; n++) p.append("#EXTINF:").append(SEGMENT_SEC).append(".000,\n").append(n).append(".ts\n");
                playlist(ex, p.toString());
                return;
            }
            long n = Long.parseLong(m.group(4));
            if (n > latest) { notFound(ex); return; }
            segment(ex, r, n * SEGMENT_SEC * 1000L, SEGMENT_SEC * 1000L, n, true);
        } else if ((m = VOD.matcher(path)).matches()) {
            Integer seconds = vodSeconds.get(m.group(1));
            if (seconds == null) { notFound(ex); return; }
            if (m.group(2) == null) { playlist(ex, master("index.m3u8")); return; }
            int[] r = rendition(m.group(2));
            if (r == null) { notFound(ex); return; }
            int count = (seconds + SEGMENT_SEC - 1) / SEGMENT_SEC;
            if (m.group(4) == null) { playlist(ex, vodPlaylist(seconds)); return; }
            int n = Integer.parseInt(m.group(4));
            if (n >= count) { notFound(ex); return; }
            segment(ex, r, n * SEGMENT_SEC * 1000L, Math.min(SEGMENT_SEC, seconds - n * SEGMENT_SEC) * 1000L, n, false);
        } else if ((m = SUBTITLE.matcher(path)).matches()) {
            Integer seconds = replaySeconds.get(Long.parseLong(m.group(1)));
            if (seconds == null || !subtitleLines.has(m.group(2))) { notFound(ex); return; }
            List<JsonElement> lines = subtitleLines.getAsJsonArray(m.group(2)).asList();
            StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
            for (int i = 0; i * 5 < seconds; i++) {
                vtt.append(i + 1).append('\n').append(cueTime(i * 5_000L)).append(" --> ").append(cueTime(Math.min(i * 5_000L + 4_000L, seconds * 1000L)))
                        .append('\n').append(lines.get(i % lines.size()).getAsString()).append("\n\n");
            }
            StubServers.send(ex, 200, "text/vtt; charset=utf-8", vtt.toString().getBytes(StandardCharsets.UTF_8));
        } else if ((m = AUDIO.matcher(path)).matches()) {
            JsonObject audio = audios.get(m.group(1));
            if (audio == null) { notFound(ex); return; }
            int seconds = audio.get("durationSec").getAsInt(), count = (seconds + SEGMENT_SEC - 1) / SEGMENT_SEC;
            if (m.group(2) == null) { playlist(ex, vodPlaylist(seconds)); return; }
            int n = Integer.parseInt(m.group(2));
            if (n >= count) { notFound(ex); return; }
            StubServers.send(ex, 200, "video/mp2t", transportStream(0, 0, n * SEGMENT_SEC * 1000L, Math.min(SEGMENT_SEC, seconds - n * SEGMENT_SEC) * 1000L, n, false));
        } else if ((m = AUDIO_API.matcher(path)).matches()) {
            JsonObject audio = audios.get(m.group(1));
            if (audio == null) {
                StubServers.sendJson(ex, 404, "{\"message\":\"no audio " + m.group(1) + "\",\"result\":null}");
                return;
            }
            JsonObject result = audio.deepCopy();
            JsonObject hls = new JsonObject();
            hls.addProperty("url", ViewerServer.MEDIA_BASE + "audio/" + m.group(1) + "/playlist.m3u8?kbps=" + AUDIO_KBPS);
            result.add("hlsManifest", hls);
            result.addProperty("kbps", AUDIO_KBPS);
            result.addProperty("codec", "AAC");
            JsonObject ail = new JsonObject();                                // the play log info: quality and duration (ms)
            ail.addProperty("q", "aac_" + AUDIO_KBPS + "k");
            ail.addProperty("du", audio.get("durationSec").getAsLong() * 1000L);
            result.add("ail", ail);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "OK");
            answer.add("result", result);
            // the same audio as the platform's token tells it (api/audioplatform/AudioManifest2): where it plays from, its log info
            JsonObject audioInfo = new JsonObject();
            audioInfo.addProperty("audioId", m.group(1));
            audioInfo.addProperty("url", hls.get("url").getAsString());
            audioInfo.addProperty("kbps", AUDIO_KBPS);
            audioInfo.addProperty("codec", "AAC");
            answer.add("audioInfo", audioInfo);
            answer.add("ail", ail.deepCopy());
            StubServers.sendJson(ex, 200, answer.toString());
        } else if ((m = STATUS.matcher(path)).matches()) {
            String status = liveStatus(m.group(1));
            if (status == null) {
                StubServers.sendJson(ex, 404, "{\"message\":\"no live " + m.group(1) + "\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("liveId", m.group(1));
            answer.addProperty("status", status);
            // a live of this stand-in plays at full quality while on air
            answer.addProperty("playableStatus", "STARTED".equals(status) ? "PLAYABLE" : "UNPLAYABLE");
            answer.addProperty("trafficThrottling", -1);
            answer.addProperty("callPeriodMilliSecond", SEGMENT_SEC * 1000);
            StubServers.sendJson(ex, 200, answer.toString());
        } else if ((m = PLAYBACK.matcher(path)).matches()) {
            String status = liveStatus(m.group(1));
            if (status == null) {
                StubServers.sendJson(ex, 404, "{\"message\":\"no live " + m.group(1) + "\"}");
                return;
            }
            StubServers.sendJson(ex, 200, livePlayInfo(m.group(1), status).toString());
        } else if ((m = PCT.matcher(path)).matches() && "POST".equals(ex.getRequestMethod())) {
            JsonObject report = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            PCT_REPORTS.add(Map.entry(m.group(1), report));
            boolean count = m.group(1).equals("count");
            JsonObject first = count ? report : report.getAsJsonArray("infos").get(0).getAsJsonObject();
            String vid = first.has("vid") ? first.get("vid").getAsString() : "";
            long total;
            synchronized (pctTotals) {
                total = pctTotals.merge(m.group(1) + ":" + vid, count ? 1L : first.get("wt").getAsLong(), Long::sum);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("vid", vid);
            answer.addProperty(count ? "count" : "watchedMs", total);
            StubServers.sendJson(ex, 200, answer.toString());
        } else if (AUDIO_EVENT_LOG.matcher(path).matches() && "POST".equals(ex.getRequestMethod())) {
            JsonObject payload = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            int logged = 0;
            for (JsonElement d : payload.getAsJsonArray("dataList")) {
                JsonObject data = d.getAsJsonObject();
                for (JsonElement e : data.getAsJsonObject("snapshot").getAsJsonArray("events")) {
                    AUDIO_EVENTS.add(Map.entry(data.get("cpContentId").getAsString(), e.getAsJsonObject()));
                    logged++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("logged", logged);
            StubServers.sendJson(ex, 200, answer.toString());
        } else if ((m = SPRITE.matcher(path)).matches()) {
            Integer seconds = vodSeconds.get(m.group(1));
            byte[] png = seconds == null ? null : spritePage(seconds, Integer.parseInt(m.group(2)));
            if (png == null) { notFound(ex); return; }
            StubServers.send(ex, 200, "image/png", png);
        } else if ((m = GPOP.matcher(path)).matches()) {
            JsonObject config = gpop.getAsJsonObject(m.group(1));
            Map<String, String> q = StubServers.params(ex);
            long asked = q.containsKey("buildDate") ? Long.parseLong(q.get("buildDate")) : -1L;
            if (config == null) notFound(ex);
            else if (asked >= config.get("buildDate").getAsLong()) StubServers.send(ex, 204, "application/json", new byte[0]);
            else StubServers.sendJson(ex, 200, config.toString());
        } else {
            notFound(ex);
        }
    }

    /** The live status of a stored broadcast: BOOKED, STARTED, ENDED or STOPPED; null for no such broadcast. */
    private String liveStatus(String id) {
        JsonObject b = lives.get(id);
        if (b == null) return null;
        switch (b.get("status").getAsString()) {
            case "STANDBY": return System.currentTimeMillis() >= liveStarts.get(id) ? "STARTED" : "BOOKED";
            case "ONAIR": return "STARTED";
            case "BLOCK": return "STOPPED";
            default: return "ENDED";
        }
    }

    /** Whether the stored broadcast is a time-machine live (its "timeMachine"). */
    private boolean timeMachine(String id) {
        JsonObject b = lives.get(id);
        return b != null && b.has("timeMachine") && b.get("timeMachine").getAsBoolean();
    }

    /** A live's play info: its HLS stream of three renditions while on air, no media otherwise. */
    private JsonObject livePlayInfo(String id, String status) {
        JsonObject b = lives.get(id);
        String start = Instant.ofEpochMilli(liveStarts.get(id)).toString();
        JsonObject meta = new JsonObject();
        meta.addProperty("liveId", id);
        meta.addProperty("streamSeq", Long.parseLong(id));
        meta.addProperty("videoId", "live-" + id);
        JsonObject cdn = new JsonObject();
        cdn.addProperty("cdnType", "STUB");
        meta.add("cdnInfo", cdn);
        JsonObject service = new JsonObject();
        service.addProperty("subject", b.get("title").getAsString());
        if (b.has("standByImage")) service.addProperty("coverImgUrl", b.get("standByImage").getAsString());
        JsonObject live = new JsonObject();
        live.addProperty("status", status);
        live.addProperty("start", start);
        live.addProperty("open", start);
        live.addProperty("timeMachine", timeMachine(id));
        com.google.gson.JsonArray media = new com.google.gson.JsonArray();
        if ("STARTED".equals(status)) {
            JsonObject hls = new JsonObject();
            hls.addProperty("mediaId", "HLS");
            hls.addProperty("protocol", "HLS");
            hls.addProperty("path", ViewerServer.MEDIA_BASE + "live/" + id + "/playlist.m3u8");
            com.google.gson.JsonArray tracks = new com.google.gson.JsonArray();
            for (Object[] r : RENDITIONS) {
                JsonObject t = new JsonObject();
                t.addProperty("encodingTrackId", (String) r[0]);
                t.addProperty("audioOnly", false);
                t.addProperty("videoWidth", (Integer) r[1]);
                t.addProperty("videoHeight", (Integer) r[2]);
                t.addProperty("videoBitRate", (Integer) r[3]);
                tracks.add(t);
            }
            hls.add("encodingTrack", tracks);
            media.add(hls);
        }
        JsonObject api = new JsonObject();
        api.addProperty("name", "watching");
        api.addProperty("path", "https://prismplayer-api.example/livecloud/lives/v2/" + id + "/watching");
        com.google.gson.JsonArray apis = new com.google.gson.JsonArray();
        apis.add(api);
        JsonObject info = new JsonObject();
        info.add("meta", meta);
        info.add("api", apis);
        info.add("serviceMeta", service);
        info.add("live", live);
        info.add("media", media);
        return info;
    }

    private static String master(String media) {
        StringBuilder p = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (Object[] r : RENDITIONS) {
            p.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(r[3]).append(",RESOLUTION=").append(r[1]).append('x').append(r[2])
                    .append(",FRAME-RATE=").append(FPS).append(".000,CODECS=\"avc1.42c01e,mp4a.40.2\"\n").append(r[0]).append('/').append(media).append('\n');
        }
        return p.toString();
    }

    private static String vodPlaylist(int seconds) {
        StringBuilder p = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:"
                + SEGMENT_SEC + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int n = 0; n * SEGMENT_SEC < seconds; n++) {
            p.append("#EXTINF:").append(Math.min(SEGMENT_SEC, seconds - n * SEGMENT_SEC)).append(".000,\n").append(n).append(".ts\n");
        }
        return p.append("#EXT-X-ENDLIST\n").toString();
    }

    private static int[] rendition(String name) {
        for (Object[] r : RENDITIONS) if (r[0].equals(name)) return new int[]{(Integer) r[1], (Integer) r[2]};
        return null;
    }

    private static String cueTime(long ms) {
        return String.format("%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    private static void playlist(HttpExchange ex, String text) throws IOException {
        StubServers.send(ex, 200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        StubServers.send(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
    }

    private static void segment(HttpExchange ex, int[] size, long startMs, long durationMs, long index, boolean live) throws IOException {
        StubServers.send(ex, 200, "video/mp2t", transportStream(size[0], size[1], startMs, durationMs, index, live));
    }

    // ------------------------------------------------------------------------------ MPEG-TS writer

    /** One segment: PAT, PMT, then the video access units and audio frames interleaved by time (audio only when width is 0). */
    static byte[] transportStream(int width, int height, long startMs, long durationMs, long index, boolean live) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[0x2000];
        long base = 90_000L + startMs * 90;                                     // 90 kHz, one second of lead
        section(out, cc, 0, 0x00, new byte[]{0, 1, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID}, 1);
        boolean video = width > 0;
        int pcrPid = video ? VIDEO_PID : AUDIO_PID;
        byte[] pmt = {(byte) (0xE0 | pcrPid >> 8), (byte) pcrPid, (byte) 0xF0, 0,                     // PCR PID, no descriptors
                0x0F, (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0,
                0x1B, (byte) (0xE0 | VIDEO_PID >> 8), (byte) VIDEO_PID, (byte) 0xF0, 0};
        section(out, cc, PMT_PID, 0x02, java.util.Arrays.copyOf(pmt, video ? pmt.length : pmt.length - 5), 1);
        int frames = (int) (durationMs * FPS / 1000);
        int audioFrames = (int) ((durationMs * SAMPLE_RATE / 1000 + 1023) / 1024);
        long audioStart = (startMs * SAMPLE_RATE / 1000 + 1023) / 1024;      // first AAC frame at or after the segment start
        int a = 0;
        for (int f = 0; f < frames; f++) {
            long pts = base + f * 90_000L / FPS;
            if (video) pes(out, cc, VIDEO_PID, 0xE0, pts, H264.accessUnit(width, height, f, index, live), true);
            // the audio frames that start before the next picture, in one PES
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            long audioPts = -1;
            while (a < audioFrames && (audioStart + a) * 1024 * 90_000L / SAMPLE_RATE < startMs * 90 + (f + 1) * 90_000L / FPS) {
                if (audioPts < 0) audioPts = 90_000L + (audioStart + a) * 1024 * 90_000L / SAMPLE_RATE;
                audio.writeBytes(adtsSilence());
                a++;
            }
            if (audioPts >= 0) pes(out, cc, AUDIO_PID, 0xC0, audioPts, audio.toByteArray(), !video && f == 0);
        }
        return out.toByteArray();
    }

    /** A PSI section (PAT or PMT) with its CRC, alone in one packet. */
    private static void section(ByteArrayOutputStream out, int[] cc, int pid, int tableId, byte[] body, int idExt) {
        byte[] head = {(byte) tableId, 0, 0, 0, (byte) idExt, (byte) 0xC1, 0, 0};
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.writeBytes(head);
        s.writeBytes(body);
        byte[] sec = s.toByteArray();
        int length = sec.length - 3 + 4;
        sec[1] = (byte) (0xB0 | length >> 8);
        sec[2] = (byte) length;
        int crc = crc32(sec);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0);                                                        // pointer field
        payload.writeBytes(sec);
        payload.write(crc >>> 24); payload.write(crc >>> 16); payload.write(crc >>> 8); payload.write(crc);
        while (payload.size() < 184) payload.write(0xFF);
        packet(out, cc, pid, true, null, payload.toByteArray());
    }

    private static void pes(ByteArrayOutputStream out, int[] cc, int pid, int streamId, long pts, byte[] data, boolean pcr) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        int length = streamId == 0xE0 ? 0 : data.length + 8;                    // a video PES leaves its length open
        p.writeBytes(new byte[]{0, 0, 1, (byte) streamId, (byte) (length >> 8), (byte) length,
                (byte) 0x80, (byte) 0x80, 5});
        pts &= 0x1FFFFFFFFL;
        p.writeBytes(new byte[]{(byte) (0x21 | (pts >> 29 & 0x0E)), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)});
        p.writeBytes(data);
        byte[] all = p.toByteArray();
        int pos = 0;
        boolean first = true;
        while (pos < all.length) {
            byte[] adaptation = null;
            if (first && pcr) {
                long clock = (pts - 9_000) & 0x1FFFFFFFFL;                      // PCR 100 ms ahead of the picture
                adaptation = new byte[]{0x10, (byte) (clock >> 25), (byte) (clock >> 17), (byte) (clock >> 9), (byte) (clock >> 1),
                        (byte) (clock << 7 | 0x7E), 0};
            }
            int room = 184 - (adaptation == null ? 0 : adaptation.length + 1);
            int n = Math.min(room, all.length - pos);
            if (n < room) {                                                      // stuff the last packet through its adaptation field
                int fill = room - n;
                byte[] a = new byte[(adaptation == null ? 0 : adaptation.length) + fill - (adaptation == null ? 1 : 0)];
                if (adaptation != null) System.arraycopy(adaptation, 0, a, 0, adaptation.length);
                for (int i = adaptation == null ? 1 : adaptation.length; i < a.length; i++) a[i] = (byte) 0xFF;
                if (adaptation == null && a.length > 0) a[0] = 0;               // flags
                adaptation = a;
            }
            packet(out, cc, pid, first, adaptation, java.util.Arrays.copyOfRange(all, pos, pos + n));
            pos += n;
            first = false;
        }
    }

    /** A 188-byte packet; adaptation (without its length byte) may be empty, which a lone length byte of 0 stands for. */
    private static void packet(ByteArrayOutputStream out, int[] cc, int pid, boolean start, byte[] adaptation, byte[] payload) {
        out.write(0x47);
        out.write((start ? 0x40 : 0) | pid >> 8);
        out.write(pid);
        out.write((adaptation != null ? 0x30 : 0x10) | cc[pid]);
        cc[pid] = (cc[pid] + 1) & 0x0F;
        if (adaptation != null) {
            out.write(adaptation.length);
            out.writeBytes(adaptation);
        }
        out.writeBytes(payload);
    }

    private static int crc32(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = (crc & 0x80000000) != 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    /** One ADTS frame of AAC-LC, mono, 44.1 kHz: a single channel element with no spectral data (silence), then END. */
    private static byte[] adtsSilence() {
        Bits raw = new Bits();
        raw.u(3, 0).u(4, 0).u(8, 100);                  // SCE, tag 0, global gain
        raw.u(1, 0).u(2, 0).u(1, 0).u(6, 0).u(1, 0);    // ics_info: long window, max_sfb 0, no prediction
        raw.u(1, 0).u(1, 0).u(1, 0);                    // no pulse, TNS or gain control data
        raw.u(3, 7);                                    // END
        byte[] block = raw.align().bytes();
        int length = 7 + block.length;
        Bits h = new Bits();
        h.u(12, 0xFFF).u(1, 0).u(2, 0).u(1, 1).u(2, 1).u(4, 4).u(1, 0).u(3, 1).u(4, 0).u(13, length).u(11, 0x7FF).u(2, 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(h.bytes());
        out.writeBytes(block);
        return out.toByteArray();
    }

    /** H.264 baseline: SPS, PPS and an IDR picture of I_PCM macroblocks, then P pictures with every macroblock skipped. */
    static final class H264 {
        static byte[] accessUnit(int width, int height, int frame, long index, boolean live) {
            int mbW = (width + 15) / 16, mbH = (height + 15) / 16;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            nal(out, 0, 9, new Bits().u(3, frame == 0 ? 0 : 1).u(1, 1).align().bytes());      // access unit delimiter
            if (frame == 0) {
                Bits sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(mbW - 1).ue(mbH - 1).u(1, 1).u(1, 1);
                int cropRight = (mbW * 16 - width) / 2, cropBottom = (mbH * 16 - height) / 2;
                if (cropRight > 0 || cropBottom > 0) sps.u(1, 1).ue(0).ue(cropRight).ue(0).ue(cropBottom); else sps.u(1, 0);
                nal(out, 3, 7, sps.u(1, 0).trailing().bytes());
                nal(out, 3, 8, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
                        .u(1, 1).u(1, 0).u(1, 0).trailing().bytes());
                Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue((int) (index % 65536)).u(1, 0).u(1, 0).se(0).ue(1);
                int band = (int) (index * 24 % Math.max(1, width));                 // a light band that moves from segment to segment
                int cb = live ? 96 : 176, cr = live ? 176 : 96;
                for (int my = 0; my < mbH; my++) {
                    for (int mx = 0; mx < mbW; mx++) {
                        slice.ue(25).align();
                        for (int y = 0; y < 16; y++) {
                            for (int x = 0; x < 16; x++) {
                                int px = mx * 16 + x, py = my * 16 + y;
                                slice.u(8, px >= band && px < band + 24 ? 235 : 32 + (px * 96 / width) + (py * 64 / height));
                            }
                        }
                        for (int i = 0; i < 64; i++) slice.u(8, cb);
                        for (int i = 0; i < 64; i++) slice.u(8, cr);
                    }
                }
                nal(out, 3, 5, slice.trailing().bytes());
            } else {
                Bits slice = new Bits().ue(0).ue(5).ue(0).u(4, frame % 16).u(1, 0).u(1, 0).u(1, 0).se(0).ue(1).ue(mbW * mbH);
                nal(out, 2, 1, slice.trailing().bytes());
            }
            return out.toByteArray();
        }

        private static void nal(ByteArrayOutputStream out, int refIdc, int type, byte[] rbsp) {
            out.writeBytes(new byte[]{0, 0, 0, 1, (byte) (refIdc << 5 | type)});
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 0xFF) <= 3) { out.write(3); zeros = 0; }   // emulation prevention
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
        }
    }

    /** MSB-first bit writer with Exp-Golomb codes. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (int) (value >> i & 1);
                if (++count == 8) { out.write(current); current = 0; count = 0; }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1, len = 32 - Integer.numberOfLeadingZeros(v);
            return u(len - 1, 0).u(len, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** The seek-thumbnail grid of stubs/data/media/sprites.json: tile size, rows and columns, ms between two tiles. */
    private static JsonObject spriteLayout() {
        try {
            return read(Paths.get(System.getProperty("stubs.data", "stubs/data")).resolve("media/sprites.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The seek thumbnails of a VOD of {@code seconds} as a play info names them (thumbnails.sprites): pages of
     * rowCount x columnCount tiles under sprite/{vid}/{page}.png here, one tile every intervalMs.
     */
    static JsonObject sprite(String vid, long seconds) {
        JsonObject layout = spriteLayout();
        int perPage = layout.get("rowCount").getAsInt() * layout.get("columnCount").getAsInt();
        long count = (seconds * 1000L + layout.get("intervalMs").getAsLong() - 1) / layout.get("intervalMs").getAsLong();
        JsonObject sprite = new JsonObject();
        sprite.addProperty("source", ViewerServer.MEDIA_BASE + "sprite/" + vid + "/#.png");
        sprite.addProperty("totalPage", (count + perPage - 1) / perPage);
        sprite.addProperty("thumbnailWidth", layout.get("tileWidth").getAsInt());
        sprite.addProperty("thumbnailHeight", layout.get("tileHeight").getAsInt());
        sprite.addProperty("allThumbnailCount", count);
        sprite.addProperty("rowCount", layout.get("rowCount").getAsInt());
        sprite.addProperty("columnCount", layout.get("columnCount").getAsInt());
        sprite.addProperty("interval", layout.get("intervalMs").getAsLong());
        return sprite;
    }

    /** The color of the tile {@code index} (0 the first): a hue walked on by each tile, so neighbours differ. */
    private static int spriteTileColor(int index) {
        return java.awt.Color.HSBtoRGB((index * 0.13f) % 1f, 0.8f, 0.9f) | 0xFF000000;
    }

    /** Page {@code page} of a VOD's seek thumbnails drawn as a PNG (each tile filled with its color); null past the last. */
    private static byte[] spritePage(int seconds, int page) throws IOException {
        JsonObject layout = spriteLayout();
        int w = layout.get("tileWidth").getAsInt(), h = layout.get("tileHeight").getAsInt();
        int rows = layout.get("rowCount").getAsInt(), columns = layout.get("columnCount").getAsInt();
        long count = (seconds * 1000L + layout.get("intervalMs").getAsLong() - 1) / layout.get("intervalMs").getAsLong();
        if ((long) page * rows * columns >= count) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w * columns, h * rows, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int t = 0; t < rows * columns && (long) page * rows * columns + t < count; t++) {
            int color = spriteTileColor(page * rows * columns + t);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB((t % columns) * w + x, (t / columns) * h + y, color);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }
}
