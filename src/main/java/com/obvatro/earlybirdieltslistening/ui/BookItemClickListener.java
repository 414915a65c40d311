/*
 * Handles a tap on a lesson row by looking for its media on disk. A folder with files is played at
 * once, while a missing or empty folder sends the zip archive to be unzipped first; both routes
 * end in BookFragment's openMusicActivity.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import java.util.ArrayList;
import java.util.List;

class BookItemClickListener implements AdapterView.OnItemClickListener {
        final BookFragment fragment;

        BookItemClickListener(BookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                // Both paths come from the row's tag, e.g. tag "L1" gives MEDIA_DIR/L1.zip and
                // MEDIA_DIR/L1.
                String pathName_zip = AppConstants.MEDIA_DIR + "/" + fragment.items.get(position).getTag() + ".zip";
                String pathName_classdir = AppConstants.MEDIA_DIR + "/" + fragment.items.get(position).getTag();
                //检查文件夹是否存在
                boolean isExists = FileUtil.exists(pathName_classdir);
                Logger.debug("lrm", "文件夹" + pathName_classdir + "存在吗？" + isExists);
                List<String> path = new ArrayList<String>();
                //存在，展示数据
                if (isExists) {
                    path.addAll(FileUtil.listFilePaths(AppConstants.MEDIA_DIR + "/" + fragment.items.get(position).getTag()));
                    for (int i = 0; i < path.size(); i++) {
                        Logger.debug("lrm", "path1=" + path.get(i));
                    }
                    // An existing but empty folder counts as not extracted; path stays empty and
                    // the unzip task fills it later.
                    if (path.size() == 0) {
                        //解压
                        fragment.unzipBook(pathName_zip, pathName_classdir, position, path);
                    } else {
                        fragment.openMusicActivity(pathName_zip, pathName_classdir, position, path);
                    }
                    //不存在，解压
                } else {
                    //解压
                    fragment.unzipBook(pathName_zip, pathName_classdir, position, path);
                }
            } catch (RuntimeException e) {
                // A position outside the fragment's items ends here as an
                // IndexOutOfBoundsException.
                e.printStackTrace();
            }
        }
    }
