package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShengciItemClickListener implements AdapterView.OnItemClickListener {
    final ShengciActivity activity;

    ShengciItemClickListener(ShengciActivity shengciActivity) {
        activity = shengciActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every row opens the same screen. The position and id are not passed on.
        Intent intent = new Intent(activity, ShengciInfoActivity.class);
        activity.startActivity(intent);
    }
}
