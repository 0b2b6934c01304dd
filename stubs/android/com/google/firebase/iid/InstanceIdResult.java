// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid is not served): only the members the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
