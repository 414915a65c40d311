/*
 * Small file-system helpers: an existence check that tolerates exceptions, a flat listing of a
 * directory's paths, an image-extension test and a recursive delete. Failures are printed and
 * turned into false or an empty list instead of being thrown.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	/**
	 * A null path also makes the File constructor throw, and that too ends here as false.
	 */
	public static boolean exists(String path) {//没有权限时返回false
		boolean flag = false;
		try {
			flag = new File(path).exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Lists only direct children, not recursively; a missing path, a plain file or an unreadable
	 * directory gives an empty list.
	 */
	public static List<String> listFilePaths(String dir) {
        List<String> paths = new ArrayList<String>();
        try {
            File file = new File(dir);
            File[] files = file.listFiles();
            if(files != null) {
                for(int index = 0; index < files.length; index++) {
                    paths.add(files[index].getPath());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return paths;
    }
	private static boolean isImageFile(String path) {
        // Takes the text after the last dot, lowercased; with no dot, lastIndexOf is -1, so the
        // whole path is compared. Example: "pic/A.PNG" gives "png" and returns true.
        String format = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        if(format.equals("jpg") || format.equals("gif") || format.equals("png") || format.equals("jpeg") || format.equals("bmp")) {
            return true;
        }
        return false;
    }
	
	/**
	 * Deletes depth first, because File.delete removes a directory only when it is empty. Each
	 * entry is first renamed by appending the current millisecond time to its path; if the rename
	 * fails, the entry is deleted under its original name instead.
	 */
	public static void deleteRecursively(File file) {
        if(file.exists()) {
            if(file.isFile()) { 
                // 重命名待删除文件，以免在删除的过程中，其他使用者继续对其进行操作
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis()); 
                (file.renameTo(to) ? to : file).delete();
                return;
            } else if(file.isDirectory()) {
                File[] files = file.listFiles();
                // An empty or unlistable directory is removed at once, without recursion.
                if(files == null || files.length == 0) {
                    // 重命名待删除目录，以免在删除的过程中，其他使用者继续对其进行操作
                    File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    (file.renameTo(to) ? to : file).delete();
                    return;
                }
                for(File f : files) {
                    deleteRecursively(f);
                }
                // 重命名待删除目录，以免在删除的过程中，其他使用者继续对其进行操作
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                (file.renameTo(to) ? to : file).delete();
            }
        }
    }
	
}
