/*
 * Looks up the three images of the scan animation once from the layout root. Unlike the other
 * bindings it builds no ToolbarBinding.
 */
package com.fast.charger.databinding;

import android.view.View;
import android.widget.ImageView;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Binding of layout/activity_scan_animation, written by hand.
 */
public class ScanAnimationBinding {

    public final ImageView scanDot;
    public final ImageView scanWheel;
    public final ImageView scanRipple;

    public ScanAnimationBinding(View root) {
        scanDot = root.findViewById(R.id.scan_dot);
        scanWheel = root.findViewById(R.id.scan_wheel);
        scanRipple = root.findViewById(R.id.scan_ripple);
    }
}
