/*
 * Lists the listening lessons of one book section or test and opens them for playback. The content
 * string, shaped kind_number, selects the rows. onCreateView fills the shared items list from the
 * local database at once and, when online, posts a refresh that fetches the list from the server
 * in a background task. Tapping a row goes through a helper listener that plays an already
 * extracted lesson folder, or unzips the downloaded archive first, then opens MusicActivity with
 * the mp3 and lrc paths. Missing or broken files are deleted so the user can download them again,
 * and the host activity must be a MainListActivity.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.ContentBean;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.TingliMainListDao;
import com.obvatro.earlybirdieltslistening.adapter.DownloadAdapter;
import com.obvatro.earlybirdieltslistening.bean.NoWifiBean;
import com.obvatro.earlybirdieltslistening.callback.NoWifiDownloadListener;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FileUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 教材听力
 */
public final class BookFragment extends Fragment implements NoWifiDownloadListener {

    /**
     * Bundle key for content. categoryId and bookFirstName are saved and restored beside it.
     */
    private static final String contentKey = "TestFragment:Content";
    private ListView listView;
    MyApplication app;
    private TextView titleView;
    ArrayList<ContentBean> items = new ArrayList<ContentBean>();//保存从服务器获取的数据。从服务器获取后，都会先保存到数据库中，然后从数据库读取
    DownloadAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * The default has no underscore, so unless newInstance or saved state replaces it,
     * onCreateView loads and requests nothing.
     */
    String content = "???";
    /**
     * Static, so every instance shares one cached pool; unzip and list tasks run on it in parallel
     * instead of on AsyncTask's serial default queue.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    String categoryId = "4";//对应网站上的category
    String bookFirstName = "jqys";
    private int pageIndex = 0;

    /**
     * The three values are set directly on the fields, not through an arguments Bundle, so they
     * survive recreation only through onSaveInstanceState and the restore in onCreate.
     */
    public static BookFragment newInstance(String content, String categoryId, String bookFirstName) {
        BookFragment fragment = new BookFragment();
        fragment.content = content;
        fragment.categoryId = categoryId;
        fragment.bookFirstName = bookFirstName;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("TestFragment", "TestFragment onCreate");
        // Restore happens only when the content key is present; categoryId and bookFirstName are
        // read along with it and come back null if they were never saved.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(contentKey)) {
            content = savedInstanceState.getString(contentKey);
            categoryId = savedInstanceState.getString("categoryId");
            bookFirstName = savedInstanceState.getString("bookFirstName");
        }
        app = MyApplication.getInstance();

        //初始化没有wifi时下载的对象
        MainListActivity activity = (MainListActivity) getActivity();
        // Registers this fragment with the host so the no-Wi-Fi download flow can call back
        // through onNoWifiStatus; it runs after the restore so it carries the restored values, and
        // the cast fails on any other host activity.
        NoWifiBean noWifiBean = new NoWifiBean();
        noWifiBean.setBookFirstName(bookFirstName);
        noWifiBean.setContent(content);
        noWifiBean.setNoWifiDownloadListener(this);
        activity.addNoWifiBean(noWifiBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("TestFragment", "TestFragment onCreateView");
        View rootView = inflater.inflate(
                R.layout.activity_listview_lay, container, false);

        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter wraps the same items list that queryBookItems clears and the caller refills,
        // so notifyDataSetChanged is enough to redraw it.
        adapter = new DownloadAdapter(getActivity(), items, content);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BookItemClickListener(this));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fb_reply_refresh);
        refreshLayout.setColorSchemeResources(R.color.refresh_circle_color1, R.color.refresh_circle_color2, R.color.refresh_circle_color1, R.color.refresh_circle_color2);//设置4个颜色进行轮换
        refreshLayout.setOnRefreshListener(new BookRefreshListener(this));
        //为ListView添加滚动事件监听器
        listView.setOnScrollListener(new BookScrollListener(this));
        // content is split at its first underscore, e.g. "test_2" gives kind "test" and number
        // "2"; a leading underscore (pos 0) or no underscore skips both the database load and the
        // request.
        if (content != null && content.contains("_")) {
            int pos = content.indexOf("_");
            if (pos > 0) {
                String kind = content.substring(0, pos);
                String number = content.substring(pos + 1);
                // queryBookItems clears items itself, so this addAll leaves only the stored rows
                // for this section.
                items.addAll(queryBookItems(bookFirstName, categoryId, kind, number));
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    Logger.debug("tiaoshi4", content + "准备出现1前" + System.currentTimeMillis());
                    // Posting to the view defers the refresh until the layout is attached, so
                    // RefreshRunnable can show the spinner on a laid-out view before requestBook
                    // runs.
                    refreshLayout.post(new RefreshRunnable(this, kind, number));
                } else {
                    showMessage("网络不给力哦~");
                }
            }
        }
        return rootView;
    }

    /**
     * 解压文件
     */
    @SuppressLint("NewApi")
    protected void unzipBook(String pathName_zip, String pathName_classdir, int position, List<String> items) throws RuntimeException {
        //检查文件是否存在
        if (FileUtil.exists(pathName_zip)) {
            //异步解压
            AsyncTask<Void, Void, Boolean> task = new UnzipLessonTask(this, pathName_zip, pathName_classdir, items, position);//AsyncTask必须在主线程中实例化及execute
            // executeOnExecutor with the shared pool is used above API level 11; at or below it
            // the task goes through plain execute.
            if (android.os.Build.VERSION.SDK_INT > 11)
                task.executeOnExecutor(executor, new Void[0]);
            else
                task.execute(new Void[0]);
        } else {
            // With the archive missing and the fragment detached there is nowhere to show a
            // message, so the call just ends.
            if (getActivity() == null) {
                return;
            }
            showMessage("请先点击右侧按钮下载");
        }
    }

    /**
     * Starts MusicActivity for the row at position only when the given paths hold both an mp3 and
     * an lrc. Title and bookname come from the fragment's items field, while the items parameter
     * holds file paths. Any other case deletes the archive and the folder and asks for a new
     * download, with a message that says what was missing.
     */
    void openMusicActivity(String pathName_zip, String pathName_classdir, int position, List<String> items) {
        try {
            // A detached fragment cannot start an activity, so the method returns; a position
            // outside the items field throws an exception caught by the outer catch.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), MusicActivity.class);
            intent.putExtra("title", this.items.get(position).getTag());
            intent.putExtra("bookname", this.items.get(position).getNote());
            Logger.debug("tiaoshi2", "bean." + this.items.get(position).getSubtitle());
            boolean isExtraMP3Exist = false, isExtraLRCExist = false;
            int id_mp3 = -1, id_lrc = -1;
            //检查原文件是否存在
            if (items != null && items.size() > 0) {
                // Paths are matched by suffix and the last match wins, e.g. [a.mp3, b.mp3, c.lrc]
                // gives id_mp3 1 and id_lrc 2.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).endsWith(".mp3")) {
                        id_mp3 = i;
                        isExtraMP3Exist = true;
                    } else if (items.get(i).endsWith(".lrc")) {
                        id_lrc = i;
                        isExtraLRCExist = true;
                    }
                }

                //MP3存在
                if (isExtraMP3Exist) {
                    intent.putExtra("path_mp3", items.get(id_mp3));
                    //lrc也存在时打开播放界面
                    if (id_lrc >= 0 && isExtraLRCExist) {
                        intent.putExtra("path_lrc", items.get(id_lrc));
                        startActivity(intent);
                        if (android.os.Build.VERSION.SDK_INT > 5) {
                            //第一个参数为进入时加入的动画，第二个参数为退出时的动画
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    } else {
                        try {
                            //删除已下载的
                            removeFile(pathName_zip);
                            removeFile(pathName_classdir);
                            showMessage("音频文本文件丢失或损坏，请点击右侧按钮重新下载");
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        //删除已下载的
                        removeFile(pathName_zip);
                        removeFile(pathName_classdir);
                        showMessage("音频文件丢失或损坏，请点击右侧按钮重新下载");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    //删除已下载的
                    removeFile(pathName_zip);
                    removeFile(pathName_classdir);
                    showMessage("素材文件丢失或损坏，请点击右侧按钮重新下载");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除原文件
     */
    final void removeFile(String pathfile) {
        // Removes the file or the whole folder, then notifies the adapter so rows redraw against
        // the changed storage.
        FileUtil.deleteRecursively(new File(pathfile));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void requestBook(String bookfirstname, String bookid, String kind, String number) {
        // With BRAND "brandA" and MODEL "M 1" the device value sent becomes "brandA_M1"; spaces
        // are removed from the model only.
        String device = android.os.Build.MODEL;// 手机型号
        String brand = android.os.Build.BRAND;// 手机品牌
        //检测网络
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            fetchContent(bookfirstname, kind, number, brand + "_" + device.replace(" ", ""), AppVersionUtil.getVersionName(getActivity()), bookid);
        } else {

            try {
                // runOnUiThread lets the error path update views whatever thread calls; if the
                // fragment is detached, getActivity() is null and the resulting
                // NullPointerException is caught here.
                getActivity().runOnUiThread(new NetworkErrorRunnable(this));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从数据库读取数据
     */
    List<ContentBean> queryBookItems(String bookfirstname, String bookid, String kind, String number) {
        //清除之前的数据，再去添加数据
        items.clear();
        // The list is cleared and the adapter told before querying, so callers that addAll the
        // result replace the rows rather than append to them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        List<ContentBean> list = null;
        // The column to match comes from the joined key: "test_1" gives "test1", matched on the
        // Test column, and "Section_2" gives "Section2", matched on Section. Any key with neither
        // word yields an empty list, and rows come back sorted by SortKey.
        String categorykey = kind + number;
        Logger.error("db", "db 读取数据,bookfirstname=" + bookfirstname + ",bookid=" + bookid + ",kind=" + categorykey + ",number=" + number);
        if (categorykey.contains("test") || categorykey.contains("Test")) {
            list = MyApplication.getDaoSession(getActivity()).getMainListDao().queryBuilder().orderAsc(TingliMainListDao.Properties.SortKey)
                    .where(TingliMainListDao.Properties.BookFirstName.eq(bookfirstname)).where(TingliMainListDao.Properties.BookId.eq(bookid))
                    .where(TingliMainListDao.Properties.Test.eq(categorykey))
                    .list();
            Logger.error("db", "list1.size=" + list.size());
        } else if (categorykey.contains("section") || categorykey.contains("Section")) {
            list = MyApplication.getDaoSession(getActivity()).getMainListDao().queryBuilder().orderAsc(TingliMainListDao.Properties.SortKey)
                    .where(TingliMainListDao.Properties.BookFirstName.eq(bookfirstname)).where(TingliMainListDao.Properties.BookId.eq(bookid))
                    .where(TingliMainListDao.Properties.Section.eq(categorykey))
                    .list();
            Logger.error("db", "list2.size=" + list.size());
        } else {
            list = new ArrayList<ContentBean>();
            Logger.error("db", "list3.size=" + list.size());
        }
        return list;
    }

    /**
     * 插入数据
     */
    final void insertBookItem(String bookfirstname, String bookid, String bookhead, String test, String section, String number, String id,
                              String lrc, String audio, String subtitle, String playlist, String style, String bookname,
                              String status, String img, String info) {
        Logger.error("db", "db 插入数据,bookfirstname=" + bookfirstname + ",bookid=" + bookid + ",test=" + test + ",section=" + section + ",number=" + number + ",bookcn=" + bookhead + ",id=" + id + ",bookname1=" + bookname);
        // The row is stamped with a readable creation text in the default locale's medium
        // date-time format plus the same moment as a Date.
        DateFormat dfmt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        String createdText = "Added on " + dfmt.format(new Date());
        ContentBean bean = new ContentBean(null, bookfirstname, bookid, bookhead, test, section, number, id, lrc, audio, subtitle, playlist, createdText, new Date(), style, bookname, status,
                img, info);
        MyApplication.getDaoSession(getActivity()).getMainListDao().insertOrReplace(bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same three keys are read back in onCreate, which restores them only when contentKey
        // is present.
        outState.putString(contentKey, content);
        outState.putString("categoryId", categoryId);
        outState.putString("bookFirstName", bookFirstName);
    }

    @Override
    public void onDestroy() {
        Logger.debug("TestFragment", "TestFragment onDestroy");
        // The application's playing flag is cleared when the fragment is destroyed, as
        // BookRefreshListener also does before a reload.
        app.setPlaying(false);
        super.onDestroy();
    }

    /**
     * 删除表中数据
     */
    final void deleteBookItems(String bookfirstname, String bookid, String kind, String number) {
        // Uses the same key rule as queryBookItems, so it removes the rows that query would
        // return, and a key with neither test nor section deletes nothing. The delete runs in the
        // database without detaching entities already loaded in the session.
        String categorykey = kind + number;
        Logger.error("db", "删除数据：bookfirstname=" + bookfirstname + ",bookid=" + bookid + ",kind=" + categorykey);
        if (categorykey.contains("test") || categorykey.contains("Test")) {
            MyApplication.getDaoSession(getActivity()).getMainListDao().queryBuilder()
                    .where(TingliMainListDao.Properties.BookFirstName.eq(bookfirstname)).where(TingliMainListDao.Properties.BookId.eq(bookid))
                    .where(TingliMainListDao.Properties.Test.eq(categorykey))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } else if (categorykey.contains("section") || categorykey.contains("Section")) {
            MyApplication.getDaoSession(getActivity()).getMainListDao().queryBuilder()
                    .where(TingliMainListDao.Properties.BookFirstName.eq(bookfirstname)).where(TingliMainListDao.Properties.BookId.eq(bookid))
                    .where(TingliMainListDao.Properties.Section.eq(categorykey))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 从网上获取数据
     */
    @SuppressLint("NewApi")
    private void fetchContent(String bookfirstname, String kind, String number, String devicenumber, String versionnumber, String bookidnumber) {
        // Placeholders in the query string are replaced in order, and categorykey goes last so the
        // parameter name itself becomes the lowercase kind. For kind "Test" and number "1",
        // categorynumber first becomes "Test1" and then "categorykey=" becomes "test=", giving
        // "test=Test1".
        Logger.debug("tiaoshi2", "bookfirstname=" + bookfirstname + ",kind=" + kind + ",number=" + number + ",bookidnumber=" + bookidnumber);
        // 参数名 categorykey 最后会被替换为 kind 的小写形式
        String path = "http://api.example/api.php?appid=YOUR_APP_ID&m=api&devtype=android&version=versionnumber&a=bookennumber&c=content&cateid=bookidnumber&categorykey=categorynumber&device=devicenumber&uuid=YOUR_UUID"
                .replace("bookennumber", bookfirstname)
                .replace("phonenumber", app.getMobile(getActivity()))
                .replace("devicenumber", devicenumber)
                .replace("versionnumber", versionnumber)
                .replace("bookidnumber", bookidnumber)
                .replace("categorynumber", kind + number)
                .replace("categorykey", kind.toLowerCase());
        // The fetch runs as a LessonListTask that is given the book and section values, using the
        // same executor rule as unzipBook.
        AsyncTask<Void, Void, String> asyncTask = new LessonListTask(this, path, bookfirstname, bookidnumber, kind, number);
        if (android.os.Build.VERSION.SDK_INT > 11)
            asyncTask.executeOnExecutor(executor, new Void[0]);
        else
            asyncTask.execute(new Void[0]);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause report the same page name to the
        // analytics service.
        MobclickAgent.onPageStart("MainListFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainListFragment");
    }

    @Override
    public void onNoWifiStatus(int position, String msg) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    private Toast toast = null;

    /**
     * Keeps one Toast per fragment: the first call borrows the host activity's toast when it has
     * one, else creates its own, and later calls only change its text, so quick messages replace
     * each other instead of queuing. A detached or non-MainListActivity host throws a
     * RuntimeException that is caught here.
     */
    final void showMessage(String msg) {
        try {
            if (toast == null) {
                toast = ((MainListActivity) getActivity()).toast;
                if (toast == null)
                    toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
