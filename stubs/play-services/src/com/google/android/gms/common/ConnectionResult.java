// Stand-in for play-services-base's ConnectionResult (the Google Play services app is not here).
package com.google.android.gms.common;

public final class ConnectionResult {
}
