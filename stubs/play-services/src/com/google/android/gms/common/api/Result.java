// Stand-in for play-services-base's Result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
