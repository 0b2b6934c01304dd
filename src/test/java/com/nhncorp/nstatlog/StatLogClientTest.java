package com.nhncorp.nstatlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nhncorp.nstatlog.ace.AceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import stubs.StubServers;
import stubs.ViewerServer;

/** P11: a stat-log event reaches the collector with its screen, category, action and app name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatLogClientTest {
    @Test
    public void eventIsSentToTheCollector() throws Exception {
        StubServers.start();
        AceClient client = new StatLogClientFactory(RuntimeEnvironment.getApplication(), "shoppinglivesolutionaos")
                .createAceClient("https://ace.naver.com", false);
        client.event("stat_log_test", "chat", "send");

        List<String> received = List.of();
        // This polls at most 100 times at 50 ms, about 5 s, and stops at the first poll that finds
        // a match.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(50);
            // Filtering on sn=stat_log_test keeps requests from other screens out of the count.
            received = ViewerServer.received("ace.naver.com/m?").stream().filter(r -> r.contains("sn=stat_log_test")).collect(Collectors.toList());
        }
        assertEquals(1, received.size());
        String request = received.get(0);
                // Parameters are matched as substrings, so their order in the query does not
                // matter.
                assertTrue(request, request.contains("e_cat=chat") && request.contains("e_act=send"));
        assertTrue(request, request.contains("app=shoppinglivesolutionaos"));
    }
}
