/*
 * Parses a GBK-encoded lyrics file holding a title tag, a line with two time tags, a plain line
 * and a line with no text, then checks the parsed lines and their times. It also checks how
 * LrcIndexBean.SelectIndex maps play times to line indexes, before and after a failed parse of a
 * missing file empties the list.
 */
package com.obvatro.earlybirdieltslistening.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvatro.earlybirdieltslistening.bean.LrcIndexBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {
    @Test
    public void gbkLinesWithSeveralTagsOtherTagsAndIndexEdges() throws Exception {
        File f = File.createTempFile("lesson", ".lrc");
        // Written as GBK so the Chinese text only comes back right if the parser reads it as GBK.
        Files.write(f.toPath(), "[ti:Lesson]\n[00:01.00][00:05.00]你好 hello\n[00:03.50]world\n[00:07.00]\n".getBytes("GBK"));
        assertTrue(LrcParser.parseLrc(f.getPath()));
        // Four entries: the two-tag line counts twice, the title tag counts for none, and the
        // entries come out sorted by time.
        assertEquals(4, LrcParser.lrcLines.size());
        assertEquals("你好 hello", LrcParser.lrcLines.get(0).lrc);
        assertEquals(2490, LrcParser.lrcLines.get(0).timeline);
        assertEquals(3490, LrcParser.lrcLines.get(0).endTime);
        assertEquals("world", LrcParser.lrcLines.get(1).lrc);
        // Index 2 is the second copy of the first line, at the 5.00 tag.
        assertEquals(5000, LrcParser.lrcLines.get(2).beginTime);
        assertEquals("", LrcParser.lrcLines.get(3).lrc);
        assertEquals(0, LrcParser.lrcLines.get(3).timeline);
        LrcIndexBean index = new LrcIndexBean();
        // 3499 still maps to the first line and 3500 to the line tagged 3.50; any time from the
        // last tag on gives the last index, 3.
        assertEquals(0, index.SelectIndex(0));
        assertEquals(0, index.SelectIndex(3499));
        assertEquals(1, index.SelectIndex(3500));
        assertEquals(3, index.SelectIndex(7000));
        assertEquals(3, index.SelectIndex(60000));

        assertFalse(LrcParser.parseLrc(f.getPath() + ".missing"));
        // A failed parse leaves the line list empty, and SelectIndex then gives 0 for any time.
        assertEquals(0, LrcParser.lrcLines.size());
        assertEquals(0, index.SelectIndex(5000));
    }
}
