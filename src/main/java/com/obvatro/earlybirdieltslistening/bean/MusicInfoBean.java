/*
 * Carries a track's title, book name, MP3 path, lyric path and playing flag, the same five values
 * MusicStateListener.onMusicChanged receives. The strings default to empty and isPlaying to false,
 * so a fresh instance never returns null.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class MusicInfoBean {
    private String callback_title = "";
    private String callback_bookname = "";
    private String callback_path_mp3 = "";
    private String callback_path_lrc = "";
    private boolean isPlaying = false;

    public String getCallback_title() {
        return callback_title;
    }

    public void setCallback_title(String callback_title) {
        this.callback_title = callback_title;
    }

    public String getCallback_bookname() {
        return callback_bookname;
    }

    public void setCallback_bookname(String callback_bookname) {
        this.callback_bookname = callback_bookname;
    }

    public String getCallback_path_mp3() {
        return callback_path_mp3;
    }

    public void setCallback_path_mp3(String callback_path_mp3) {
        this.callback_path_mp3 = callback_path_mp3;
    }

    public String getCallback_path_lrc() {
        return callback_path_lrc;
    }

    public void setCallback_path_lrc(String callback_path_lrc) {
        this.callback_path_lrc = callback_path_lrc;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }


}
