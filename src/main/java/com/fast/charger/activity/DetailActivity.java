/*
 * Reads the last battery-changed broadcast once and formats level, status, health, plug,
 * temperature, voltage and technology into the battery_detail string. BaseActivity builds the
 * DetailBinding and calls initData after the toolbar is set. Nothing refreshes the text later, so
 * it shows the battery as it was when the screen opened.
 */
package com.fast.charger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fast.charger.activity.base.BaseActivity;
import com.fast.charger.databinding.DetailBinding;
import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Shows the battery detail from the sticky battery-changed intent.
 */
public class DetailActivity extends BaseActivity<DetailBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.detail);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Registering a null receiver only returns the sticky intent, so there is nothing to
        // unregister. If no battery broadcast has been sent yet, this returns null.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With an empty Intent every int extra reads as 0 and the technology reads as null, so
        // formatting never fails.
        if (battery == null) battery = new Intent();
        // Temperature arrives in tenths of a degree, so 312 is shown as 31.2. Status, health and
        // plug pass through name, which turns them into labels.
        binding.tvDetail.setText(getString(R.string.battery_detail,
                battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                name(R.array.battery_status, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)),
                name(R.array.battery_health, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)),
                name(R.array.battery_plugged, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)),
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)));
    }

    /**
     * The array's entry at the BatteryManager constant, or the number where it has none.
     */
    private String name(int arrayId, int value) {
        String[] names = getResources().getStringArray(arrayId);
        // A constant outside the array is shown as its number instead of throwing: with five
        // entries, a value of 7 shows as "7" and a value of -1 as "-1".
        return value >= 0 && value < names.length ? names[value] : String.valueOf(value);
    }

    @Override
    protected void initListeners() {
    }
}
