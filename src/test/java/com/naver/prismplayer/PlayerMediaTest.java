package com.naver.prismplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.naver.prismplayer.api.Gpop;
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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import stubs.MediaServer;
import stubs.StubServers;

/** The player's media jobs against the stand-in servers: P1 a live by its id, P13 remote config. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMediaTest {

    @Before
    public void servers() throws Exception {
        StubServers.start();
    }

    @Test
    public void liveByItsLiveIdPlaysAndItsStatusIsPolled() {
        PlaybackPlayer player = new PlaybackPlayer();
        player.setMediaLoader(new LiveMediaLoader2());
        player.setSource(new LiveSource2("700100"));
        player.play();
        waitFor("the live playing", () -> player.getState() == PrismPlayer.State.PLAYING);
        Media media = player.getMedia();
        assertTrue(media.isLive());
        assertEquals("https://apis.naver.com/stub-media/live/700100/playlist.m3u8", media.getStreams().get(0).getUri().toString());
        assertEquals(4, media.getStreams().size());                 // the adaptive stream and the three renditions
        assertEquals(LiveStatus.STARTED, media.getLiveMeta().getStatus());
        assertFalse(MediaServer.received("prismplayer-api.example/livecloud/lives/v2/700100/playback").isEmpty());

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
        provider.start(media);
        waitFor("a status poll", () -> !MediaServer.received("livecloud/lives/v2/700100/polling-status").isEmpty());
        assertEquals(List.of(LiveStatus.STARTED), seen);
        provider.stop(true);                                        // the broadcast played to its end
        assertEquals(List.of(LiveStatus.STARTED, LiveStatus.ENDED), seen);
        player.release();
    }

    @Test
    public void remoteConfigFromTheStandInChangesThePlaybackParams() {
        assertTrue(await(Gpop.INSTANCE.load()));
        assertFalse(MediaServer.received("prismplayer-api.example/gpop/real.json").isEmpty());
        PlaybackParams params = new PlaybackParams();
        Gpop.INSTANCE.updatePlaybackParams(params, true, 7, "shoppinglive");
        assertEquals(Long.valueOf(700_000L), params.getInitialBitrate());   // the service's override
        assertEquals(Integer.valueOf(480), params.getMaxResolution());
        assertEquals(Integer.valueOf(360), params.getInitialResolution());  // the wifi default
        assertEquals(9000, params.getReadTimeout());
        assertEquals(3, Gpop.INSTANCE.getLiveCallIntervalAtStarting());
        // GPOP's pop: requests to its API host go to the pop it names
        assertEquals("https://pop1.prismplayer-api.example/qoe/v1/policy",
                Gpop.INSTANCE.addPop(Uri.parse("https://prismplayer-api.example/qoe/v1/policy")).toString());
    }

    /** Runs the main looper until the Single answers (its result comes on the main thread). */
    private static <T> T await(Single<T> single) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        waitFor("an answer", () -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }
}
