/*
 * Opens ShengciInfoActivity for a tapped row of the Shengci list and passes the row's ShengciBean
 * fields as extras: the English word as "en", its phonetic text as "yinbiao_en" and the Chinese
 * meaning as "explains".
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvatro.earlybirdieltslistening.bean.ShengciBean;

/**
 * The item is taken from the adapter view and cast, so every list item must be a ShengciBean.
 */
class ShengciItemClickListener implements AdapterView.OnItemClickListener {
    final ShengciActivity activity;

    ShengciItemClickListener(ShengciActivity shengciActivity) {
        activity = shengciActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row's word goes under the extras that the word popup's "更多释义" uses.
        ShengciBean bean = (ShengciBean) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(activity, ShengciInfoActivity.class);
        intent.putExtra("en", bean.getWord_en());
        intent.putExtra("yinbiao_en", bean.getYinbiao());
        intent.putExtra("explains", bean.getWord_cn());
        activity.startActivity(intent);
    }
}
