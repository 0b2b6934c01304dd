// Stand-in for the external crash-log SDK's ProtocolFactory (com.navercorp.nelo2.android), which is
// not served: it only names the transport the report server is reached by.
package com.navercorp.nelo2.android;

public abstract class ProtocolFactory {
    /** URL scheme used when the report server is given without one. */
    public abstract String scheme();
}
