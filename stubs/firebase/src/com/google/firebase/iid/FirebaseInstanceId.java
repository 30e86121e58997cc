// Stand-in for Firebase Instance ID (no registry serves it for the support library): there is no
// Google Play services here, so, as on a device without the service, no token has been issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token, or null while none has been issued. */
    public String getToken() {
        return null;
    }
}
