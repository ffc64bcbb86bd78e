/*
 * Starts each screen with an explicit Intent from the given activity, so every screen opens on top
 * of its caller. onMainCreated opens only the animation screen; ScanActivity is not started from
 * this method.
 */
package com.fast.charger.util;

import android.app.Activity;
import android.content.Intent;

import com.fast.charger.activity.DetailActivity;
import com.fast.charger.activity.ScanActivity;
import com.fast.charger.activity.ScanAnimationActivity;
import com.fast.charger.activity.SettingsActivity;

/**
 * Opens the app's screens.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * The main screen is up: the scan animation runs over it, then hands over to the scan screen.
     */
    public static void onMainCreated(Activity activity) {
        open(activity, ScanAnimationActivity.class);
    }

    public static void openScan(Activity activity) {
        open(activity, ScanActivity.class);
    }

    public static void openDetail(Activity activity) {
        open(activity, DetailActivity.class);
    }

    public static void openSettings(Activity activity) {
        open(activity, SettingsActivity.class);
    }

    private static void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
