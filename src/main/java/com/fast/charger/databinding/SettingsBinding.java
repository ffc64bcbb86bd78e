/*
 * Looks up the settings screen's views once from the layout root, with the toolbar reached through
 * a nested ToolbarBinding. The switches are typed SwitchCompat and the volume control SeekBar, so
 * the layout must use those widgets or construction throws ClassCastException.
 */
package com.fast.charger.databinding;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Binding of layout/activity_settings, written by hand.
 */
public class SettingsBinding {

    public final ToolbarBinding toolbarLayout;
    public final SwitchCompat switchSmart;
    public final SwitchCompat switchRingtone;
    public final SwitchCompat switchVibrate;
    public final SwitchCompat switchAirplane;
    public final SeekBar seekVolume;

    public SettingsBinding(View root) {
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        switchSmart = root.findViewById(R.id.switch_smart);
        switchRingtone = root.findViewById(R.id.switch_ringtone);
        switchVibrate = root.findViewById(R.id.switch_vibrate);
        switchAirplane = root.findViewById(R.id.switch_airplane);
        seekVolume = root.findViewById(R.id.seek_volume);
    }
}
