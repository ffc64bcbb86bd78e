/*
 * Drives MainActivity end to end under Robolectric. Each test starts from setUp's world: Wi-Fi and
 * Bluetooth on, a connected Wi-Fi network, a known alarm sound, and a created and resumed
 * MainActivity. Tests then change that world through sticky battery broadcasts, installed
 * packages, Prefs values and clicks. The helpers move the clock and drain the main looper so
 * delayed work runs at known points. Screens that MainActivity opens are rebuilt from the exact
 * intent it started, so the tests also cover those screens as reached from the main screen.
 */
package com.fast.charger.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.charger.service.FasterChargerService;
import com.fast.charger.util.ChargeMonitor;
import com.fast.charger.util.Prefs;
import com.fast.charger.view.CircleProgressView;
import com.fast.charging.battery.charger.batterydoctor.batterysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devlight.io.library.ArcProgressStackView;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;
    private ConnectivityManager connectivity;
    /**
     * Drives lifecycle steps such as pause and resume on the same activity the tests inspect.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The pulse repeats forever: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi and Bluetooth start on so the tests can watch optimize turn them off and back on.
        wifi.setWifiEnabled(true);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the active network until a test calls network again.
        network(ConnectivityManager.TYPE_WIFI);
        // Registers the default alarm sound with the media player shadow, lasting 1000 ms and
        // ready without delay, so a ringtone made from it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup carries the activity through create, start and resume, so MainActivity's onCreate
        // has already run before any test body.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The broadcast is sticky, so both live receivers and a later registerReceiver with a null
     * receiver see it. Only level, plug and status are set; every other extra reads as its
     * default.
     */
    private void battery(int level, int plugged, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_STATUS, status));
        idle(600);
    }

    /**
     * Replaces the shadow's active network with a connected one of the given type, which is how
     * the tests model which connection is on.
     */
    private void network(int type) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The clock moves first and the looper is drained after, so tasks posted with a delay of at
     * most millis run; idle(600) lets anything scheduled up to 600 ms ahead complete.
     */
    private void idle(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(activity.getMainLooper()).idle();
    }

    private String string(int id) {
        return app.getString(id);
    }

    /**
     * Buttons work here too, since Button extends TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drains the looper without moving the clock, so only work posted with no delay runs after the
     * click.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Flags are set on the ApplicationInfo, which getInstalledApplications reports, so passing
     * FLAG_SYSTEM marks a system app for the scan.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads MainActivity's private ringtone field by reflection, so renaming that field breaks
     * these tests; null means no ringtone is held.
     */
    private Ringtone ringtone() throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("ringtone");
        field.setAccessible(true);
        return (Ringtone) field.get(activity);
    }

    /**
     * Consumes the next started intent from the queue, checks its target class, and builds that
     * screen from the same intent.
     */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Consumes the next started intent and returns its data URI as text; this is how store links
     * are checked.
     */
    private String startedData() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsTheMainScreen() {
        // The short idle lets posted start-up work run before the toolbar is read.
        idle(20);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(string(R.string.app_name), toolbar.getTitle());
        assertEquals(3, toolbar.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.circle_progress).getVisibility());
        assertNotNull(activity.findViewById(R.id.tv_charge_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ad).getVisibility());
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
    }

    @Test
    public void gaugeShowsTheLevelAndThePlug() {
        // Level 42, charging on USB: the expected results are the gauge description "42%", the
        // first arc at 42 in the yellow colour, and the plugged-in status text.
        battery(42, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING);
        CircleProgressView circle = activity.findViewById(R.id.circle_progress);
        assertEquals("42%", circle.getContentDescription());
        ArcProgressStackView.Model arc = ((ArcProgressStackView) activity.findViewById(R.id.arc_progress_stack)).getModels().get(0);
        assertEquals(42f, arc.getProgress(), 0f);
        assertEquals(activity.getColor(R.color.yellow), arc.getColor());
        assertEquals(string(R.string.plugged_in_charging), text(R.id.tv_charge_status));

        // A discharging status gives the plugged-out text even though a plug value is set.
        battery(41, BATTERY_PLUGGED_WIRELESS, BATTERY_STATUS_DISCHARGING);
        assertEquals(string(R.string.plugged_out_charging), text(R.id.tv_charge_status));
    }

    @Test
    public void optimizeTurnsConnectionsOffAndBack() {
        // A non-system app that optimize is expected to close; the shadow records the last package
        // passed to killBackgroundProcesses.
        install("com.example.user", 0);
        battery(50, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        // Mobile data alone is on: Wifi stays off.
        wifi.setWifiEnabled(false);
        network(ConnectivityManager.TYPE_MOBILE);
        // The first click starts optimizing and the second stops it. Wi-Fi was off before, so it
        // has to stay off: stopping turns back on only what was on.
        click(R.id.btn_optimize);
        click(R.id.btn_optimize);
        assertFalse(wifi.isWifiEnabled());

        // Wifi alone is on: once it is off, no network is left.
        wifi.setWifiEnabled(true);
        network(ConnectivityManager.TYPE_WIFI);
        // Waits off the main thread for optimize to turn Wi-Fi off, then clears the active
        // network. As a daemon thread it cannot keep the test JVM alive if Wi-Fi never goes off.
        Thread drop = new Thread(() -> {
            while (wifi.isWifiEnabled()) Thread.yield();
            shadowOf(connectivity).setActiveNetworkInfo(null);
        });
        drop.setDaemon(true);
        drop.start();
        click(R.id.btn_optimize);
        // While optimizing, the button offers stop, a thank-you toast and the fast-mode status
        // show, both radios are off, and the user app has been closed.
        assertEquals(string(R.string.stop), text(R.id.btn_optimize));
        assertEquals(string(R.string.thank_for_using), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.super_fast_mode_on), text(R.id.tv_charge_status));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertEquals("com.example.user", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        // Stopping turns Wi-Fi and Bluetooth back on because both were on when optimizing began.
        click(R.id.btn_optimize);
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
    }

    @Test
    public void optimizeIsRefusedWhileDischargingOrFull() {
        // A plug value of 0 means no charger: the click is refused with a toast, the button keeps
        // its text and Wi-Fi is left alone.
        battery(50, 0, BATTERY_STATUS_DISCHARGING);
        click(R.id.btn_optimize);
        assertEquals(string(R.string.plug_in_charger_first), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
        assertTrue(wifi.isWifiEnabled());

        // A full battery is refused as well, even with a charger attached.
        battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_FULL);
        click(R.id.btn_optimize);
        assertEquals(string(R.string.battery_full), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
    }

    @Test
    public void fullBatteryWhileOptimizingRingsAndStops() throws Exception {
        // Starting at 99 makes the next broadcast, full at 100, arrive while optimizing.
        battery(99, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        click(R.id.btn_optimize);
        battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_FULL);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.battery_full), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The test expects this exact vibration pattern, still running while the dialog shows.
        assertArrayEquals(new long[]{0, 100, 200, 300, 400}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
        assertTrue(wifi.isWifiEnabled());
        assertNotNull(ringtone());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ring stream is set to 90 percent of its maximum, using integer division: a maximum
        // of 7 gives 90 * 7 / 100 = 6.
        assertEquals(90 * audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 100, audio.getStreamVolume(AudioManager.STREAM_RING));
        // button1 is the dialog's positive button; pressing it is expected to release the ringtone
        // and stop the vibration.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(20);
        assertNull(ringtone());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void unpluggingWhileOptimizingStopsIt() {
        // Unplugging while optimizing ends it and brings both radios back. Plugging in again lets
        // optimize start a second time.
        battery(60, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        click(R.id.btn_optimize);
        battery(60, 0, BATTERY_STATUS_DISCHARGING);
        assertEquals(string(R.string.optimize), text(R.id.btn_optimize));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());

        battery(60, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        click(R.id.btn_optimize);
        assertEquals(string(R.string.stop), text(R.id.btn_optimize));
    }

    @Test
    public void adRowOffersTheWifiAppThatIsNotInstalled() {
        // Without the Wi-Fi app installed, the ad row names it and opens its store page.
        assertEquals(string(R.string.wifi_detect), text(R.id.tv_ad_name));
        click(R.id.layout_ad);
        assertEquals("market://details?id=com.wifi.booster.wifi.manager.speedtest.wifianalyzer", startedData());

        install("com.wifi.booster.wifi.manager.speedtest.wifianalyzer", 0);
        // The row is chosen again on resume, so the new install only shows after a pause and
        // resume, when the row switches to a second app.
        controller.pause().resume();
        assertEquals(string(R.string.wifi_analyzer), text(R.id.tv_ad_name));
        click(R.id.layout_ad);
        assertEquals("market://details?id=com.wifianalyzer.networktools.networkanalyzer", startedData());
    }

    @Test
    public void menuOpensStorePagesAndShares() {
        // Each menu action starts one activity, and startedData consumes them in order.
        idle(20);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals("market://details?id=" + app.getPackageName(), startedData());
        menu.performIdentifierAction(R.id.menu_phone_cleaner, 0);
        assertEquals("market://details?id=com.phonecleaner.memorycleaner.fastcharging", startedData());
        menu.performIdentifierAction(R.id.menu_share_us, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text has to carry this app's package inside its link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
    }

    @Test
    public void backAsksForARatingUntilAnswered() {
        // The first back press shows the rating dialog. Choosing no stores a count of 1 and lets
        // the activity finish.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertEquals(1, Prefs.getInt("user_times", 0));
        assertTrue(activity.isFinishing());

        // A fresh activity asks again. With no store app installed, yes shows the not-found toast
        // but still stores 100.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(string(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(100, Prefs.getInt("user_times", 0));

        // Registers an activity for this app's store link, limited to the store package, so the
        // rate choice can open it.
        String store = "market://details?id=" + app.getPackageName();
        ResolveInfo vending = new ResolveInfo();
        vending.activityInfo = new ActivityInfo();
        vending.activityInfo.packageName = "com.android.vending";
        vending.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)).setPackage("com.android.vending"), vending);
        // Only a stored count of 1 shows a new dialog and keeps the activity open; counts of 2,
        // 100 and 103 finish at once without asking.
        for (int times : new int[]{1, 2, 100, 103}) {
            Prefs.putInt("user_times", times);
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog before = ShadowDialog.getLatestDialog();
            activity.onBackPressed();
            assertEquals("count " + times, times != 1, activity.isFinishing());
            assertEquals(times != 1, before == ShadowDialog.getLatestDialog());
        }
        // The dialog opened for count 1 is still the latest one, and yes now reaches the store
        // link.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(store, startedData());
    }

    @Test
    public void launchShowsTheScanAnimationThenTheScanScreenOnce() throws Exception {
        // Counts the animators already running, so the check after destroy shows this screen left
        // none behind.
        int animators = ValueAnimator.getCurrentAnimationsCount();
        // MainActivity's start has already queued the animation screen, so it is the first started
        // activity.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanAnimationActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<ScanAnimationActivity> controller = Robolectric.buildActivity(ScanAnimationActivity.class, launch).setup();
        ScanAnimationActivity animation = controller.get();
        // The countdown runs on a Timer, in real time; the clock moves for the frame that lets the
        // posted ticks run.
        Thread.sleep(1500);
        idle(20);
        // The window takes focus after its first frame; that starts the animators.
        controller.windowFocusChanged(true);
        idle(20);
        assertTrue(ValueAnimator.getCurrentAnimationsCount() > animators);
        // By now the countdown has opened the scan screen and the animation screen is finishing.
        opened(ScanActivity.class);
        assertTrue(animation.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(animators, ValueAnimator.getCurrentAnimationsCount());
        // Waits past the countdown again after destroy: no second scan screen may start.
        Thread.sleep(900);
        idle(20);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scanListsTheAppsThatOptimizeCloses() {
        // Two user apps and one system app. The user apps' labels fall back to their package
        // names; the system app must not be listed.
        install("com.example.one", 0);
        install("com.example.two", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // Drops the animation screen queued at launch, so opened sees the intent from the scan
        // click.
        shadowOf(app).clearNextStartedActivities();
        click(R.id.btn_scan);
        ScanActivity scan = opened(ScanActivity.class);
        ListView list = scan.findViewById(R.id.list_apps);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        assertTrue(names.containsAll(Arrays.asList("com.example.one", "com.example.two")));
        assertFalse(names.contains("com.example.system"));
        // The count comes from the list's own size, so other packages already in the environment
        // do not break it.
        assertEquals(app.getString(R.string.apps_found, names.size()), ((TextView) scan.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void detailShowsTheBattery() {
        // Temperature 312 should read as 31.2, and each constant should show its label, which
        // checks that the arrays follow the BatteryManager values.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, 77)
                .putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING).putExtra(EXTRA_HEALTH, BATTERY_HEALTH_OVERHEAT)
                .putExtra(EXTRA_PLUGGED, BATTERY_PLUGGED_USB).putExtra(EXTRA_TEMPERATURE, 312)
                .putExtra(EXTRA_VOLTAGE, 4100).putExtra(EXTRA_TECHNOLOGY, "Li-ion"));
        // Drops the launch's queued start so the next started activity is the detail screen.
        shadowOf(app).clearNextStartedActivities();
        click(R.id.btn_detail);
        String shown = ((TextView) opened(DetailActivity.class).findViewById(R.id.tv_detail)).getText().toString();
        for (String value : new String[]{"77%", "Charging", "Overheat", "USB", "31.2", "4100", "Li-ion"}) {
            assertTrue(shown, shown.contains(value));
        }
    }

    @Test
    public void settingsChangeWhatTheMainScreenDoes() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        click(R.id.btn_settings);
        SettingsActivity settings = opened(SettingsActivity.class);
        // Turns the ringtone off, then switches smart mode on and off again; switching it off
        // stops the service.
        settings.findViewById(R.id.switch_ringtone).performClick();
        settings.findViewById(R.id.switch_smart).performClick();
        settings.findViewById(R.id.switch_smart).performClick();
        assertEquals(FasterChargerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With the ringtone setting off, the full-battery dialog still shows but no ringtone is
        // held.
        battery(99, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        click(R.id.btn_optimize);
        battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_FULL);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ringtone());
    }

    @Test
    public void smartModeHandsChargerEventsOn() {
        final List<String> events = new ArrayList<>();
        // Sets the singleton's listener directly, so the events the service forwards are recorded
        // here.
        ChargeMonitor.getInstance().setChargeListener(new ChargeMonitor.ChargeListener() {
            @Override
            public void onChargeStart() {
                events.add("start");
            }

            @Override
            public void onChargeStop() {
                events.add("stop");
            }
        });
        Prefs.putBoolean("setting_smart", true);
        // Smart mode is read on resume: with it on, the main screen starts the service.
        controller.pause().resume();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FasterChargerService.class.getName(), started.getComponent().getClassName());
        // create registers the service's receiver, so the two broadcasts below reach ChargeMonitor
        // in the order they are sent.
        Robolectric.buildService(FasterChargerService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(20);
        assertEquals(Arrays.asList("start", "stop"), events);

        Prefs.putBoolean("setting_smart", false);
        // With smart mode off, a resume starts no service.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
