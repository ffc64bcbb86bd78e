/*
 * Looks up the toolbar include and the detail text once, from the layout root; an id missing from
 * the layout leaves its field null.
 */
package com.fast.charger.databinding;

import android.view.View;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Binding of layout/activity_detail, written by hand.
 */
public class DetailBinding {

    public final ToolbarBinding toolbarLayout;
    public final TextView tvDetail;

    public DetailBinding(View root) {
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        tvDetail = root.findViewById(R.id.tv_detail);
    }
}
