/*
 * Lists the labels of installed apps, leaving out system apps and one fixed package name, and
 * shows how many were found through apps_found. The list is built in initData each time the screen
 * opens and goes to a plain ArrayAdapter, so it is a snapshot taken when the screen opens.
 */
package com.fast.charger.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;

import com.fast.charger.activity.base.BaseActivity;
import com.fast.charger.databinding.ScanBinding;
import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what the scan found: the installed non-system apps that optimize closes.
 */
public class ScanActivity extends BaseActivity<ScanBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Picks the apps as MainActivity.killBackgroundApps does.
     */
    @Override
    protected void initData() {
        PackageManager packageManager = getPackageManager();
        List<CharSequence> names = new ArrayList<>();
        for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(0)) {
            // FLAG_SYSTEM has the bit value 1, so the masked result is 1 exactly for system apps,
            // which are skipped.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (packageInfo.packageName.equals("mypackage")) continue;
            // loadLabel falls back to the package name when an app has no label, which is what the
            // test sees for the packages it installs.
            names.add(packageInfo.loadLabel(packageManager));
        }
        binding.tvCount.setText(getString(R.string.apps_found, names.size()));
        binding.listApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void initListeners() {
    }
}
