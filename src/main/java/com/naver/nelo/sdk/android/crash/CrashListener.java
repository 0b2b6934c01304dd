/*
 * Callback contract with one method, onCrash, which receives a crash's Throwable.
 */
package com.naver.nelo.sdk.android.crash;

public interface CrashListener {
    void onCrash(Throwable crashException);
}
