/*
 * Static helpers that open store pages, check whether packages are installed, and share the app.
 * openMarket is the one route to the store: rateApp sends this app's own package through it. When
 * no activity handles the market link, openMarket shows a toast through Toaster, which needs
 * ChargerApplication's init to have run. shareApp puts the web details link into the text instead,
 * since plain text has to carry a web link.
 */
package com.fast.charger.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

/**
 * Store pages, sharing and installed-package checks.
 */
public final class AppUtils {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private AppUtils() {
    }

    /**
     * Opens the store page of the package.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName)));
        } catch (ActivityNotFoundException e) {
            Toaster.show(R.string.google_play_not_found);
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // The result is discarded; the call only tests for existence, because a missing
            // package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void rateApp(Context context) {
        openMarket(context, context.getPackageName());
    }

    /**
     * Shares a line with this app's store link through a chooser.
     */
    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // share_text has to take one format argument, the full web link for this package.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, WEB_DETAILS + context.getPackageName()));
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_us)));
    }
}
