/*
 * Wraps an included toolbar layout: the search for the toolbar starts from the include's root, not
 * from the screen's root.
 */
package com.fast.charger.databinding;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Binding of layout/toolbar, written by hand.
 */
public class ToolbarBinding {

    public final Toolbar toolbar;

    public ToolbarBinding(View root) {
        toolbar = root.findViewById(R.id.toolbar);
    }
}
