/*
 * Resolves the main screen's views once from the layout root so callers reach them as final
 * fields, with the toolbar reached through a nested ToolbarBinding built from its include. An id
 * missing from the layout leaves its field null instead of failing here. The generic findViewById
 * is cast to each field's type, so a widget of the wrong type throws ClassCastException at
 * construction.
 */
package com.fast.charger.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.charger.view.CircleProgressView;
import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

import devlight.io.library.ArcProgressStackView;

/**
 * Binding of layout/activity_main, written by hand.
 */
public class MainBinding {

    public final ToolbarBinding toolbarLayout;
    public final Button btnOptimize;
    public final LinearLayout layoutAd;
    public final TextView tvAdName;
    public final CircleProgressView circleProgress;
    public final ArcProgressStackView arcProgressStack;
    public final TextView tvChargeStatus;
    public final ImageView ivPulse;

    public MainBinding(View root) {
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        btnOptimize = root.findViewById(R.id.btn_optimize);
        layoutAd = root.findViewById(R.id.layout_ad);
        tvAdName = root.findViewById(R.id.tv_ad_name);
        circleProgress = root.findViewById(R.id.circle_progress);
        arcProgressStack = root.findViewById(R.id.arc_progress_stack);
        tvChargeStatus = root.findViewById(R.id.tv_charge_status);
        ivPulse = root.findViewById(R.id.iv_pulse);
    }
}
