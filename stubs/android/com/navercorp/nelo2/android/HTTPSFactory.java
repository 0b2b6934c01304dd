// Stand-in for the external crash-log SDK's HTTPSFactory (com.navercorp.nelo2.android), which is
// not served: reports go over HTTPS.
package com.navercorp.nelo2.android;

public class HTTPSFactory extends ProtocolFactory {
    @Override
    public String scheme() {
        return "https";
    }
}
