/*
 * Robolectric tests of the abc bridge as seen from outside: messages logged under the engine tag,
 * design events under the analytics tag, banner views on screen, toasts, vibration, and the delays
 * still queued on the bridge's scheduled pool. Each test calls start, which can record consent
 * through Host, writes the premium flag to "ffyyinfo" and creates the bridge on a fresh Activity.
 * tearDown shuts the pool down and sets the static field mainActivity to null by reflection. The
 * JSON helpers build the exact strings the engine is expected to receive, because comparisons are
 * made on whole strings.
 */
package com.f.a.b.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.Host;
import com.unity3d.player.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class abcTest {
    /**
     * Both fields are set by start and read by the tests and by tearDown.
     */
    Activity activity;
    abc bridge;

    /**
     * Starts the game's Activity and the bridge on it, with or without the privacy consent that
     * lets the ad SDK initialise.
     */
    abc start(boolean consent, boolean premium) {
        // Without consent nothing is written and the application is not relaunched.
        if (consent) {
            Host.nextLaunch(1);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the premium flag is stored before aa is called.
        activity.getSharedPreferences("ffyyinfo", Context.MODE_PRIVATE).edit().putBoolean("isPremium", premium).commit();
        bridge = abc.aa(activity);
        // Runs the work posted to the main looper while the bridge started, so the assertions see
        // its result.
        idle();
        return bridge;
    }

    @After
    public void tearDown() throws Exception {
        // bridge stays null if start was never called or failed before aa returned.
        if (bridge != null) {
            // Stops the pool and drops its queued timers, so none of them fires after the test.
            bridge.service.shutdownNow();
        }
        Field instance = abc.class.getDeclaredField("mainActivity");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> engine() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Keeps what follows the first space of each message; a message with no space gives
            // indexOf -1, so the substring starts at 0 and the whole message is kept.
            messages.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return messages;
    }

    static List<String> designEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /**
     * available(1) gives {"msgType":0,"adType":1,"hasAd":1,"function":"receivedAdMsg"}; key order
     * and spacing must match the bridge's output exactly.
     */
    static String available(int adType) {
        return "{\"msgType\":0,\"adType\":" + adType + ",\"hasAd\":1,\"function\":\"receivedAdMsg\"}";
    }

    static String played(int adType, int status) {
        return "{\"msgType\":2,\"adType\":" + adType + ",\"adPlatform\":0,\"adPlayStatus\":" + status + ",\"function\":\"receivedAdMsg\"}";
    }

    /** Delays in whole seconds of the timers still waiting on the bridge's pool. */
    List<Long> timers() {
        List<Long> delays = new ArrayList<>();
        // Casting the pool to ScheduledThreadPoolExecutor gives access to its queue. A cancelled
        // task can stay queued until its time comes, so cancelled tasks are skipped.
        for (Runnable task : ((ScheduledThreadPoolExecutor) bridge.service).getQueue()) {
            RunnableScheduledFuture<?> future = (RunnableScheduledFuture<?>) task;
            if (!future.isCancelled()) {
                // Rounds the remaining delay to whole seconds: 29 600 ms left gives 30, and 4 400
                // ms gives 4.
                delays.add(Math.round(future.getDelay(TimeUnit.MILLISECONDS) / 1000.0));
            }
        }
        return delays;
    }

    static boolean onScreen(View banner) {
        // On screen means the view and all its ancestors are visible and the view is attached to a
        // window.
        return banner.isShown() && banner.getWindowToken() != null;
    }

    @Test
    public void aaBindsOneBridgeThatShowsTheBannerAndReportsAvailability() {
        start(true, false);

        // A second aa call made with another Activity is expected to return the same bridge, which
        // stays bound to the first Activity.
        assertSame(bridge, abc.aa(Robolectric.buildActivity(Activity.class).setup().get()));
        assertSame(activity, bridge.activity);
        View banner = bridge.vivoBannerAdView;
        assertTrue(onScreen(banner));
        // Gravity is checked on the banner's parent container, not on the banner view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // With consent and no premium, start is expected to log exactly two availability messages:
        // type 1, then type 2.
        assertEquals(List.of(available(1), available(2)), engine());
    }

    @Test
    public void bannerRefreshesThirtySecondsAfterItShowsAndFiveAfterAClickOrClose() {
        start(true, false);
        ScheduledFuture refresh = bridge.refreshBannerTaskSF;
        assertEquals(30, Math.round(refresh.getDelay(TimeUnit.MILLISECONDS) / 1000.0));

        // A click is expected to cancel the 30 s refresh and leave exactly one timer of 5 s.
        bridge.vivoBannerAdView.performClick();
        assertTrue(refresh.isCancelled());
        assertEquals(List.of(5L), timers());

        ViewGroup banner = (ViewGroup) bridge.vivoBannerAdView;
        // The banner's last child is clicked as its close mark; afterwards there is still a single
        // 5 s timer.
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        assertEquals(List.of(5L), timers());
    }

    @Test
    public void failedBannerLoadRetriesAfterTenSeconds() {
        start(false, false);

        // Without consent the banner fails to load, and a 10 s retry is expected to be the only
        // timer.
        assertNull(bridge.vivoBannerAdView);
        assertEquals(List.of(10L), timers());
        // Uses contains, because other design events may be logged during start.
        assertTrue(designEvents().contains("design event Load_Ads_Fail_Banner"));
    }

    @Test
    public void ddHidesTheBannerAndOnlyShowBannerShowsItAgain() {
        start(true, false);
        View banner = bridge.vivoBannerAdView;

        // Request with adType 0, after which the banner is expected to be hidden.
        bridge.dd("{\"adType\":0}");
        idle();
        assertFalse(onScreen(banner));
        // The refresh that was counting down does not bring a banner back while it is hidden.
        assertEquals(List.of(), timers());

        // Expected to show the same banner view again and start a fresh 30 s refresh.
        bridge.onlyShowBanner();
        idle();
        assertTrue(onScreen(banner));
        assertEquals(List.of(30L), timers());
    }

    @Test
    public void refreshReplacesTheBannerAndStopsOncePremium() {
        start(true, false);
        View oldBanner = bridge.vivoBannerAdView;
        ViewGroup oldBar = (ViewGroup) oldBanner;

        // A refresh is expected to put a new banner view on screen and take the old one off.
        bridge.refreshBanner();
        idle();
        View newBanner = bridge.vivoBannerAdView;
        assertNotSame(oldBanner, newBanner);
        assertFalse(onScreen(oldBanner));
        assertTrue(onScreen(newBanner));
        // The old banner was destroyed: its close mark reports nothing more.
        oldBar.getChildAt(oldBar.getChildCount() - 1).performClick();
        assertEquals(List.of(30L), timers());

        // Setting the premium flag after start is expected to stop later refreshes from replacing
        // the banner, which stays on screen.
        activity.getSharedPreferences("ffyyinfo", Context.MODE_PRIVATE).edit().putBoolean("isPremium", true).commit();
        bridge.refreshBanner();
        idle();
        assertSame(newBanner, bridge.vivoBannerAdView);
        assertTrue(onScreen(newBanner));
    }

    @Test
    public void premiumUserGetsNoBannerAndNoInterstitial() {
        start(true, true);
        assertNull(bridge.vivoBannerAdView);
        // With premium set, only the type 2 availability message is expected, and no banner is
        // made.
        assertEquals(List.of(available(2)), engine());

        bridge.initAds();
        // An interstitial request from a premium user is expected to create no ad and to answer at
        // once with play status 0.
        bridge.cc("{\"adType\":1}");
        idle();
        assertNull(bridge.vivoInterstitialAd);
        assertEquals(List.of(available(2), played(1, 0)), engine());
    }

    @Test
    public void interstitialShowsAsSoonAsItLoads() {
        start(true, false);
        // Set to -1 so that the assertion below proves showing the interstitial stored a new
        // positive timestamp.
        MyApplication.lastSplashShowTs = -1L;

        bridge.cc("{\"adType\":1}");
        idle();
        List<String> messages = engine();
        // Only the last three messages are compared, because start logged availability messages
        // before them.
        assertEquals(List.of(available(1), played(1, 1), played(1, 0)), messages.subList(messages.size() - 3, messages.size()));
        assertTrue(MyApplication.lastSplashShowTs > 0);
    }

    @Test
    public void rewardedVideoSendsTheRewardForItsPlacement() {
        start(true, false);

        bridge.cc("{\"adType\":2,\"adPlace\":\"Revive\"}");
        idle();
        List<String> messages = engine();
        // Expected order: availability, play status 1, the reward message, play status 0.
        assertEquals(List.of(available(2), played(2, 1), "{\"msgType\":1,\"adType\":2,\"reward\":1,\"function\":\"receivedAdMsg\"}", played(2, 0)),
                messages.subList(messages.size() - 4, messages.size()));
        assertTrue(designEvents().contains("design event Huawei_RewardPos_Revive"));
    }

    @Test
    public void rewardedVideoThatFailsToLoadShowsNoAds() {
        start(false, false);

        bridge.cc("{\"adType\":2,\"adPlace\":\"Revive\"}");
        idle();
        assertEquals("No Ads", ShadowToast.getTextOfLatestToast());
        // Without consent the rewarded request is expected to end with a "No Ads" toast and two
        // more type 2 availability messages, four messages in all.
        assertEquals(List.of(available(1), available(2), available(2), available(2)), engine());
    }

    @Test
    public void ccSetsTheNativePositionAndCatchesBadRequests() {
        start(true, false);
        // Message count before the requests below, which are expected to add none.
        int sent = engine().size();

        // Placement "Finish" is expected to give nativePos 0, and "Shop" to give -1.
        bridge.cc("{\"adType\":4,\"adPlace\":\"Finish\"}");
        assertEquals(0, bridge.nativePos);
        bridge.cc("{\"adType\":4,\"adPlace\":\"Shop\"}");
        assertEquals(-1, bridge.nativePos);
        bridge.cc("{\"adType\":0,\"adPlace\":\"Home\"}");
        // A request without adType and text that is not JSON are both expected to be caught
        // without throwing; placement keeps "Home" from the adType 0 request.
        bridge.cc("{\"adPlace\":\"Other\"}");
        bridge.cc("not json");
        idle();
        assertEquals("Home", bridge.placement);
        assertEquals(sent, engine().size());
    }

    @Test
    public void aeSendsADesignEvent() {
        start(true, false);
        bridge.ae("Level_Start", "3");
        assertEquals("design event Level_Start", designEvents().get(designEvents().size() - 1));
    }

    @Test
    public void vibratorVibratesFiftyMilliseconds() {
        start(true, false);
        bridge.vibrator();
        // 50 ms is the duration the shadow vibrator recorded for the latest vibration.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void showToastShowsTheText() {
        start(true, false);
        bridge.showToast("Hello");
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
