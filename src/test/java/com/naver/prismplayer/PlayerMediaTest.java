/*
 * Robolectric tests that load and play media through PlaybackPlayer with different loaders,
 * against the servers StubServers starts before every test. They cover a live by its id and its
 * status polling, VODs from play info given as an object, as text or as templates, audio and its
 * event log, an ad through the ad loaders, remote config through Gpop, audio effects, and a DASH
 * manifest given as text. Each test sets a loader and a source, plays, then calls waitFor to move
 * the main looper until the player is PLAYING or MediaServer or AdServer has received a request.
 * The received lists show what the player fetched. await turns a Single into its value the same
 * way.
 */
package com.naver.prismplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.naver.prismplayer.analytics.audio.AudioEventAnalytics;
import com.naver.prismplayer.api.Gpop;
import com.naver.prismplayer.api.GsonPoolKt;
import com.naver.prismplayer.api.playinfo.PlayInfo;
import com.naver.prismplayer.core.effect.AudioEffectParams;
import com.naver.prismplayer.core.effect.AudioEffectsKtKt;
import com.naver.prismplayer.core.effect.AudioProcessorCompat;
import com.naver.prismplayer.core.effect.Normalizer;
import com.naver.prismplayer.core.track.Track;
import com.naver.prismplayer.playback.AnalyticsEvent;
import com.naver.prismplayer.playback.PlayerEvent;
import com.naver.prismplayer.glad.GladAwareLoader;
import com.naver.prismplayer.glad.GladMediaSource;
import com.naver.prismplayer.live.LiveCloudProvider;
import com.naver.prismplayer.live.LiveProvider;
import com.naver.prismplayer.live.LiveStatus;
import com.naver.prismplayer.playback.PlaybackParams;
import com.naver.prismplayer.playback.PlaybackPlayer;
import com.naver.prismplayer.player.PrismPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import stubs.AdServer;
import stubs.MediaServer;
import stubs.StubServers;

/** The player's media jobs against the stand-in servers: P1 a live by its id, P2 a VOD from its play info, P3 audio, P7 a content with an ad through the ad loader, P13 remote config and audio effects. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMediaTest {

    @Before
    public void servers() throws Exception {
        // Runs before every test; the request counts the servers keep carry over between tests,
        // which is why some tests take a baseline first.
        StubServers.start();
    }

    @Test
    public void liveByItsLiveIdPlaysAndItsStatusIsPolled() {
        PlaybackPlayer player = new PlaybackPlayer();
        player.setMediaLoader(new LiveMediaLoader2());
        player.setSource(new LiveSource2("700100"));
        player.play();
        waitFor("the live playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        // getMedia is read only once the player is PLAYING, when the loaded media is in place.
        Media media = player.getMedia();
        assertTrue(media.isLive());
        assertEquals("https://apis.naver.com/stub-media/live/700100/playlist.m3u8", media.getStreams().get(0).getUri().toString());
        assertEquals(4, media.getStreams().size());                 // the adaptive stream and the three renditions
        assertEquals(LiveStatus.STARTED, media.getLiveMeta().getStatus());
        // The playback endpoint for this live id has been called.
        assertFalse(MediaServer.received("prismplayer-api.example/livecloud/lives/v2/700100/playback").isEmpty());

        // A separate LiveCloudProvider is driven here by hand, apart from whatever the player uses
        // itself.
        List<LiveStatus> seen = new CopyOnWriteArrayList<>();
        LiveCloudProvider provider = new LiveCloudProvider();
        provider.subscribe(new LiveProvider.Observer() {
            @Override
            public void onLiveStatusUpdated(LiveStatus status, Object extra) {
                seen.add(status);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The provider starts polling for this media; its statuses go to the observer above.
        provider.start(media);
        // Once a polling-status request has been made, exactly one STARTED has been reported.
        waitFor("a status poll", () -> !MediaServer.received("livecloud/lives/v2/700100/polling-status").isEmpty());
        assertEquals(List.of(LiveStatus.STARTED), seen);
        provider.stop(true);                                        // the broadcast played to its end
        // stop(true) reports ENDED at once, after the earlier STARTED.
        assertEquals(List.of(LiveStatus.STARTED, LiveStatus.ENDED), seen);
        player.release();
    }

    @Test
    public void vodFromItsPlayInfoPlaysWithThePlayInfosQualities() throws Exception {
        // a replay's play info as the live-commerce API hands it to the viewer
        String playback;
        // The endpoint answers with JSON whose "playback" field is itself JSON text, which is
        // parsed a second time into PlayInfo below.
        try (InputStream in = new URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700106").openStream()) {
            playback = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("playback").getAsString();
        }
        PlayInfo playInfo = GsonPoolKt.parseJson(playback, PlayInfo.class);
        PlaybackPlayer player = new PlaybackPlayer();                  // its loader: the player's default, the routing loader
        // toSource turns the PlayInfoMediaSource into the source the player accepts.
        player.setSource(SourceExtensionsKtKt.toSource(new PlayInfoMediaSource(playInfo)));
        player.play();
        waitFor("the VOD playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        Media media = player.getMedia();
        assertFalse(media.isLive());
        // 1_800_000 ms is a 30-minute VOD.
        assertEquals(1_800_000L, media.getDurationMs());
        // the adaptive stream first, then the play info's 720P video of the stream and of the video list
        List<String> tracks = media.getStreams().stream().map(MediaStream::getTrack).map(Track::getId).collect(Collectors.toList());
        assertEquals(List.of("0", "0-720p", "1-720p"), tracks);
        assertEquals("https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8", media.getStreams().get(0).getUri().toString());
        assertEquals("720p", media.getStreams().get(2).getTrack().getDisplayName());
        // The ad stream is keyed by the video id.
        assertEquals("vid-replay-700106", media.getAdStream().getValueId());
        // The player's video tracks, 3 renditions of the HLS master, are counted apart from the
        // media streams listed above.
        assertEquals(3, player.getVideoTracks().size());              // the renditions of its HLS master
        // A 360p segment was fetched, so playback really reached the media.
        assertFalse(MediaServer.received("stub-media/vod/vid-replay-700106/360p/0.ts").isEmpty());
        player.release();
    }

    @Test
    public void vodGivenAsItsPlayInfoTextPlaysWithTheSubtitleGivenWithIt() throws Exception {
        String playback;
        try (InputStream in = new URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700106").openStream()) {
            playback = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("playback").getAsString();
        }
        // the play info's JSON text read into a source of its play info, loaded by the MPD/play info loader
        PlaybackPlayer player = new PlaybackPlayer();
        // TextSourceLoader reads the text into a source and hands it to MpdSourceLoader to load.
        player.setMediaLoader(new TextSourceLoader(new MpdSourceLoader()));
        // Along with the play info text, the source carries a subtitle URL and its language.
        player.setSource(new TextSource(playback, "replay as text", null, null,
                "https://apis.naver.com/stub-media/subtitle/700106/ko.vtt", "ko"));
        player.play();
        waitFor("the VOD given as text playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        Media media = player.getMedia();
        assertEquals("https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8", media.getStreams().get(0).getUri().toString());
        assertEquals(1_800_000L, media.getDurationMs());
        // The subtitle given with the source is taken as the last text track.
        MediaText subtitle = media.getTextTracks().get(media.getTextTracks().size() - 1);
        assertEquals("https://apis.naver.com/stub-media/subtitle/700106/ko.vtt", String.valueOf(subtitle.getUri()));
        assertEquals("ko", subtitle.getLanguage());
        player.release();
    }

    @Test
    public void templateHlsVodPlaysFromThePlaylistsThePlayerWrites() throws Exception {
        // a replay whose play info gives each video's template (segment URL format and durations) in place of playlists
        String playback;
        try (InputStream in = new URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700108").openStream()) {
            playback = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("playback").getAsString();
        }
        int templateRequests = MediaServer.received("stub-media/vod/vid-replay-700108/template").size(); // earlier tests' players
        PlaybackPlayer player = new PlaybackPlayer();
        // CastMediaLoader loads this template play info.
        player.setMediaLoader(new CastMediaLoader());
        player.setSource(SourceExtensionsKtKt.toSource(new PlayInfoMediaSource(GsonPoolKt.parseJson(playback, PlayInfo.class))));
        player.play();
        waitFor("the template VOD playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        assertEquals("https://apis.naver.com/stub-media/vod/vid-replay-700108/template/playlist.m3u8",
                player.getMedia().getStreams().get(0).getUri().toString());
        // 3_600_000 ms spread over 1800 segments is 2 s per segment.
        assertEquals(3_600_000L, player.getDuration());                 // 1800 segments of the template's durations
        assertFalse(MediaServer.received("stub-media/vod/vid-replay-700108/360p/0.ts").isEmpty());
        // The template URL got no new requests from this player, so it wrote its playlists from
        // the play info itself.
        assertEquals(templateRequests, MediaServer.received("stub-media/vod/vid-replay-700108/template").size());
        player.release();
    }

    @Test
    public void audioOfTheAudioPlatformPlays() {
        PlaybackPlayer player = new PlaybackPlayer();
        player.setMediaLoader(new AudioSourceLoader());
        player.setSource(new AudioSource2("A1001", "stub-partner-key"));
        player.play();
        waitFor("the audio playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        Media media = player.getMedia();
        assertEquals(180_000L, media.getDurationMs());
        // The first stream's URL carries kbps=4, and its track shows as aac_4k.
        assertEquals("https://apis.naver.com/stub-media/audio/A1001/playlist.m3u8?kbps=4", media.getStreams().get(0).getUri().toString());
        assertEquals("aac_4k", media.getStreams().get(0).getTrack().getDisplayName());
        // Both the audio API and a first segment were requested.
        assertFalse(MediaServer.received("prismplayer-api.example/audiopplayapiapp/play/app/audio/A1001").isEmpty());
        assertFalse(MediaServer.received("stub-media/audio/A1001/0.ts").isEmpty());
        player.release();
    }

    @Test
    public void audioPlayedByAFactoryPlayerIsToldToTheAudioPlatformsEventLog() {
        // The factory player is the one whose audio events are logged here without a listener
        // being added by hand.
        PlaybackPlayer player = (PlaybackPlayer) new DefaultPlayerFactory().create(RuntimeEnvironment.getApplication(), null);
        player.setMediaLoader(new AudioSourceLoader());
        // MediaServer files this audio's logged events under cp-events-1.
        player.setSource(new AudioSource2("A1001", "stub-partner-key",
                new AudioAnalyticsParam("", "stg-1", "A1001", "cp-events-1", "7", "KR", "partner-1", "", false)));
        player.play();
        waitFor("the audio playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        waitFor("PLAY and PLAYING logged", () -> MediaServer.audioEvents("cp-events-1").size() >= 2);
        // The events went out as a POST to playlog carrying the content id and the audio id in its
        // query.
        assertFalse(MediaServer.received("POST prismplayer-api.example/audioplogapiapp/playlog?cpContentIds=cp-events-1&audioIds=A1001").isEmpty());
        // A second of playback before release ensures that STOP follows real playback.
        waitFor("a second played", () -> player.getCurrentPosition() >= 1000L);
        player.release();
        waitFor("STOP logged", () -> MediaServer.audioEvents("cp-events-1").size() >= 3);
        List<String> types = MediaServer.audioEvents("cp-events-1").stream().map(e -> e.get("type").getAsString()).collect(Collectors.toList());
        // Exactly these three events in order, the first at time 0, checked with a delta of 0.0.
        assertEquals(List.of("PLAY", "PLAYING", "STOP"), types);
        assertEquals(0.0, MediaServer.audioEvents("cp-events-1").get(0).get("time").getAsDouble(), 0.0);
    }

    @Test
    public void audioLeftForAnotherAudioIsLoggedAsASkip() {
        PlaybackPlayer player = new PlaybackPlayer();
        // This player does not come from the factory, so AudioEventAnalytics is registered by hand
        // to log its events.
        player.registerAnalyticsListener(new AudioEventAnalytics(true, false, "device-1"));
        player.setMediaLoader(new AudioSourceLoader());
        player.setSource(new AudioSource2("A1001", "stub-partner-key",
                new AudioAnalyticsParam("", "stg-1", "A1001", "cp-skip-1", "", "", "", "", false)));
        player.play();
        waitFor("a second played", () -> player.getState() == PrismPlayer.State.PLAYING && player.getCurrentPosition() >= 1000L);
        // Setting a second source while the first audio plays ends the first one's log with SKIP
        // rather than STOP.
        player.setSource(new AudioSource2("A1002", "stub-partner-key",
                new AudioAnalyticsParam("", "stg-1", "A1002", "cp-skip-2", "", "", "", "", false)));
        waitFor("the first audio's end logged", () -> MediaServer.audioEvents("cp-skip-1").size() >= 3);
        List<String> types = MediaServer.audioEvents("cp-skip-1").stream().map(e -> e.get("type").getAsString()).collect(Collectors.toList());
        assertEquals(List.of("PLAY", "PLAYING", "SKIP"), types);
        player.release();
    }

    @Test
    public void remoteConfigFromTheStandInChangesThePlaybackParams() {
        // load answers true once the remote config has been fetched.
        assertTrue(await(Gpop.INSTANCE.load()));
        assertFalse(MediaServer.received("prismplayer-api.example/gpop/real.json").isEmpty());
        PlaybackParams params = new PlaybackParams();
        Gpop.INSTANCE.updatePlaybackParams(params, true, 7, "shoppinglive");
        assertEquals(Long.valueOf(700_000L), params.getInitialBitrate());   // the service's override
        assertEquals(Integer.valueOf(480), params.getMaxResolution());
        assertEquals(Integer.valueOf(360), params.getInitialResolution());  // the wifi default
        // The read timeout and the live call interval at start are also taken from the loaded
        // config.
        assertEquals(9000, params.getReadTimeout());
        assertEquals(3, Gpop.INSTANCE.getLiveCallIntervalAtStarting());
        // GPOP's pop: requests to its API host go to the pop it names
        assertEquals("https://pop1.prismplayer-api.example/qoe/v1/policy",
                Gpop.INSTANCE.addPop(Uri.parse("https://prismplayer-api.example/qoe/v1/policy")).toString());
    }

    @Test
    public void contentWithAnAdPlaysThroughTheAdLoaderAndTheAdsBeaconReachesTheAdServer() throws Exception {
        // a replay of the ad service's contents (the ad server runs an ad with it)
        String playback;
        try (InputStream in = new URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700106").openStream()) {
            playback = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("playback").getAsString();
        }
        // the content, marked as one of the ad service, loads through the ad loader
        MediaSource2 content = SourceExtensionsKtKt.toSource(new PlayInfoMediaSource(GsonPoolKt.parseJson(playback, PlayInfo.class)));
        // CastMediaLoader does the loading, GladAwareLoader wraps it, and
        // SourceAdCompositeMediaLoader pairs that loader with the content given as a
        // GladMediaSource. AdMediaLoader's load gives a Single of the Media.
        AdMediaLoader loader = new AdMediaLoader(new SourceAdCompositeMediaLoader(new GladAwareLoader(new CastMediaLoader()), new GladMediaSource(content)));
        // await runs the looper until the load answers; a load error fails the test.
        Media media = await(loader.load());
        // a player of the factory asks its ad loader (the ad service's) for the content's ad; its playback tracks the ad's beacons
        PlaybackPlayer player = (PlaybackPlayer) new DefaultPlayerFactory().create(RuntimeEnvironment.getApplication(), null);
        List<PlayerEvent> events = new CopyOnWriteArrayList<>();
        // From Java, the Kotlin listener has to return Unit.INSTANCE.
        player.setEventListener(event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        // PreloadedMediaLoader and MediaSource hand the media loaded above to the player.
        player.setMediaLoader(new PreloadedMediaLoader());
        player.setSource(new MediaSource(media));
        player.play();
        waitFor("the content playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        assertEquals("https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8", player.getMedia().getStreams().get(0).getUri().toString());
        // The ad is loaded after the content has started playing.
        waitFor("the ad loaded", () -> events.stream().anyMatch(e -> e instanceof PlayerEvent.AdEvent));
        // The ad request carried the content's vid.
        assertTrue(AdServer.received("ad.prismplayer-api.example/vod/ads?").stream().anyMatch(r -> r.contains("vid=vid-replay-700106")));
        // the ad's progress beacon (2 s of watching) is sent once, the completion one not before the end
        waitFor("the ad's progress beacon", () -> !AdServer.received("track/ad-1001/progress?vid=vid-replay-700106").isEmpty());
        // Exactly one progress request for ad-1001 over the whole run, so the beacon fires only
        // once.
        assertEquals(1, AdServer.received("track/ad-1001/progress").size());
        assertTrue(AdServer.received("track/ad-1001/completed").isEmpty());
        player.release();
    }

    @Test
    public void audioEffectSetOnAPlayingPlayerReachesItsAudioProcessors() {
        List<Set<? extends AudioEffectParams>> applied = new CopyOnWriteArrayList<>();
        // Each effect set that reaches the processor is recorded; all other calls are ignored.
        AudioProcessorCompat.Factory factory = initial -> new AudioProcessorCompat() {
            @Override public void setPlaybackParameters(float speed, float pitch) { }
            @Override public void setEffectParams(Set<? extends AudioEffectParams> params) { applied.add(params); }
            @Override public void setBypass(boolean bypass) { }
            @Override public Function1<PlayerEvent, Unit> getEventListener() { return null; }
            @Override public void setEventListener(Function1<? super PlayerEvent, Unit> l) { }
            @Override public Function1<AnalyticsEvent, Unit> getAnalyticsEventListener() { return null; }
            @Override public void setAnalyticsEventListener(Function1<? super AnalyticsEvent, Unit> l) { }
        };
        PlaybackPlayer player = new PlaybackPlayer();
        // The player builds its audio processors from this factory.
        player.setAudioProcessorFactories(new AudioProcessorCompat.Factory[]{factory});
        player.setMediaLoader(new AudioSourceLoader());
        player.setSource(new AudioSource2("A1002", "stub-partner-key"));
        player.play();
        waitFor("the audio playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        AudioEffectsKtKt.setAudioNormalizeParams(player, new Normalizer(Normalizer.NormalizerMode.STRICT, -14f, null));
        waitFor("the normalizer applied", () -> !applied.isEmpty());
        // The newest set is used, since earlier sets may also have reached the processor; its
        // first element is the normalizer.
        Normalizer normalizer = (Normalizer) applied.get(applied.size() - 1).iterator().next();
        assertEquals(Normalizer.NormalizerMode.STRICT, normalizer.getMode());
        // The player reports the normalizer that reached the processor as its current one.
        assertEquals(normalizer, AudioEffectsKtKt.getAudioNormalizeParams(player));
        player.release();
    }

    @Test
    public void dashMpdGivenAsTextLoadsWithItsQualitiesSubtitlesAndBeacons() {
        // A static 60 s manifest with 360p and 720p video, a ko VTT track, and two tracking events
        // at presentation times 2 and 5 with timescale 1.
        String mpd = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT60S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
                + "<BaseURL>https://apis.naver.com/stub-media/dash/vid-dash-1/</BaseURL><Period id=\"0\">"
                + "<EventStream schemeIdUri=\"urn:stub:tracking\" value=\"progress\" timescale=\"1\">"
                + "<Event presentationTime=\"2\" id=\"1\">https://ad.prismplayer-api.example/track/dash-1/progress</Event>"
                + "<Event presentationTime=\"5\" id=\"2\">https://ad.prismplayer-api.example/track/dash-1/progress</Event></EventStream>"
                + "<AdaptationSet id=\"1\" contentType=\"video\" mimeType=\"video/mp4\">"
                + "<Representation id=\"v360\" bandwidth=\"700000\" width=\"640\" height=\"360\" codecs=\"avc1.42c01e\"><BaseURL>360p.mp4</BaseURL></Representation>"
                + "<Representation id=\"v720\" bandwidth=\"2000000\" width=\"1280\" height=\"720\" codecs=\"avc1.42c01f\"><BaseURL>720p.mp4</BaseURL></Representation>"
                + "</AdaptationSet><AdaptationSet id=\"2\" contentType=\"text\" mimeType=\"text/vtt\" lang=\"ko\">"
                + "<Representation id=\"t-ko\" bandwidth=\"256\"><BaseURL>ko.vtt</BaseURL></Representation></AdaptationSet></Period></MPD>";
        PlaybackPlayer player = new PlaybackPlayer();
        player.setMediaLoader(new TextSourceLoader(new MpdSourceLoader()));   // the MPD text read into an MpdSource and loaded
        player.setSource(new TextSource(mpd));
        player.play();
        // Only loading is awaited, not playing.
        waitFor("the MPD loaded", () -> player.getMedia() != null);
        Media media = player.getMedia();
        // The PT60S duration becomes 60_000 ms.
        assertEquals(60_000L, media.getDurationMs());
        List<String> tracks = media.getStreams().stream().map(MediaStream::getTrack).map(Track::getId).collect(Collectors.toList());
        assertEquals(List.of("v720", "v360"), tracks);                  // the highest resolution first
        assertEquals("ko", media.getTextTracks().get(0).getLanguage());
        // The subtitle's URI is the manifest's BaseURL joined with ko.vtt.
        assertEquals("https://apis.naver.com/stub-media/dash/vid-dash-1/ko.vtt", media.getTextTracks().get(0).getUri().toString());
        List<Long> beacons = media.getApiRequest().getTrackings().stream().map(MediaTracking::getOffsetMs).collect(Collectors.toList());
        // Presentation times 2 and 5 at timescale 1 become offsets of 2_000 and 5_000 ms.
        assertEquals(List.of(2_000L, 5_000L), beacons);
        player.release();
    }

    /** Runs the main looper until the Single answers (its result comes on the main thread). */
    private static <T> T await(Single<T> single) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        // A null success value would look like no answer, so it would wait out all the rounds and
        // then fail.
        waitFor("an answer", () -> value.get() != null || error.get() != null);
        // An error is rethrown as an AssertionError carrying it as the cause.
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // Up to 300 rounds, each moving the main looper 50 ms forward and sleeping 10 ms, so at
        // most 15 s of looper time; an interrupt is restored and the loop goes on.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The final check fails with "waited for" and the description when the condition never
        // held.
        assertTrue("waited for " + what, condition.getAsBoolean());
    }
}
