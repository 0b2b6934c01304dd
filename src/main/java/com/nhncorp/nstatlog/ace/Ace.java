/*
 * Holds one process-wide AceClient. It starts as a DummyAceClient that sends nothing until init
 * replaces it, and volatile makes the swap visible to all threads.
 */
package com.nhncorp.nstatlog.ace;

public class Ace {

    private static volatile AceClient client = new DummyAceClient();

    public static AceClient client() {
        return client;
    }

    public static void init(AceClient client) {
        Ace.client = client;
    }
}
