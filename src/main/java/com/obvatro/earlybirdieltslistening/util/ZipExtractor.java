/*
 * Extracts every entry of a zip archive under a target directory, decoding entry names as GBK.
 * Each entry's path is checked with isInside before anything is written. Directories are created,
 * and files are copied after their parent directory exists. An IOException or RuntimeException,
 * including a rejected path, stops extraction and yields false, and entries already written stay
 * on disk.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class ZipExtractor {
	/**
	 * Returns true only after every entry has been processed.
	 */
	public static boolean unzip(String zipPath, String targetPath) {
		org.apache.tools.zip.ZipFile zipFile = null;
		try {
			zipFile = new org.apache.tools.zip.ZipFile(
					zipPath, "GBK");

			File baseDir = new File(targetPath + "/");
			Enumeration<?> enumeration = zipFile.getEntries();
			while (enumeration.hasMoreElements()) {
				org.apache.tools.zip.ZipEntry entry = (org.apache.tools.zip.ZipEntry) enumeration.nextElement();
				String zipEntryName = entry.getName();
				// Entry names are joined to targetPath with a forward slash, so the last slash
				// always exists when the parent directory is derived below.
				String outPath = targetPath + "/" + zipEntryName;
				if (!isInside(baseDir, new File(outPath))) {
					throw new IOException("解压路径无效 - " + zipEntryName);
				}
				if (entry.isDirectory()) {
					System.out.println("正在创建解压目录 - " + zipEntryName);
					Logger.debug("lrm", "正在创建解压目录 - " + zipEntryName);
					File dir = new File(outPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					continue;
				} else {
					System.out.println("正在创建解压文件 - " + zipEntryName);
					Logger.debug("lrm", "正在创建解压目录 - " + zipEntryName);

					String outPathDir = outPath.substring(0,
							outPath.lastIndexOf("/"));
					File parentDir = new File(outPathDir);
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(targetPath + "/" + zipEntryName));
					BufferedInputStream bis = new BufferedInputStream(
							zipFile.getInputStream(entry));

					int readSize = 0;
					// Copies in 1024-byte chunks until read returns -1.
					byte[] buffer = new byte[1024];
					readSize = bis.read(buffer);
					while (readSize != -1) {
						bos.write(buffer, 0, readSize);
						readSize = bis.read(buffer);
					}
					bos.close();
					bis.close();
				}
			}

			zipFile.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// 提示解压失败
			Logger.error("lrm", "zip.e1=" + e.getMessage());
		} catch(RuntimeException e) {
			e.printStackTrace();
			Logger.error("lrm", "zip.e2=" + e.getMessage());
		} finally {
			org.apache.tools.zip.ZipFile.closeQuietly(zipFile);
		}
		return false;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator is appended so that a base of /data/out does not accept /data/output/x. With base
	 * /sdcard/a, entry ../b.txt resolves to /sdcard/b.txt and is rejected.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (path.equals(basePath)) {
			return true;
		}
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return path.startsWith(basePath);
	}
}
