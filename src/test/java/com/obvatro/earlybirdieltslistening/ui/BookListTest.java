package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.obvatro.earlybirdieltslistening.ContentBean;
import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.TingliMainListDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The lesson rows of a chapter: fetched per tab, stored in TINGLI_MAIN_LIST, read back from it. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    static BookFragment tab(MainListActivity a, String content) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookFragment && content.equals(((BookFragment) f).content)) {
                return (BookFragment) f;
            }
        }
        return null;
    }

    static List<String> tags(BookFragment f) {
        List<String> l = new ArrayList<>();
        for (ContentBean b : f.items) {
            l.add(b.getTag());
        }
        return l;
    }

    static MainListActivity chapter() {
        // what MenuItemClickListener passes for the chapter Cambridge9 of Cambridge
        return (MainListActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainListActivity.class)
                .putExtra("bookennumber", "Cambridge").putExtra("bookid", "Cambridge9")
                .putExtra("bookcn", "剑桥雅思9").putExtra("cateid", "101"));
    }

    @Test
    public void lessonsAreStoredPerTabRefreshedWithoutDoublesAndReadOffline() throws Exception {
        Host.boot();
        MainListActivity a = chapter();
        BookFragment t1 = tab(a, "Test_1"), t4 = tab(a, "Test_4");
        assertTrue(Host.runUntil(() -> t1.items.size() == 4 && t4.items.size() == 4, 8000));
        TingliMainListDao dao = MyApplication.getDaoSession(a).getMainListDao();
        assertEquals(16, dao.count());
        ContentBean b = t1.items.get(0);
        assertEquals("Cambridge", b.getTitle());
        assertEquals("101", b.getSubtitle());
        assertEquals("Test1", b.getAuthor());
        assertEquals("http://files.stub.example/lesson/10111.zip", b.getColor());
        assertEquals("[Cambridge9 T1S1 Library tour, Cambridge9 T1S2 Hotel booking, Cambridge9 T1S3 Study plan, "
                + "Cambridge9 T1S4 Ocean currents]", tags(t1).toString());
        assertEquals("Cambridge9 T4S1", t4.items.get(0).getTag().substring(0, 15));

        // a pull to refresh replaces the tab's rows instead of adding to them
        long firstId = b.getId();
        new BookRefreshListener(t1).onRefresh();
        assertTrue(Host.runUntil(() -> t1.items.size() == 4 && t1.items.get(0).getId() > firstId, 8000));
        assertEquals(16, dao.count());

        // the filter switches to sections: those rows are stored beside the tests
        a.findViewById(R.id.imv_shaixuan).performClick();
        Host.run(300);
        Host.top().findViewById(R.id.rel_section).performClick();
        Host.run(300);
        BookFragment s2 = tab(a, "Section_2");
        assertTrue(Host.runUntil(() -> s2.items.size() == 4, 8000));
        assertEquals("Cambridge9 T1S2 Hotel booking", s2.items.get(0).getTag());
        assertEquals("Section2", s2.items.get(0).getAlbum());
        assertEquals(32, dao.count());

        // offline, a new visit shows the stored rows in their order
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainListActivity offline = chapter();
        assertEquals(tags(t1), tags(tab(offline, "Test_1")));
        assertEquals("网络不给力哦~", ShadowToast.getTextOfLatestToast());
    }
}
