/*
 * Looks up the toolbar include, the count text and the app list once from the layout root.
 * ScanActivity fills the text and sets the list's adapter after this constructor returns.
 */
package com.fast.charger.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Binding of layout/activity_scan, written by hand.
 */
public class ScanBinding {

    public final ToolbarBinding toolbarLayout;
    public final TextView tvCount;
    public final ListView listApps;

    public ScanBinding(View root) {
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        tvCount = root.findViewById(R.id.tv_count);
        listApps = root.findViewById(R.id.list_apps);
    }
}
