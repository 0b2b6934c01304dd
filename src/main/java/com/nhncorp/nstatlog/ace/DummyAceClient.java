/*
 * An AceClient that sends nothing: request only logs a warning. Its constructor passes a null
 * Context, an empty ClientInfo and no executor. It overrides setComponentsFromContext and
 * buildUserAgent so that building the parent never touches the Context.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.util.Log;

import com.nhncorp.nstatlog.ClientInfo;

public class DummyAceClient extends AceClient {
    private static final String TAG = "DummyAceClient";

    public DummyAceClient() {
        super(null, "", new ClientInfo(), null, false);
    }

    @Override
    protected String buildUserAgent(ClientInfo clientInfo) {
        return "";
    }

    @Override
    public void request(AceFields fields) {
        Log.w(TAG, "dummy aceClient");
    }

    @Override
    protected void setComponentsFromContext(Context context) {
        // do nothing
    }

}
