/*
 * Static playback flags shared process-wide; both start false.
 */
package com.obvatro.earlybirdieltslistening.lrc;

public class PlaybackState {
	public static boolean isPlaying = false;
	public static boolean isPaused = false;

}
