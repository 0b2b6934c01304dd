// Stand-in for com.android.installreferrer.api.InstallReferrerClient (installreferrer is not served): only the
// members the app calls. There is no Play Store here: the referrer is the one this machine was installed with,
// read from the system property "installreferrer.referrer" (empty when none).
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int FEATURE_NOT_SUPPORTED = 2;
    public static final int DEVELOPER_ERROR = 3;
    public static final int SERVICE_DISCONNECTED = -1;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public abstract void endConnection();

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new LocalClient();
        }
    }

    private static final class LocalClient extends InstallReferrerClient {
        private boolean connected;

        @Override
        public void startConnection(final InstallReferrerStateListener listener) {
            connected = true;
            // This always reports OK, unlike the Play library, which can answer
            // SERVICE_UNAVAILABLE or FEATURE_NOT_SUPPORTED when the Play Store service cannot
            // serve it.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(OK));
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws RemoteException {
            if (!connected) {
                throw new RemoteException("not connected");
            }
            return new ReferrerDetails(System.getProperty("installreferrer.referrer", ""));
        }

        @Override
        public void endConnection() {
            connected = false;
        }
    }
}
