/*
 * Handles taps on an entry list in MainActivity's menu. Without a stored mobile number it opens
 * LoginActivity and stops. Otherwise it marks the tapped row, saves the parent book names and the
 * tapped entry's names as the last choice, and opens MainListActivity with the book and entry
 * identifiers. The parent names and the entry list are fixed when the listener is constructed.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.MuluAdapter;
import com.obvatro.earlybirdieltslistening.bean.MuluBean;
import com.obvatro.earlybirdieltslistening.bean.MuluLastChoiceBean;

import java.util.List;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    MenuItemClickListener(MainActivity mainActivity, MuluAdapter muluAdapter, String bookEnglish, String bookChinese, List<MuluBean> bookList) {
      activity = mainActivity;
      adapter = muluAdapter;
      this.bookEnglish = bookEnglish;
      this.bookChinese = bookChinese;
      this.bookList = bookList;
    }

    final MainActivity activity;
    private final MuluAdapter adapter;
    private final String bookChinese;
    private final String bookEnglish;
    private final List<MuluBean> bookList;

    @Override // android.widget.AdapterView.OnItemClickListener
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// equals is called directly on getMobile's result, so that result must not be null. An
		// empty string means no user is logged in.
		if (this.activity.app.getMobile(this.activity).equals("")) {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            return;
        }
        // The position indexes bookList directly, so bookList must follow the adapter's row order.
        this.adapter.setSelectedPosition(position);
        MuluLastChoiceBean muluLastChoiceBean = new MuluLastChoiceBean();
        muluLastChoiceBean.setBook_father_en(this.bookEnglish);
        muluLastChoiceBean.setBook_father_cn(this.bookChinese);
        // Example: tapping position 2 reads bookList.get(2) for both names saved here and for the
        // extras below.
        muluLastChoiceBean.setBook_child_en(this.bookList.get(position).getName_en());
        muluLastChoiceBean.setBook_child_cn(this.bookList.get(position).getName_cn());
        this.activity.app.saveLastChoice(this.activity, muluLastChoiceBean);
        Intent intent = new Intent(this.activity, MainListActivity.class);
        // bookennumber carries the parent's English name. bookid carries the tapped entry's
        // English name, and cateid also comes from the entry.
        intent.putExtra("bookennumber", this.bookEnglish);
        intent.putExtra("bookid", this.bookList.get(position).getName_en());
        intent.putExtra("bookcn", this.bookList.get(position).getName_cn());
        intent.putExtra("cateid", this.bookList.get(position).getCateid());
        this.activity.startActivity(intent);
        // On API levels above 5, the slide in from the right and out to the left replaces the
        // default opening animation.
        if (Build.VERSION.SDK_INT > 5) {
            this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
