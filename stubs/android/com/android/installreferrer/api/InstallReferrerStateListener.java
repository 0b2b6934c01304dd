// Stand-in for com.android.installreferrer.api.InstallReferrerStateListener (installreferrer is not served).
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
