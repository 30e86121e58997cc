// Stand-in for ExoPlayer 2.7 (no registry serves that API): only the members the app calls; it plays nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Keeps the media it is given and its play state. */
public class SimpleExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady && !released;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void release() {
        released = true;
        mediaSource = null;
    }

    /** The media last prepared (stand-in only: lets a test see what the player was given). */
    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
