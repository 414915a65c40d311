/*
 * Handles taps on the recommendation grid by launching the item's app when it is installed and can
 * be started, and otherwise opening the item's page through controller.openItem.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendGridController controller;

    RecommendItemClickListener(RecommendGridController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes controller.items directly, which is valid because the adapter shows
        // that same list.
        if (PackageChecker.isInstalled(controller.activity, controller.items.get(position).getPackagename())) {
            // A launch that returns false, even for an installed package, falls back to the web
            // page.
            if( !AppLauncher.launchPackage(controller.activity, controller.items.get(position).getPackagename())){
                controller.openItem(position);
            }
        } else {
            controller.openItem(position);
        }
    }
}
