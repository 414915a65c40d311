/*
 * Device memory and storage queries. getAvailableMemory reads free RAM through ActivityManager,
 * getTotalMemory parses the first line of /proc/meminfo, and isSdCardMounted checks the external
 * storage state.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存操作相关工具类
 */
public class MemoryUtils {
    /**
     * 获取系统可用内存
     *
     * @param context
     * @return
     */
    public static long getAvailableMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, so dividing by 1024 returns kilobytes.
        return mi.availMem / 1024;
    }

    /**
     * 获取系统总内存
     *
     * @return
     */
    public static long getTotalMemory() {
        String memoryLine = null;

        String dir = "/proc/meminfo";
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(dir);
            // Reads only the first line, which carries the total memory. The buffer size of 8
            // characters is just a read chunk size and does not limit the line length.
            br = new BufferedReader(fr, 8);
            memoryLine = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 取第一行中':'与'k'之间的数值
        return Integer.parseInt(
                memoryLine.substring(memoryLine.indexOf(':') + 1,
                        memoryLine.indexOf('k')).trim());
    }

    /**
     * SD卡是否正常挂载
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // Returns true only for the MEDIA_MOUNTED state; a read-only mount reports a different
        // state and returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
