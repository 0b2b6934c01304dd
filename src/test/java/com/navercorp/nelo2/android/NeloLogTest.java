/*
 * Checks that error and fatal events logged through NeloLog under one instance name reach the stub
 * log collector, read back through LogCollectorServer.events(), with the custom messages and init
 * arguments as fields. Each test starts the stub servers and re-inits the same instance. The first
 * test flushes and polls until both events arrive. The second puts a 4 s delay on the collector
 * and times NeloLogger.handleCrash against a 3 s bound.
 */
package com.navercorp.nelo2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import nelo.logger.NeloLogger;

import stubs.LogCollectorServer;
import stubs.StubServers;

/** P10: a log line and a crash reach the crash-log collector with their fields, sent the way the player's NeloLogger calls NeloLog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NeloLogTest {
    /**
     * Passed both as instance name and as project token, so the project_token assertion checks
     * that the init argument reaches the event.
     */
    private static final String INSTANCE = "neonplayer-android";

    @Test
    public void logAndCrashReachTheCollector() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Version "1.2.5" and user "viewer01" come back as project_version and UserId below.
        NeloLog.initWithInstanceName(INSTANCE, app, "log-collector.example/_store", new HTTPSFactory(), INSTANCE, "1.2.5", "viewer01");
        // Put after init on the same instance name; each pair is expected as a top-level field of
        // the error event.
        NeloLog.putCustomMessage(INSTANCE, "AppName", "byapps");
        NeloLog.putCustomMessage(INSTANCE, "PlayerId", "player-7");
        NeloLog.putCustomMessage(INSTANCE, "Tag", "PrismPlayer");
        // A null throwable gives a plain log line; only the fatal call below carries an exception
        // for the Exception and Location fields.
        NeloLog.errorWithInstanceName(INSTANCE, null, "PLAYBACK_ERROR", "source failed to load");
        NeloLog.fatalWithInstanceName(INSTANCE, new IllegalStateException("decoder died"), "CRASH", "player crashed");

        JsonObject log = null, crash = null;
        // At most 100 rounds of flush plus a 100 ms sleep, about 10 s, ending early once both
        // bodies are matched; each round rescans every event received so far.
        for (int i = 0; i < 100 && (log == null || crash == null); i++) {
            NeloLog.flush(INSTANCE);
            Thread.sleep(100);
            List<JsonObject> events = LogCollectorServer.events();
            for (JsonObject e : events) {
                if ("source failed to load".equals(str(e, "body"))) log = e;
                if ("player crashed".equals(str(e, "body"))) crash = e;
            }
        }
        // The raw posts go into the failure text so a missing event can be told apart from one
        // with a different body.
        assertNotNull("log line not received: " + LogCollectorServer.posts(), log);
        assertNotNull("crash not received: " + LogCollectorServer.posts(), crash);
        assertEquals("ERROR", str(log, "logLevel"));
        assertEquals("PLAYBACK_ERROR", str(log, "errorCode"));
        assertEquals("byapps", str(log, "AppName"));
        assertEquals("player-7", str(log, "PlayerId"));
        assertEquals("viewer01", str(log, "UserId"));
        assertEquals(INSTANCE, str(log, "project_token"));
        assertEquals("1.2.5", str(log, "project_version"));
        // logTime and sendTime only need to be present, and NeloInstallID only non-empty, so no
        // fixed value is asserted.
        assertTrue(log.toString(), log.has("logTime") && log.has("sendTime") && !str(log, "NeloInstallID").isEmpty());
        assertEquals("FATAL", str(crash, "logLevel"));
        assertTrue(crash.toString(), str(crash, "Exception").contains("IllegalStateException: decoder died"));
        // The exception is built inside this test class, so its stack trace names NeloLogTest.
        assertTrue(crash.toString(), str(crash, "Location").contains("NeloLogTest"));
    }

    /** A crash flushed while the collector is slow lets the crashing thread go on after its 2 s wait; the crash still arrives. */
    @Test
    public void aCrashFlushedWhileTheCollectorIsSlowReturnsAfterItsWait() throws Exception {
        StubServers.start();
        NeloLog.initWithInstanceName(INSTANCE, RuntimeEnvironment.getApplication(), "log-collector.example/_store", new HTTPSFactory(), INSTANCE, "1.2.5", "viewer01");
        NeloLogger logger = new NeloLogger.Builder("https://log-collector.example/_store", INSTANCE, "1.2.5").build();
        // The 4000 ms delay is longer than the 3000 ms bound, so the test passes only if
        // handleCrash returns before the send completes. The finally block puts the delay back to
        // 0.
        LogCollectorServer.setDelay(4000);
        try {
            long start = System.currentTimeMillis();
            logger.handleCrash("crashed while the collector is slow", new IllegalStateException("decoder died"));
            long waited = System.currentTimeMillis() - start;
            assertTrue("the crashing thread waited " + waited + " ms", waited < 3000);
            boolean received = false;
            // After handleCrash has returned, the crash must still arrive within about 10 s, so
            // sending has to carry on past the wait.
            for (int i = 0; i < 100 && !received; i++) {
                Thread.sleep(100);
                received = LogCollectorServer.events().stream().anyMatch(e -> "crashed while the collector is slow".equals(str(e, "body")));
            }
            assertTrue("crash not received: " + LogCollectorServer.posts(), received);
        } finally {
            LogCollectorServer.setDelay(0);
        }
    }

    /**
     * Missing keys and JSON nulls both give "", so a missing field fails an equality check or the
     * isEmpty test instead of throwing.
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
