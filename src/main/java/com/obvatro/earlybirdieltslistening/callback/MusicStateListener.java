/*
 * Callback receiving a track's title, book, MP3 and lyric paths, and its playing state.
 */
package com.obvatro.earlybirdieltslistening.callback;

public interface MusicStateListener {
    public void onMusicChanged(String title, String bookname,
                               String path_mp3, String path_lrc, boolean isPlaying);
}
