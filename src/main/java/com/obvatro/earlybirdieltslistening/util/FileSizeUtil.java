/*
 * Measures files and directories on disk and formats byte counts for display. getDirSize and
 * countFiles walk a directory tree recursively, and formatSize turns a byte count into a
 * two-decimal string with a B, K, M or G unit.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeUtil {
//取得文件大小
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        // A missing file is created empty as a side effect and reported as size 0.
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
            System.out.println("文件不存在");
        }
        return size;
    }
    //取得文件夹大小 递归
    public static long getDirSize(File file) throws Exception {

        long size = 0;
        File flist[] = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, and that case counts
        // as size 0.
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    //转换文件大小
    public static String formatSize(long size) {
        // Uses 1024-based thresholds. Example: 1536 is at least 1024 but below 1048576, so it
        // prints 1536/1024 as "1.50K".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "M";
        } else {
            return df.format((double) size / 1073741824) + "G";
        }
    }
    //递归求取目录文件个数
    public static long countFiles(File f) {
        long count = 0;
        File temp[] = f.listFiles();
        if (temp == null) return count;
        // Starts from the number of direct entries, then for each subdirectory adds its count and
        // subtracts one for the directory entry itself, so only non-directory files are counted.
        // Example: 2 files plus a subfolder holding 3 files gives 3, then 3 + 3 - 1 = 5.
        count = temp.length;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].isDirectory()) {
                count = count + countFiles(temp[i]);
                count--;
            }
        }
        return count;

    }
}
