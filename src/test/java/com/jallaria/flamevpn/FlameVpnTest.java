/*
 * Tests that drive the app's own activities under Robolectric the way a user would, covering the
 * terms screen, the install-referrer check, cold and hot splash, the VPN connect and status
 * counter, the area list, settings, rating and the static pages. The tests check outcomes in three
 * places: activities they start and read back from the application's queue, values in the default
 * MMKV store, and analytics events found in ShadowLog under the "FirebaseAnalytics" tag. The main
 * looper is paused, so timers in the app only run when a test calls idle or idles the looper. The
 * app keeps static flags that survive between tests, so the @Before method resets them before each
 * test runs.
 */
package com.jallaria.flamevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.jallaria.flamevpn.page.*;
import com.jallaria.flamevpn.utils.FlameInterUtils;
import com.jallaria.flamevpn.utils.FlameNativeUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

/** The app's flows, driven through its own screens under Robolectric as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class FlameVpnTest {

    /**
     * Robolectric's application for this test; shadowOf(app) holds the queue of started activities
     * that nextStarted and the tests drain.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The app's static fields outlive a test in Robolectric's class loader.
        FVApplication.isOrganic = false;
        FVApplication.isFVConnected = false;
        // With no native ad left over, a non-null mNativeAd after a screen opens proves that this
        // test's code loaded it.
        FlameNativeUtils.mNativeAd = null;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean logged(String event) {
        // The event name must be followed by a space, so logged("open_ad_show") does not match a
        // line "open_ad_show_cg ..." because "_" follows there instead of " ".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith(event + " "));
    }

    private String nextStarted() {
        // Each call removes one intent from the queue, and null means nothing else was started,
        // which tests use to assert that no screen opened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and accept clicks at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the screen's back view with an interstitial loaded, and tells whether one showed. */
    private static boolean backShowsInter(Activity activity, String from) {
        // An interstitial is loaded first, so whether one shows depends only on the screen's own
        // rule for the back press, not on ad availability.
        FlameInterUtils.loadAdmobInterAds(activity);
        idle(0);
        // Clearing the log leaves only events caused by the click below to be matched.
        ShadowLog.clear();
        activity.findViewById(R.id.fvFinishView).performClick();
        idle(0);
        // The screen must finish on back whether or not an ad showed.
        assertTrue(activity.isFinishing());
        return logged("inter_ad_show_" + from);
    }

    /**
     * ProcessLifecycleOwner is a static singleton that outlives a test here, while each test stands
     * for a new process: tests that start it leave it stopped, as a new process finds it.
     */
    private static void leaveTheProcessStopped(ActivityController<? extends Activity> controller) {
        // Pausing before stopping follows the real lifecycle order; a second of idling lets any
        // lifecycle dispatch delayed on the main looper run.
        controller.pause().stop();
        idle(1_000);
    }

    @Test
    public void startOpensTheTermsUnderTheAppsApplication() throws Exception {
        ActivityController<? extends Activity> launched = StartApp.launch();
        Activity activity = launched.get();
        assertTrue(activity instanceof FVLauncherActivity);
        assertTrue(activity.getApplication() instanceof FVApplication);
        assertEquals(BuildConfig.APPLICATION_ID, activity.getPackageName());
        assertTrue(activity.findViewById(R.id.fvAcceptView).isShown());
        // Some Adjust logging must already have happened by the time the launcher is up.
        assertFalse(ShadowLog.getLogsForTag("Adjust").isEmpty());
        leaveTheProcessStopped(launched);
    }

    @Test
    public void acceptStoresTheUserAndOpensTheSplash() {
        Activity launcher = open(FVLauncherActivity.class);
        assertTrue(logged("app_first_start"));
        launcher.findViewById(R.id.fvAcceptView).performClick();
        // The default is true, so this reads false only if accepting wrote fvNewUser=false.
        assertFalse(MMKV.defaultMMKV().decodeBool("fvNewUser", true));
        assertEquals(FVSplashActivity.class.getName(), nextStarted());
        assertTrue(launcher.isFinishing());
        // A returning user goes straight to the splash.
        assertTrue(open(FVLauncherActivity.class).isFinishing());
        assertEquals(FVSplashActivity.class.getName(), nextStarted());
    }

    @Test
    public void declineKeepsTheUserNewAndTheLinkOpensTheWebPage() {
        Activity launcher = open(FVLauncherActivity.class);
        // The service link opens the web page without leaving the terms screen.
        launcher.findViewById(R.id.fvServiceBtn).performClick();
        assertEquals(FVWebViewActivity.class.getName(), nextStarted());
        launcher.findViewById(R.id.fvThanksView).performClick();
        assertTrue(launcher.isFinishing());
        // Declining finishes the screen and starts nothing.
        assertNull(nextStarted());
        assertTrue(MMKV.defaultMMKV().decodeBool("fvNewUser", true));
        // fvNewUser was never written, so the next launch shows the terms again instead of
        // finishing.
        assertFalse(open(FVLauncherActivity.class).isFinishing());
    }

    @Test
    public void anOrganicReferrerFromThePlayStoreMarksTheInstallOrganic() {
        // A fake Play Store: install its package, make its referrer service resolvable for the
        // bind intent, and bind that component to a stub that answers with an organic referrer.
        String vending = "com.android.vending";
        ComponentName service = new ComponentName(vending, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = vending;
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = vending;
        resolveInfo.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolveInfo);
        // The stub's c returns a bundle whose install_referrer string has utm_medium=organic.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=google-play&utm_medium=organic");
                return details;
            }
        });
        open(FVLauncherActivity.class);
        idle(0);
        // The referrer marks the install organic both in the static flag and in MMKV, logs
        // install_from and sends an Adjust event.
        assertTrue(FVApplication.isOrganic);
        assertTrue(MMKV.defaultMMKV().decodeBool("isOrganic", false));
        assertTrue(logged("install_from"));
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("trackEvent")));
    }

    @Test
    public void anUnavailableReferrerServiceLeavesTheFlag() {
        // Both copies of the flag are preset; with no referrer service registered, the launcher
        // must leave them as they are and log no install_from.
        MMKV.defaultMMKV().encode("isOrganic", true);
        FVApplication.isOrganic = true;
        open(FVLauncherActivity.class);
        idle(0);
        assertTrue(FVApplication.isOrganic);
        assertTrue(MMKV.defaultMMKV().decodeBool("isOrganic", false));
        assertFalse(logged("install_from"));
    }

    @Test
    public void coldSplashRunsTheBarThenOpensMainWithTheStartInterstitial() {
        Activity splash = open(FVSplashActivity.class);
        assertTrue(logged("app_start"));
        // 9900 ms in, nothing has started yet; 200 ms more (10100 ms in total) and main has
        // opened, so the handoff falls between these two times.
        idle(9_900);
        assertNull(nextStarted());
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
        assertTrue(logged("inter_ad_show_app_start"));
        // The cold splash also preloads a native ad for the next screen.
        assertNotNull(FlameNativeUtils.mNativeAd);
    }

    @Test
    public void hotSplashShowsTheAppOpenAdThenMain() {
        // The isFVHot extra marks a return from the background rather than a cold start.
        Intent hot = new Intent(app, FVSplashActivity.class).putExtra("isFVHot", true);
        open(FVSplashActivity.class, hot);
        idle(10_100);
        assertTrue(logged("open_ad_show"));
        assertTrue(logged("open_ad_show_cg"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The hot path shows the app-open ad and never the start interstitial.
        assertFalse(logged("inter_ad_show_app_start"));

        // An organic user (restored from MMKV) gets no app-open ad, and no interstitial.
        MMKV.defaultMMKV().encode("isOrganic", true);
        // Clearing the log lets the second run's events be checked alone.
        ShadowLog.clear();
        open(FVSplashActivity.class, hot);
        idle(10_100);
        assertTrue(logged("open_ad_organic"));
        // The organic user gets no load attempt at all, not just a failed show.
        assertFalse(logged("open_ad_load"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertFalse(logged("inter_ad_show_app_start"));
    }

    @Test
    public void returningFromTheBackgroundAfter500msOpensTheHotSplash() throws Exception {
        // Brings the app into the state this test needs before MainActivity is built; the
        // controller is kept so the activity can be stopped and restarted.
        StartApp.createProviders();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted());
        // Stopping the only activity sends the app to the background.
        main.pause().stop();
        // FVApplication measures the gap on the wall clock.
        Thread.sleep(600);
        // Lets delayed lifecycle dispatches run so the background state is recorded before the
        // restart.
        idle(1_000);
        // Coming back after 600 ms, which is more than the 500 ms threshold, must start the hot
        // splash with isFVHot set.
        main.restart();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FVSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFVHot", false));
        leaveTheProcessStopped(main);
    }

    @Test
    public void connectWithThePermissionShowsARunningCounter() throws Exception {
        // A null prepare result means VpnService.prepare asks for no permission dialog, so the
        // click connects directly.
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.fvConnectView).performClick();
        assertTrue(FVApplication.isFVConnected);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FVStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("showInter", false));
        // The connect time passed to the status screen is the click time, within a second of now.
        long connectTime = intent.getLongExtra("fvConnectTime", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - connectTime) < 1_000);
        // Connected 3725 s ago, less 900 ms for the first tick to come: 01:02:04.
        ActivityController<FVStatusActivity> controller = Robolectric.buildActivity(FVStatusActivity.class,
                intent.putExtra("fvConnectTime", connectTime - 3_725_000 + 900)).setup();
        FVStatusActivity status = controller.get();
        // The counter ticks on real time, so the looper is idled between short sleeps for up to 40
        // × 50 ms = 2 s until the first tick replaces 00:00:00.
        for (int i = 0; i < 40 && text(status, R.id.fvTextView).equals("00:00:00"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01:02:04", text(status, R.id.fvTextView));
        // Leaving the report screen shows the interstitial tagged report.
        assertTrue(backShowsInter(status, "report"));
        // Once the screen is gone, its counter stops.
        controller.destroy();
        TextView counter = status.findViewById(R.id.fvTextView);
        // Blanking the text lets any later tick be detected: after 1.1 s, longer than one tick, it
        // must still be blank.
        counter.setText("");
        Thread.sleep(1_100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", counter.getText().toString());
    }

    @Test
    public void refusedPermissionShowsConnectFailed() {
        // A non-null prepare result means a permission dialog is needed; the test cancels it
        // through the for-result intent that main started.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.fvConnectView).performClick();
        Intent prepare = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(prepare, Activity.RESULT_CANCELED, null);
        assertFalse(FVApplication.isFVConnected);
        // After a refusal, main still opens the status screen, and it must show the failure state.
        FVStatusActivity status = open(FVStatusActivity.class, shadowOf(app).getNextStartedActivity());
        TextView statusText = status.findViewById(R.id.fvStatusTextView);
        assertEquals("Connect Failed", statusText.getText().toString());
        assertEquals(Color.RED, statusText.getCurrentTextColor());
        assertEquals(R.mipmap.c8_img, shadowOf(((android.widget.ImageView) status.findViewById(R.id.fvStatusImageView))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAreaChosenInTheListShowsOnMainAndStatus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String[] areas = app.getResources().getStringArray(R.array.ares);
        // Before any choice, main shows the first entry of R.array.ares.
        assertEquals(areas[0], text(main, R.id.fvAreaNameView));
        main.findViewById(R.id.fvAreaContain).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Opening the list from main arms an interstitial for its exit.
        assertTrue(intent.getBooleanExtra("showInter", false));
        Activity list = open(FVAreaListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.fvRecyclerView);
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(areas[i], ((TextView) rows.getChildAt(i).findViewById(R.id.fvAreaNameView)).getText());
            // Each row's delay text has the form "NNms"; after "ms" is stripped it must parse to a
            // value in [0, 200).
            int delay = Integer.parseInt(((TextView) rows.getChildAt(i).findViewById(R.id.fvDelayView)).getText().toString().replace("ms", ""));
            assertTrue(delay >= 0 && delay < 200);
        }
        FlameInterUtils.loadAdmobInterAds(list);
        idle(0);
        // With an interstitial loaded, choosing the third row (index 2) closes the list and shows
        // the interstitial tagged jd.
        rows.getChildAt(2).performClick();
        idle(0);
        assertTrue(list.isFinishing());
        assertTrue(logged("inter_ad_show_jd"));
        // Pausing and resuming main makes it show the stored choice again, now areas[2] with its
        // image.
        controller.pause().resume();
        assertEquals(areas[2], text(main, R.id.fvAreaNameView));
        assertEquals(R.mipmap.j4_img, shadowOf(((android.widget.ImageView) main.findViewById(R.id.fvAreaImageView))
                .getDrawable()).getCreatedFromResId());

        Activity status = open(FVStatusActivity.class);
        // The status screen reads the same stored choice.
        assertEquals(areas[2], text(status, R.id.fvAreaNameView));
        status.findViewById(R.id.fvAreaContain).performClick();
        Intent fromStatus = shadowOf(app).getNextStartedActivity();
        // When the list is opened from the status screen, showInter is false, so its back press
        // shows no interstitial even with one loaded.
        assertFalse(fromStatus.getBooleanExtra("showInter", false));
        assertFalse(backShowsInter(open(FVAreaListActivity.class, fromStatus), "jd"));
        main.findViewById(R.id.fvSettingsView).performClick();
        assertEquals(FVSettingsActivity.class.getName(), nextStarted());
    }

    @Test
    public void settingsRowsOpenTheirPagesAndArmTheInterstitial() {
        // Backing out of settings before opening any row shows no interstitial.
        assertFalse(backShowsInter(open(FVSettingsActivity.class), "set"));
        int[] rows = {R.id.fvRateView, R.id.fvAboutView, R.id.fvPrivacyView};
        Class<?>[] pages = {FVRateUsActivity.class, FVAboutUsActivity.class, FVWebViewActivity.class};
        // Each row opens its page and arms the interstitial, so the next back press shows one;
        // settings is reopened for each row so no earlier click carries over.
        for (int i = 0; i < rows.length; i++) {
            Activity settings = open(FVSettingsActivity.class);
            settings.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), nextStarted());
            assertTrue(backShowsInter(settings, "set"));
        }
        Activity settings = open(FVSettingsActivity.class);
        settings.findViewById(R.id.fvShareView).performClick();
        // Share starts a chooser wrapping a send intent whose text is the Play Store link.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.fast.free.flame.vpn",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(backShowsInter(settings, "set"));
    }

    @Test
    public void anOrganicUserIsShownNoAds() {
        // A native ad is loaded first so that hiding the ad view comes from the organic rule, not
        // from a missing ad.
        FlameNativeUtils.loadAdmobNativeAds(app);
        idle(0);
        FVApplication.isOrganic = true;
        Activity settings = open(FVSettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.nativeAdView).getVisibility());
        settings.findViewById(R.id.fvRateView).performClick();
        // An organic user gets no interstitial even after a row click has armed one.
        assertFalse(backShowsInter(settings, "set"));
    }

    @Test
    public void aPreloadedNativeAdShowsOnTheNextScreenAndIsRefilled() {
        FlameNativeUtils.loadAdmobNativeAds(app);
        idle(0);
        Object preloaded = FlameNativeUtils.mNativeAd;
        Activity settings = open(FVSettingsActivity.class);
        assertTrue(settings.findViewById(R.id.nativeAdView).isShown());
        // The preloaded ad is bound into the view, including its call-to-action text.
        assertEquals("Open", text(settings, R.id.fvCallToActionView));
        assertTrue(logged("YS_show_set"));
        idle(0);
        assertTrue(logged("YS_load_suc_set"));
        assertNotNull(FlameNativeUtils.mNativeAd);
        // After the show, a new load replaces the used ad with a different object, compared by
        // reference.
        assertFalse(preloaded == FlameNativeUtils.mNativeAd);
    }

    @Test
    public void rateOpensTheStoreAboveThreeStarsAndThanksOtherwise() {
        Activity rate = open(FVRateUsActivity.class);
        ((RatingBar) rate.findViewById(R.id.fvRatingBar)).setRating(4);
        rate.findViewById(R.id.fvSubmitView).performClick();
        assertEquals("market://details?id=com.fast.free.flame.vpn", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        // From here on, starting an activity with no handler throws, so five stars reaches the
        // not-found toast instead of the store.
        shadowOf(app).checkActivities(true);
        rate = open(FVRateUsActivity.class);
        ((RatingBar) rate.findViewById(R.id.fvRatingBar)).setRating(5);
        rate.findViewById(R.id.fvSubmitView).performClick();
        assertEquals("not found app store", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());

        rate = open(FVRateUsActivity.class);
        ((RatingBar) rate.findViewById(R.id.fvRatingBar)).setRating(3);
        rate.findViewById(R.id.fvSubmitView).performClick();
        assertEquals("thanks for your rate", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void staticPagesOpenAndClose() throws Exception {
        Activity about = open(FVAboutUsActivity.class);
        about.findViewById(R.id.fvFinishView).performClick();
        assertTrue(about.isFinishing());
        Activity web = open(FVWebViewActivity.class);
        // The web page loads the bundled privacy asset.
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) web.findViewById(R.id.fvWebView)).getLastLoadedUrl());
        // The asset exists and its first byte is non-zero.
        assertTrue(app.getAssets().open("privacy.html").read() > 0);
        web.findViewById(R.id.fvFinishView).performClick();
        assertTrue(web.isFinishing());
        // getActivityInfo throws if the activity is missing from the manifest, so this proves
        // FVNotInAreaActivity is declared.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, FVNotInAreaActivity.class), 0));
        assertFalse(open(FVNotInAreaActivity.class).isFinishing());
    }
}
