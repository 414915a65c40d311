/*
 * Maps a playback time in milliseconds to the index of the current lyric line in the shared
 * LrcParser.lrcLines.
 */
package com.obvatro.earlybirdieltslistening.bean;

import com.obvatro.earlybirdieltslistening.lrc.LrcParser;

public class LrcIndexBean {

	private int lrcIndex = 0;

	public int SelectIndex(long time) {
		if (!LrcParser.hasLrc) {
			return 0;
		}
		int index = 0;
		// Counts the lines already begun: begin times 0, 5000 and 9000 at time 6000 give a count
		// of 2 and index 1, and earlier times clamp to 0.
		for (int i = 0; i < LrcParser.lrcLines.size(); i++) {
			if (LrcParser.lrcLines.get(i).beginTime <= time) {
				index++;
			}
		}
		lrcIndex = index - 1;
		if (lrcIndex < 0) {
			lrcIndex = 0;
		}
		return lrcIndex;
	}

	public int getLrcIndex() {
		return lrcIndex;
	}

}
