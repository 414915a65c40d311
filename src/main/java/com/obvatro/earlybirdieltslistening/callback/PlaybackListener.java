package com.obvatro.earlybirdieltslistening.callback;

/**
 * Playback events that MediaService reports to its registered listeners.
 */
public interface PlaybackListener {
    public void onStarted();

    public void onPaused();

    public void onStopped();

    public void onCompleted();

    public void onChangeMusic();
}
