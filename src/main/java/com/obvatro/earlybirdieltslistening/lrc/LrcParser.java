/*
 * Parses a GBK-encoded LRC file into the static lrcLines, which LrcIndexBean reads. Each time tag
 * becomes its own entry in a temporary TreeMap keyed by milliseconds, so entries are sorted and a
 * repeated time keeps the later line. A second pass re-keys them 0..n-1 in time order. lrcLines is
 * cleared and rebuilt on every call.
 */
package com.obvatro.earlybirdieltslistening.lrc;

import android.content.Context;
import android.util.Log;

import com.obvatro.earlybirdieltslistening.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser {
	public static TreeMap<Integer, LrcLine> lrcLines = new TreeMap<Integer, LrcLine>();// 当前lrc中所有歌词行对象集合
	public static boolean hasLrc = false;
	Context context;

	public static boolean parseLrc(String filePath) {
		TreeMap<Integer, LrcLine> lrcDatas = new TreeMap<Integer, LrcLine>();
		try {
			File lrcFile = new File(filePath);
			// Only checks that the path is a regular file. A missing file returns false and
			// empties lrcLines.
			hasLrc = lrcFile.isFile();
			if (!hasLrc) {
				lrcLines.clear();
				return hasLrc;
			}
			FileInputStream fis = new FileInputStream(lrcFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis,
					"GBK"));
			String line = "";
			Pattern p = Pattern.compile("\\d{2}");// 匹配两位数字
			while ((line = br.readLine()) != null) {
				// 去掉"["，将"]"替换为分隔符@
				line = line.replace("[", "").replace("]", "@");
				String times[] = line.split("@");
				// A line of only tags, such as [00:12.34], splits to ["00:12.34"] because split
				// drops the trailing empty string, so every tag gets empty text.
				if (line.endsWith("@")) {
					// 遍历时间标签
					for (int i = 0; i < times.length; i++) {
						// 00:12.34 becomes 00@12@34 and splits into minutes, seconds and
						// hundredths; [ti:Title] yields only two parts and is skipped.
						String t[] = times[i].replace(":", ".")
								.replace(".", "@").split("@");
						Matcher m = p.matcher(t[0]);
						if (t.length != 3 || !m.matches()) {
							continue;
						}
						int min = Integer.parseInt(t[0]);// 分
						int sec = Integer.parseInt(t[1]);// 秒
						int mil = Integer.parseInt(t[2]);// 百分秒
						// For example 00:12.34 gives 0 + 12000 + 340 = 12340 ms.
						int currentTime = min * 60 * 1000 + sec * 1000 + mil
								* 10;// 当前歌词时间（毫秒）
						LrcLine lrcLine = new LrcLine();
						lrcLine.beginTime = currentTime;
						lrcLine.lrc = "";
						lrcDatas.put(currentTime, lrcLine);
					}
				} else {
					// Otherwise the text after the last ] is shared by every tag before it:
					// [00:01.00][00:30.00]Hi yields two entries with the text Hi.
					String lrcContent = times[times.length - 1];
					// 遍历时间标签
					for (int i = 0; i < times.length - 1; i++) {
						String t[] = times[i].replace(":", ".")
								.replace(".", "@").split("@");
						Matcher m = p.matcher(t[0]);
						if (t.length != 3 || !m.matches()) {
							continue;
						}
						int min = Integer.parseInt(t[0]);// 分
						int sec = Integer.parseInt(t[1]);// 秒
						int mil = Integer.parseInt(t[2]);// 百分秒
						int currentTime = min * 60 * 1000 + sec * 1000 + mil
								* 10;// 当前歌词时间（毫秒）
						LrcLine lrcLine = new LrcLine();
						lrcLine.beginTime = currentTime;
						lrcLine.lrc = lrcContent;
						Log.i("lrcContenet", lrcContent);
						lrcDatas.put(currentTime, lrcLine);
					}
				}
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached even after a read or parse error, such as non-numeric hundredths, so entries
		// gathered before it are still stored while hasLrc stays true.
		try {
			lrcLines.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

		Iterator<Integer> iter = lrcDatas.keySet().iterator();
		LrcLine oldval = null;
		int index = 0;
		// Each entry is stored one step late, once the next begin time is known: begins of 12340
		// and 15000 give endTime 14990 and timeline 2650.
		while (iter.hasNext()) {
			try {
				LrcLine val = lrcDatas.get(iter.next());
				if (oldval == null)
					oldval = val;
				else {
					// 将上一句的结束时间 设置为下一句开始时间（毫秒）-10
					oldval.timeline = val.beginTime - oldval.beginTime - 10;
					oldval.endTime = val.beginTime - 10;
					lrcLines.put(index, oldval);
					index++;
					oldval = val;
				}
				// The final entry has no successor and is stored as is; a file with one entry
				// takes this path at once.
				if (!iter.hasNext()) {
					lrcLines.put(index, val);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 循环打印一下看每一个歌词对象是否创建成功
		Iterator<Integer> it = lrcLines.keySet().iterator();
		while (it.hasNext()) {
			int id = it.next();
			LrcLine lrcLine = lrcLines.get(id);
			Logger.debug("lrc", "歌词object=" + lrcLine.toString());
		}
		// Reports only that the file exists: an empty or unreadable file still returns true with
		// lrcLines empty.
		return hasLrc;
	}

}
