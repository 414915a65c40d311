/*
 * Sends the name of the tapped Dialog_listview row back to whoever opened the list, then closes
 * the list.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final Dialog_listview dialog;

    DialogItemClickListener(Dialog_listview dialog_listview) {
        dialog = dialog_listview;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Flags 1 and 2 both put the name of the item at position in dialog.items into the extra
        // "name" and set result code 1. The position indexes dialog.items directly.
        switch (dialog.flag) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("name", dialog.items.get(position).getName());
                dialog.setResult(1, intent);
                break;

            case 2:
                Intent intent1 = new Intent();
                intent1.putExtra("name", dialog.items.get(position).getName());
                dialog.setResult(1, intent1);
                break;
        }
        // This runs after the switch, so a flag other than 1 or 2 closes the dialog without
        // setting a result here.
        dialog.finish();
    }
}
