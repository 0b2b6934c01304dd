/*
 * JUnit tests under Robolectric for what surrounds playback: analytics delivered to listeners, QoE
 * and play-count reports sent from a factory-made player, and detection of an installed screen
 * recorder. They also cover the offline path, where PreLoader fills a SimpleCache that is read
 * back with no upstream and PrismDownloaderFactory stores a download that is played back. Most
 * tests start the stub servers, note how many requests the stub media server has logged for a
 * path, act, and compare against that baseline. Players are driven by loops that idle the main
 * looper in 50 ms steps and sleep 10 ms, bounded by a round count. Listeners are dynamic proxies,
 * so only the callbacks of interest are recorded.
 */
package com.naver.prismplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.os.Looper;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.naver.prismplayer.analytics.AnalyticsListener;
import com.naver.prismplayer.download.DownloadMeta;
import com.naver.prismplayer.download2.PrismDownloaderFactory;
import com.naver.prismplayer.analytics.EventSnippet;
import com.naver.prismplayer.crypto.ScreenRecordingDetector;
import com.naver.prismplayer.player.EventListener;
import android.content.pm.PackageInfo;
import com.google.gson.JsonObject;
import stubs.QoeServer;
import com.naver.prismplayer.playback.PlaybackPlayer;
import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.player.PrismPlayerAnalyticsKt;

import app.cache.source.CacheUris;
import app.cache.source.DownloadSource;
import app.cache.source.DownloadTask;
import app.cache.source.PreLoader;
import stubs.MediaServer;
import stubs.StubServers;

/** The player's periphery: P6, analytics of a playing stream; P8, a stream pre-loaded into the offline cache and read back from it
 * without the network, and a download stored offline and played back from the store. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPeripheryTest {
    /**
     * VID names the replay on the stub media server and is also the cache id and the vid expected
     * in reports; VOD is its playlist URL.
     */
    private static final String VID = "vid-replay-700106";
    private static final String VOD = "https://apis.naver.com/stub-media/vod/" + VID + "/playlist.m3u8";

    @Test
    public void preloadStoresTheClippedStreamAndReadsItBackOffline() throws Exception {
        StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        // A cache in its own directory with no eviction, so nothing pre-loaded is dropped before
        // the offline read.
        SimpleCache cache = new SimpleCache(new File(context.getCacheDir(), "preload"), new NoOpCacheEvictor(),
                new StandaloneDatabaseProvider(context));
        // Reads go through the cache to real HTTP, so fetched data is written into the cache as it
        // is read.
        CacheDataSource.Factory online = new CacheDataSource.Factory().setCache(cache)
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());

        // the first 6 s of the replay: three 2 s segments of each rendition
        int earlier = MediaServer.received("/stub-media/vod/" + VID + "/360p/").size();
        // The source covers 0 to 6000 ms of the replay and reads through the online factory; the
        // task made from it is run by a PreLoader built with 2.
        DownloadTask task = DownloadTask.Companion.create(new DownloadSource(VID, Uri.parse(VOD), 0L, 6_000L, online, System.currentTimeMillis()));
        new PreLoader(2).execute(task);
        // Blocks for the task's result for at most 60 s; Success is a singleton object, compared
        // by equals.
        assertEquals(DownloadTask.TaskResult.Success.INSTANCE, task.get(60, TimeUnit.SECONDS));

        List<String> all = MediaServer.received("/stub-media/vod/" + VID + "/360p/");
        // Only requests logged since the baseline count, so earlier fetches of the same rendition
        // do not affect the checks.
        List<String> received = all.subList(earlier, all.size());
        assertTrue(received.toString(), received.stream().anyMatch(r -> r.contains("/360p/index.m3u8")));
        // With 2 s segments numbered from 0, segment 2 spans 4 to 6 s, the last inside the clip,
        // while 5.ts spans 10 to 12 s and lies past it.
        assertTrue(received.toString(), received.stream().anyMatch(r -> r.contains("/360p/2.ts")));
        assertFalse("segments past the clip stay on the server: " + received,
                received.stream().anyMatch(r -> r.contains("/360p/5.ts")));

        // offline: no upstream, the segment comes from the cache under the key the downloader stored it with
        int before = MediaServer.received("/360p/0.ts").size();
        Uri segment = Uri.parse("https://apis.naver.com/stub-media/vod/" + VID + "/360p/0.ts");
        // With no upstream, a cache miss cannot be filled from the network, so every byte read
        // must come from the cache.
        CacheDataSource offline = new CacheDataSource(cache, null);
        // The key must match the one the downloader stored the segment under, derived here by
        // keyFromUri from the uri and VID; any other key would miss the cache.
        offline.open(new DataSpec.Builder().setUri(segment).setKey(CacheUris.INSTANCE.keyFromUri(segment, VID)).build());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = offline.read(buffer, 0, buffer.length)) != -1) bytes.write(buffer, 0, n);
        offline.close();
        byte[] ts = bytes.toByteArray();
        // MPEG-TS is a run of 188-byte packets each starting with the sync byte 0x47, so bytes 0
        // and 188 are both checked, which needs more than 188 bytes.
        assertTrue("an MPEG-TS segment: " + ts.length + " bytes", ts.length > 188 && ts[0] == 0x47 && ts[188] == 0x47);
        // An unchanged request count for the segment shows the read never reached the server.
        assertEquals(before, MediaServer.received("/360p/0.ts").size());
        // A SimpleCache locks its directory, so it is released to let the folder be opened again.
        cache.release();
    }

    @Test
    public void analyticsListenerOfAPlayingPlayerReceivesItsEvents() throws Exception {
        StubServers.start();
        List<String> events = new ArrayList<>();
        List<EventSnippet> snippets = new ArrayList<>();
        // One dynamic proxy answers every AnalyticsListener method; it records the method name and
        // snippet only when the first argument is an EventSnippet, and returns null for every
        // call.
        AnalyticsListener listener = (AnalyticsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsListener.class}, (proxy, method, args) -> {
                    // args is null for a method without parameters, so it is checked before
                    // args[0] is read.
                    if (args != null && args[0] instanceof EventSnippet) {
                        events.add(method.getName());
                        snippets.add((EventSnippet) args[0]);
                    }
                    return null;
                });
        PlaybackPlayer player = new PlaybackPlayer();
        PrismPlayerAnalyticsKt.addAnalyticsListener(player, listener);
        // The same playlist URL fills the three URI arguments of MediaSource2.
        player.setSource(new MediaSource2(VOD, VOD, VOD, new java.util.LinkedHashMap<>(), null, null, null));
        player.play();
        // Up to 300 rounds, until more than 2000 ms have played and at least one onProgress has
        // been recorded.
        for (int i = 0; i < 300 && !(player.getCurrentPosition() > 2000 && events.contains("onProgress")); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("onInit") && events.contains("onProgress"));
        // The latest snippet is expected to describe the still-playing player, its stream of this
        // video and a positive watching time.
        EventSnippet last = snippets.get(snippets.size() - 1);
        assertEquals(PrismPlayer.State.PLAYING, last.getPlayerState());
        assertTrue(String.valueOf(last.getMediaStream()), last.getMedia() != null && last.getMediaStream().getUri().toString().contains(VID));
        assertTrue("watched: " + last.getWatchingTimeMs(), last.getWatchingTimeMs() > 0);
        // onRelease is expected to arrive during release itself, since nothing is awaited before
        // the check.
        player.release();
        assertTrue(events.toString(), events.contains("onRelease"));
    }

    @Test
    public void aProgressivePreloadCancelledWhileItDownloadsStopsItsTransfer() throws Exception {
        // reading opens once the slow source serves its first byte; closed opens once a source
        // that had been opened is closed.
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        // a progressive file its server sends slowly: a byte every 20 ms, 500 bytes in all
        DataSource.Factory slow = () -> new BaseDataSource(true) {
            private Uri uri;
            private int sent;
            // Keeping the uri lets close tell an opened source from one never opened.
            @Override public long open(DataSpec spec) { uri = spec.uri; return C.LENGTH_UNSET; }
            @Override public int read(byte[] buffer, int offset, int length) throws IOException {
                // Ends after 500 bytes, which at 20 ms a byte is 10 s of transfer.
                if (sent == 500) return C.RESULT_END_OF_INPUT;
                reading.countDown();
                // An interrupt during the sleep is rethrown as InterruptedIOException, so
                // cancelling by interrupt ends the read with an IOException.
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new InterruptedIOException(); }
                buffer[offset] = 0;
                sent++;
                return 1;
            }
            @Override public Uri getUri() { return uri; }
            // Clearing uri makes a repeated close a no-op for the latch.
            @Override public void close() { if (uri != null) closed.countDown(); uri = null; }
        };
        Context context = RuntimeEnvironment.getApplication();
        SimpleCache cache = new SimpleCache(new File(context.getCacheDir(), "preload-cancel"), new NoOpCacheEvictor(),
                new StandaloneDatabaseProvider(context));
        // Every read goes upstream to the slow source, so this test starts no stub server.
        CacheDataSource.Factory factory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(slow);
        PreLoader preLoader = new PreLoader(2);
        // Queued under the id clip-3001, the same id cancel2 is given below.
        preLoader.enqueueSource(new DownloadSource("clip-3001", Uri.parse("https://apis.naver.com/stub-media/clip/clip-3001.mp4"),
                0L, 6_000L, factory, System.currentTimeMillis()));
        // The cancel comes only after the first byte was read, so it hits a running transfer
        // rather than a queued one.
        assertTrue("the transfer started", reading.await(10, TimeUnit.SECONDS));
        assertTrue(preLoader.cancel2("clip-3001"));
        // Three seconds is well short of the 10 s the whole file would take, so a close within it
        // means the transfer was stopped.
        assertTrue("the transfer stopped", closed.await(3, TimeUnit.SECONDS));
        cache.release();
    }

    @Test
    public void aDownloadIsStoredOfflineAndPlaysBackWithoutTheNetwork() throws Exception {
        StubServers.start();
        String id = "vid-clip-2001";
        String playlist = "https://apis.naver.com/stub-media/vod/" + id + "/144p/index.m3u8";
        // The request's data is the download's metadata as JSON: playlist uri, title and HLS
        // download type; fromByteArray reads it back below.
        byte[] data = ("{\"uri\":\"" + playlist + "\",\"title\":\"clip 2001\",\"downloadType\":\"HLS\"}").getBytes();
        DownloadRequest request = new DownloadRequest.Builder(id, Uri.parse(playlist)).setData(data).build();
        // download runs here on the test thread with no progress listener, before the checks that
        // follow.
        new PrismDownloaderFactory().createDownloader(request).download(null);
        // A request for segment 29 shows the download went well past the first segments.
        assertTrue(MediaServer.received("/vod/" + id + "/144p/29.ts").size() > 0);

        // Baseline of every request under this video's path, taken after the download; playback
        // must add none.
        int before = MediaServer.received("/vod/" + id + "/").size();
        PlaybackPlayer player = new PlaybackPlayer();
        player.setMediaLoader(new DownloadSourceLoader());
        // The id and metadata come from the same request that was downloaded, so the player is
        // pointed at that download.
        player.setSource(new DownloadMediaSource(request.id, DownloadMeta.fromByteArray(request.data)));
        player.play();
        // Up to 300 rounds, until 3000 ms have played.
        for (int i = 0; i < 300 && player.getCurrentPosition() < 3000; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(PrismPlayer.State.PLAYING, player.getState());
        assertTrue("position " + player.getCurrentPosition(), player.getCurrentPosition() >= 3000);
        // An unchanged count under the video's path shows playback read only from the store.
        assertEquals("played from the store: " + MediaServer.received("/vod/" + id + "/"), before, MediaServer.received("/vod/" + id + "/").size());
        player.release();
    }

    @Test
    public void aDownloadOfASmoothStreamWithoutMetaFailsWhenItRuns() throws Exception {
        // A Smooth Streaming manifest URL with no data, so the request carries no download
        // metadata.
        DownloadRequest request = new DownloadRequest.Builder("ss-2001",
                Uri.parse("https://apis.naver.com/stub-media/vod/vid-clip-2001/stream.ism/manifest")).build();
        // The factory still returns a downloader; the failure is expected only once download runs.
        com.google.android.exoplayer2.offline.Downloader downloader = new PrismDownloaderFactory().createDownloader(request);
        try {
            downloader.download(null);
            // Reached only if download returned normally; an AssertionError is not an
            // UnsupportedOperationException, so it escapes the catch and fails the test.
            throw new AssertionError("a smooth stream has no offline downloader");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void qoeAndPlayCountReportsReachTheirServersFromAPlayerMadeByTheFactory() throws Exception {
        StubServers.start();
        // Baselines for the three report kinds, so only reports from this playback are counted.
        int qoeBefore = QoeServer.reports().size();
        int countBefore = MediaServer.pctReports("count").size();
        int timeBefore = MediaServer.pctReports("playtime").size();
        // the replay's play info as the live-commerce API hands it over: it names the play-count and play-time APIs
        String playback;
        // A plain URL connection closed by try-with-resources; the playback field is itself a JSON
        // string, parsed again below into PlayInfo.
        try (java.io.InputStream in = new java.net.URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=" + VID).openStream()) {
            playback = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().get("playback").getAsString();
        }
        // A player built by the factory, which this test expects to send the QoE and play-count
        // reports.
        PlaybackPlayer player = (PlaybackPlayer) new DefaultPlayerFactory().create(RuntimeEnvironment.getApplication(), null);
        player.setMediaLoader(new CastMediaLoader());
        // The playback JSON becomes a PlayInfo, wrapped as a PlayInfoMediaSource and turned into a
        // Source by toSource.
        player.setSource(SourceExtensionsKtKt.toSource(new PlayInfoMediaSource(
                com.naver.prismplayer.api.GsonPoolKt.parseJson(playback, com.naver.prismplayer.api.playinfo.PlayInfo.class))));
        player.play();
        // Up to 600 rounds, 30 s virtual and 6 s real, and it keeps going until a new QoE report
        // and a new count report have both arrived.
        for (int i = 0; i < 600 && (QoeServer.reports().size() == qoeBefore || MediaServer.pctReports("count").size() == countBefore); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        List<JsonObject> reports = QoeServer.reports();
        assertTrue(QoeServer.received().toString(), reports.size() > qoeBefore);
        // tt of the latest QoE report is expected to be quality.
        assertEquals("quality", reports.get(reports.size() - 1).get("tt").getAsString());
        List<JsonObject> counts = MediaServer.pctReports("count");
        // Exactly one more count report: the single play is counted once.
        assertEquals(MediaServer.received("/pct/").toString(), countBefore + 1, counts.size());
        assertEquals(VID, counts.get(counts.size() - 1).get("vid").getAsString());
        player.release();                                           // the watched time is reported with the release
        // Only sleeps, without idling the looper, up to 200 rounds of 10 ms, or 2 s, for the
        // play-time report.
        for (int i = 0; i < 200 && MediaServer.pctReports("playtime").size() == timeBefore; i++) Thread.sleep(10);
        // get(timeBefore) is the first play-time report after the baseline; its first entry in
        // infos is checked.
        JsonObject time = MediaServer.pctReports("playtime").get(timeBefore).getAsJsonArray("infos").get(0).getAsJsonObject();
        assertEquals(VID, time.get("vid").getAsString());
        assertTrue(time.toString(), time.get("wt").getAsLong() >= 3000);
    }

    @Test
    public void aScreenRecorderInstalledWhilePlayingIsReportedToThePlayersListeners() throws Exception {
        StubServers.start();
        PackageInfo recorder = new PackageInfo();
        recorder.packageName = "com.example.screenrecorder";
        // A fake package installed through Robolectric's package manager shadow; its name is also
        // in the detector's list below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(recorder);
        List<Object> detected = new ArrayList<>();
        List<Object> stopped = new ArrayList<>();
        EventListener listener = (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventListener.class}, (proxy, method, args) -> {
                    // The method name is checked first, so args[0] is read only for onPrivateEvent
                    // calls; args[0] is the event name and args[1] the payload kept.
                    if (method.getName().equals("onPrivateEvent") && ScreenRecordingDetector.EVENT_SCREEN_RECORDING_DETECTED.equals(args[0])) detected.add(args[1]);
                    if (method.getName().equals("onPrivateEvent") && ScreenRecordingDetector.EVENT_SCREEN_RECORDING_STOPPED.equals(args[0])) stopped.add(args[1]);
                    return null;
                });
        PlaybackPlayer player = new PlaybackPlayer();
        player.addEventListener(listener);
        // The detector is given the player, true and two package names, only the second of which
        // is installed; it is added as an analytics listener, and its findings are expected at the
        // player's EventListener.
        PrismPlayerAnalyticsKt.addAnalyticsListener(player, new ScreenRecordingDetector(player, true, java.util.Arrays.asList("com.other.app", recorder.packageName)));
        player.setSource(new MediaSource2(VOD, VOD, VOD, new java.util.LinkedHashMap<>(), null, null, null));
        player.play();
        for (int i = 0; i < 300 && detected.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Exactly one detection, naming the installed recorder and not com.other.app.
        assertEquals(java.util.Collections.singletonList(recorder.packageName), detected);
        // removed while the player takes a new video, it is reported stopped once that one plays
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(recorder.packageName);
        player.setSource(new MediaSource2(VOD, VOD, VOD, new java.util.LinkedHashMap<>(), null, null, null));
        player.play();                                              // the detector checks again at most every 5 s
        // Up to 1000 rounds, 50 s virtual and 10 s real, leaving room for the detector's re-check
        // interval.
        for (int i = 0; i < 1000 && stopped.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(java.util.Collections.singletonList(recorder.packageName), stopped);
        player.release();
    }
}
