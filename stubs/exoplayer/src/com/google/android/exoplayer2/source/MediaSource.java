// Stand-in for ExoPlayer 2.7 (no registry serves that API): only the members the app calls; it plays nothing.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
