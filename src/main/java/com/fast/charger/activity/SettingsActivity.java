/*
 * Binds four switches and a volume bar to Prefs keys. Each control is loaded with its default and
 * every change is written back under the same key, so these keys and defaults have to match
 * wherever the values are read. initData runs before initListeners, so loading the stored values
 * writes nothing back. Turning smart mode off stops FasterChargerService; turning it on starts
 * nothing here.
 */
package com.fast.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.fast.charger.activity.base.BaseActivity;
import com.fast.charger.databinding.SettingsBinding;
import com.fast.charger.service.FasterChargerService;
import com.fast.charger.util.Prefs;
import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Changes the settings MainActivity reads; each change is stored at once.
 */
public class SettingsActivity extends BaseActivity<SettingsBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.settings);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        binding.switchSmart.setChecked(Prefs.getBoolean("setting_smart", false));
        binding.switchRingtone.setChecked(Prefs.getBoolean("setting_ringtone", true));
        binding.switchVibrate.setChecked(Prefs.getBoolean("setting_vibrate", true));
        binding.switchAirplane.setChecked(Prefs.getBoolean("setting_airplane", false));
        // When nothing is stored the bar starts at 90. Progress is stored exactly as given, so its
        // range is the seek bar's own range.
        binding.seekVolume.setProgress(Prefs.getInt("setting_volume", 90));
    }

    @Override
    protected void initListeners() {
        storeOnChange(binding.switchSmart, "setting_smart");
        storeOnChange(binding.switchRingtone, "setting_ringtone");
        storeOnChange(binding.switchVibrate, "setting_vibrate");
        storeOnChange(binding.switchAirplane, "setting_airplane");
        binding.seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for every step of a drag and for changes made in code too, since fromUser
                // is ignored; each step becomes one apply.
                Prefs.putInt("setting_volume", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Switching smart mode off also stops its service.
     */
    private void storeOnChange(CompoundButton button, final String key) {
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean(key, isChecked);
                // The value is written before the service is stopped, so anything that reads the
                // key afterwards already sees false.
                if (key.equals("setting_smart") && !isChecked) {
                    stopService(new Intent(SettingsActivity.this, FasterChargerService.class));
                }
            }
        });
    }
}
