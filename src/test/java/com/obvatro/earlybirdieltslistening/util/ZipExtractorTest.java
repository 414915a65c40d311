/*
 * Checks ZipExtractor.unzip on archives built in a temporary folder. One has GBK names, a file
 * under a folder with no entry of its own, and a bare folder entry; the other has a middle entry
 * that points outside the target. The boolean result and the files left on disk show what unzip
 * wrote.
 */
package com.obvatro.earlybirdieltslistening.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A zip whose entry names are stored in GBK without the UTF-8 flag, as the lesson zips are. */
    File zip(String... namesAndTexts) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // Names are stored as GBK bytes and, with the language encoding flag off, are not
            // marked as UTF-8, so the extractor must read them as GBK to get them back.
            z.setEncoding("GBK");
            z.setUseLanguageEncodingFlag(false);
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                // A name ending in / is a folder entry with no data, so its text slot is skipped,
                // e.g. the "" after "empty/".
                if (!namesAndTexts[i].endsWith("/")) {
                    z.write(namesAndTexts[i + 1].getBytes(Charset.forName("GBK")));
                }
                z.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void gbkNamesAndFoldersWithoutTheirOwnEntryAreWritten() throws Exception {
        File out = tmp.newFolder("out");
        File z = zip("剑桥9/听力 1.lrc", "[00:01.00]你好", "empty/", "", "1.mp3", "ID3");
        assertTrue(ZipExtractor.unzip(z.getPath(), out.getPath()));
        assertArrayEquals("[00:01.00]你好".getBytes("GBK"), Files.readAllBytes(new File(out, "剑桥9/听力 1.lrc").toPath()));
        assertTrue(new File(out, "empty").isDirectory());
        assertArrayEquals("ID3".getBytes(), Files.readAllBytes(new File(out, "1.mp3").toPath()));
    }

    @Test
    public void anEntryLeavingTheTargetStopsTheRun() throws Exception {
        File out = tmp.newFolder("out");
        // Entries go in order: a.lrc existing and b.lrc missing show that unzip stops at the
        // escaping entry and keeps what it already wrote.
        File z = zip("a.lrc", "x", "../out2/evil.mp3", "y", "b.lrc", "z");
        assertFalse(ZipExtractor.unzip(z.getPath(), out.getPath()));
        assertTrue(new File(out, "a.lrc").exists());
        assertFalse(new File(out.getParentFile(), "out2/evil.mp3").exists());
        assertFalse(new File(out, "b.lrc").exists());
    }
}
