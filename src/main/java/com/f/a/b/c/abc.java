/*
 * Drives banner, interstitial and reward-video ads from the vivo ad SDK for a Unity game, and
 * reports each ad event back to Unity as a JSON message. One shared instance is made by aa, which
 * posts initAds to the UI thread; initAds loads a banner unless the stored premium flag is set.
 * Unity code calls cc to request an ad by type and dd to hide the banner. Banner loading, adding,
 * removal and refresh pass through initBanner, addBanner, removeBanner and refreshBanner, with a
 * three-thread scheduler running the delayed refresh and retry tasks. Fields such as showingIndex,
 * hasBannerShow and the banner objects are read and written by UI-thread runnables, scheduler
 * threads and SDK callbacks alike.
 */
package com.f.a.b.c;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.Logger;
import com.unity3d.player.MyApplication;
import com.unity3d.player.SharedPreferencesUtils;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds one instance per process through the static mainActivity reference, and several methods
 * reach the activity through that reference rather than through this.
 */
public class abc {

    static String TAG = "HPP";
    Activity activity;


    int viewAdTime2 = 0;
    int viewAdTime1 = 0;

    int gamelevel;
    static String utm_source = "empty";
    public String params = "{\"isShowReview\":0,\"reviewUrl\":\"\",\"isUseUmeng\":0,\"umengAppkey\":\"\",\"umengChannel\":\"\",\"isUseGameAnalytics\":1,\"gameAnalyticsGamekey\":\"YOUR_GAME_KEY\",\"gameAnalyticsSecretkey\":\"YOUR_SECRET_KEY\",\"isVerifySign\":1,\"isCommonLog\":0}";


    /**
     * Always delivers Msg to the ReceiveMessage method of the Unity object SDKSupervisorDemo;
     * callers name the intended handler inside the JSON as its function field instead.
     */
    public static void SendMessage2u3d(String FuncName, String Msg) {
        UnityPlayer.UnitySendMessage("SDKSupervisorDemo", "ReceiveMessage", Msg);
    }

    int adCode = 0;
    String adResult = "";

    //设定一个时间轴线程池 其中 ScheduledExecutorService ScheduledFuture 为java中的类

    public ScheduledExecutorService service = Executors.newScheduledThreadPool(3);


    //vivoad
    String bannerId = "YOUR_BANNER_ID";
    String interstitialId = "YOUR_INTERSTITIAL_ID";
    String rewardVideoId = "YOUR_REWARD_VIDEO_ID";

    String nativeId = "";
    String nativeBannerSmallId = "YOUR_NATIVE_BANNER_SMALL_ID";
    String nativeBanner3ImageId = "YOUR_NATIVE_BANNER_3_IMAGE_ID";

    /**
     * Set at the end of initAds, so any later call returns at once.
     */
    boolean isAdsInit = false;
    /**
     * Cached from the isPremium key in the ffyyinfo preferences. initAds and cc read it only while
     * it is false, while refreshBanner overwrites it from storage on every call.
     */
    boolean isPremium = false;

    /**
     * While true, refreshBanner and addBanner put their work off and try again on the scheduler.
     */
    boolean isNativeShowing = false;//是否有native广告正在显示
    int showingIndex = 0;//当前有什么广告
    //0 是空,1是banner

    ScheduledFuture checkBannerShowSF = null;


    /**
     * The single tracked banner task, either a refresh countdown or a retry after a failed load;
     * refreshBannerTask and the failure path cancel it before storing a new one.
     */
    ScheduledFuture refreshBannerTaskSF = null;


    /**
     * Bit flags: onAdReady sets bit 0, and the field goes back to 0 when the old banner is
     * destroyed.
     */
    int bannerLoadedStatus = 0;
    UnifiedVivoBannerAd vivoBannerAd = null;
    /**
     * The view handed over by onAdReady; addBanner places it on screen and removeBanner detaches
     * it.
     */
    View vivoBannerAdView = null;
    //专门用于记录是否有添加 banner 广告。
    boolean hasBannerShow = false;

    UnifiedVivoInterstitialAd vivoInterstitialAd = null;//插屏广告
    /**
     * Counts failed interstitial loads since the last ready one; onAdReady resets it to 0.
     */
    int interstitialRetryAttempt = 0;

    UnifiedVivoRewardVideoAd vivoRewardVideoAd = null;//激励视频广告
    int rewardedRetryAttempt = 0;

    /**
     * The last adPlace seen by cc. It ends the reward show event name and is compared with Finish
     * to set nativePos.
     */
    String placement = "";

    //原生广告
    boolean isNativeAdShowing = false;
    boolean isNativeAdAutoShow = false;

    /**
     * 0 when the last native request (adType 4) had adPlace Finish, otherwise -1.
     */
    int nativePos = -1;//原生广告的位置
    DecimalFormat df = new DecimalFormat("0.00");


    boolean isLogin = false;//是否已经登录

    /**
     * Leaves activity unset; aa fills it in right after construction.
     */
    public abc() {
    }

    /**
     * The instance returned by aa; showToast and the premium checks reach the activity through it.
     */
    private static abc mainActivity;

    /**
     * Synchronized so that two first calls cannot build two instances. Only the first call's
     * activity is kept, and later calls get the same instance whatever activity they pass. bb runs
     * before the return, but initAds runs later on the UI thread.
     */
    public static synchronized abc aa(Activity activity) {
        if (null == mainActivity) {
            mainActivity = new abc();
            mainActivity.activity = activity;

            mainActivity.bb();
        }
        return mainActivity;
    }


    /**
     * runOnUiThread runs initAds at once when already on the UI thread, and otherwise queues it
     * there.
     */
    public void bb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化sdk
                initAds();
            }
        });
    }

    /**
     * Sends a msgType 0 availability message, for example adType 2 with hasAd 1. Here adType 1 is
     * used for banner and interstitial calls, 2 for reward, and every caller passes hasAd 1.
     */
    public void adLoadedStatus(int adType, int hasAd) {
        try {
            JSONObject json = new JSONObject();
            json.put("msgType", 0);
            json.put("adType", adType);
            json.put("hasAd", hasAd);
            json.put("function", "receivedAdMsg");
            abc.SendMessage2u3d("ReceiveMessage", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a msgType 2 play-status message with adPlatform fixed at 0. Callers pass 1 when an ad
     * shows and 0 when it closes, or when premium skips an interstitial.
     */
    public void adStatus(int adType, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("msgType", 2);
            json.put("adType", adType);
            json.put("adPlatform", 0);
            json.put("adPlayStatus", status);
            json.put("function", "receivedAdMsg");
            abc.SendMessage2u3d("ReceiveMessage", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a msgType 1 message carrying adType 2 and reward 1. It is called from onRewardVerify
     * once the reward video grants its reward.
     */
    public void adReward(int adType, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("msgType", 1);
            json.put("adType", 2);
            json.put("reward", 1);
            json.put("function", "receivedAdMsg");
            abc.SendMessage2u3d("receivedAdMsg", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs its body once per instance. Reward videos load only on demand in cc, yet adType 2 is
     * reported as available here at the end.
     */
    public void initAds() {
        if (isAdsInit) {
            return;
        }

        if (!isPremium) {
            // Reads the preference through the shared instance's activity, which aa has already
            // set by the time bb posts this method.
            isPremium = SharedPreferencesUtils.getBoolean(mainActivity.activity,"ffyyinfo", "isPremium");
        }

        Logger.d(this, "huawei ad params bannerId " + bannerId + " interstitialId " + interstitialId + " rewardVideoId " + rewardVideoId +
                " nativeId " + nativeId + " " + nativeBannerSmallId + " " + nativeBanner3ImageId + " isPremium " + isPremium);

        // Premium users get neither a banner nor the banner-available message.
        if (!isPremium) {
            initBanner();
            adLoadedStatus(1, 1);
        }

        isAdsInit = true;
        adLoadedStatus(2, 1);
    }

    public void AdRequestEvent(String event_id, String json) {
    }

    public void ee(final int adType) {
    }

    public void ff(String x) {
    }

    public void gg() {
    }

    public void hh(String jsonStr) {
    }

    public void ii() {
    }

    public void jj() {
    }

    public boolean kk() {
        return false;
    }

    /**
     * Replaces any pending countdown with one that calls refreshBanner on a scheduler thread after
     * the given number of seconds. Ready banners pass 30; clicks and closes pass 5.
     */
    public void refreshBannerTask(int second) {
        Logger.d("", "refreshBannerTask second " + second + " ad now " + showingIndex);
        //启动倒计时，到时间了刷新。 启动前先关掉之前的倒计时
        cancelRefreshBannerTask();

        refreshBannerTaskSF = service.schedule(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
            }
        }, second, TimeUnit.SECONDS);
    }

    /**
     * cancel(true) also interrupts the task if it is already running. A future that has already
     * finished is skipped only if it was cancelled, and cancelling a finished one has no effect.
     */
    public void cancelRefreshBannerTask() {
        if (null != this.refreshBannerTaskSF && !refreshBannerTaskSF.isCancelled()) {
            this.refreshBannerTaskSF.cancel(true);
        }
    }

    /**
     * Returns at once while hasBannerShow is set; dd clears the flag when it hides the banner.
     */
    public void onlyShowBanner() {
        if (hasBannerShow) {
            return;
        }

        addBanner();
        // The refresh countdown that dd stopped starts again with the banner.
        refreshBannerTask(30);

        if (!hasBannerShow) {
            Logger.d(this, "now no banner init now");
            refreshBanner();
        }
    }


    /**
     * 加载 banner 广告。已购买去广告时直接 return。
     * 如果当前是 banner 在显示的，先把原来的移除，然后加载新的 banner。
     */
    //刷新banner
    public void refreshBanner() {

        // Premium is re-read from storage on every refresh, so a purchase saved since the last
        // refresh stops banners from this point on.
        isPremium = SharedPreferencesUtils.getBoolean(mainActivity.activity,"ffyyinfo", "isPremium");
        if (isPremium) {
            return;
        }

        // While a native ad shows, the refresh is tried again every 3 seconds until it clears.
        // This retry is not stored in refreshBannerTaskSF, so cancelRefreshBannerTask does not
        // reach it.
        if (isNativeShowing) {
            Logger.d(this, "isNativeShowing " + isNativeShowing);
            service.schedule(new Runnable() {
                @Override
                public void run() {
                    refreshBanner();
                }
            }, 3, TimeUnit.SECONDS);
            return;
        }

        if (showingIndex == 1) {
            //原来有banner显示，先移除再添加
            removeBanner();
        }

        // initBanner destroys the old SDK banner and loads a new one, which adds itself in
        // onAdReady.
        initBanner();
    }

    /**
     * Builds the ad params on the calling thread, then destroys, creates and loads the SDK banner
     * on the UI thread. The SDK refresh interval is set to 30 seconds, alongside the 30-second
     * countdown that onAdReady starts.
     */
    public void initBanner() {
        Logger.d(this, "initBanner");
        AdParams.Builder adParamsBuilder = new AdParams.Builder(bannerId);
        adParamsBuilder.setRefreshIntervalSeconds(30);
        AdParams adParams = adParamsBuilder.build();


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old banner is destroyed before its field is replaced; otherwise the
                    // earlier SDK object would be left without a reference while still loaded.
                    if (null != vivoBannerAd) {
                        vivoBannerAd.destroy();
                        bannerLoadedStatus = 0;//关闭旧的广告
                    }

                    vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
                        @Override
                        public void onAdReady(View adView) {
                            Logger.d("Banner", "execute");

                            // Stores the view, adds it and starts a 30-second countdown, so each
                            // ready banner leads to the next refresh.
                            vivoBannerAdView = adView;
                            bannerLoadedStatus = bannerLoadedStatus | 1;
                            addBanner();
                            refreshBannerTask(30);
                        }

                        @Override
                        public void onAdClick() {
                            Logger.d("Banner", "execute");
                            // After a click the next banner comes sooner: the countdown restarts
                            // at 5 seconds.
                            refreshBannerTask(5);
                        }

                        @Override
                        public void onAdShow() {
                            Logger.d("Banner", "execute");
                        }

                        @Override
                        public void onAdClose() {
                            Logger.d("Banner", "execute");
                            // A close also restarts the countdown at 5 seconds, which brings a new
                            // banner back shortly after the user dismisses one.
                            refreshBannerTask(5);
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            Logger.d("Banner", "execute " + vivoAdError.toString());
                            ae("Load_Ads_Fail_Banner", "");

                            // A failed load retries every 10 seconds with no limit; it is tracked as
                            // the refresh countdown, so hiding the banner stops it.
                            cancelRefreshBannerTask();
                            refreshBannerTaskSF = service.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    initBanner();
                                }
                            }, 10, TimeUnit.SECONDS);
                        }
                    });

                    vivoBannerAd.loadAd();
                } catch (Exception e) {
                    Logger.d(this, "error " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    public void hideFloatView() {
    }

    public void showFloatView(final int x, final int y) {
    }

    /**
     * hasBannerShow is set before the UI work runs, so it is true even when no view is ready yet.
     * In that case nothing is added until onAdReady calls addBanner again.
     */
    public void addBanner() {
        hasBannerShow = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vivoBannerAd != null && vivoBannerAdView != null) {
                    showingIndex = 1;
                    // While a native ad shows, adding waits 2 seconds and then goes back through
                    // onlyShowBanner.
                    if (isNativeShowing) {
                        service.schedule(new Runnable() {
                            @Override
                            public void run() {
                                onlyShowBanner();
                            }
                        }, 2, TimeUnit.SECONDS);
                        return;
                    }
                    Logger.d(this, "add banner to view");
                    // A new FrameLayout is made on each add and placed at the bottom centre over
                    // the content. removeBanner takes it out again with the ad view.
                    FrameLayout mAdContainer = new FrameLayout(activity);
                    mAdContainer.addView(vivoBannerAdView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(mAdContainer, params);
                }
            }
        });
    }

    /**
     * Runs on the UI thread. Any exception while detaching is printed and ignored, and the banner
     * fields keep their values.
     */
    public void removeBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (vivoBannerAdView != null) {
                        // The banner view is detached from the container addBanner made, and the
                        // empty container from the content; a null parent means it is already
                        // detached.
                        ViewGroup mAdContainer = (ViewGroup) vivoBannerAdView.getParent();
                        if (mAdContainer != null) {
                            mAdContainer.removeView(vivoBannerAdView);
                            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*********************************************************************************************************************/
    /*******************************************************插屏广告******************************************************/
    /*********************************************************************************************************************/

    public void initInterstitialAd(boolean autoShow) {
        // Each call builds a new interstitial and drops the reference to the old one. With
        // autoShow true, onAdReady shows the ad on the UI thread as soon as it loads.
        Logger.d(this, "initInterstitialAd");

        if (null != vivoInterstitialAd) {
            vivoInterstitialAd = null;
        }

        AdParams.Builder adParamsBuilder = new AdParams.Builder(interstitialId);
        adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "go"));
        AdParams adParams = adParamsBuilder.build();

        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.d(this, "UnifiedVivoInterstitialAd execute");
                // Reports the interstitial as available and clears the failure count.
                adLoadedStatus(1, 1);
                interstitialRetryAttempt = 0;
                if (autoShow) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vivoInterstitialAd.showAd();
                        }
                    });
                }
            }

            @Override
            public void onAdShow() {
                Logger.d(this, "UnifiedVivoInterstitialAd execute");
                ae("Huawei_Show_Inter", "");

                adStatus(1, 1);
            }

            @Override
            public void onAdClick() {
                Logger.d(this, "UnifiedVivoInterstitialAd execute");
                ae("Click_Inter", "");
            }

            @Override
            public void onAdClose() {
                Logger.d(this, "UnifiedVivoInterstitialAd execute");
                adStatus(1, 0);
                // Stores the close time in the static MyApplication.lastSplashShowTs; the reward
                // video's close does the same.
                MyApplication.lastSplashShowTs = System.currentTimeMillis();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.d(this, "UnifiedVivoInterstitialAd " + vivoAdError.toString());

                // The failure is only counted and logged. No retry is scheduled here, so the next
                // cc call builds a new ad.
                interstitialRetryAttempt++;
                ae("Load_Ads_Fail_Inter", "");
            }
        });

        // Of the media callbacks, only video errors are logged for interstitials.
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }   //视频开始播放时回调

            @Override
            public void onVideoPlay() {
            } //视频播放时回调

            @Override
            public void onVideoPause() {
            }    //视频暂停时回调

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger.d(this, "UnifiedVivoInterstitialAd execute " + vivoAdError.toString());
            }  //视频播放错误时回调

            @Override
            public void onVideoCompletion() {
            } //视频播放完成时回调

            @Override
            public void onVideoCached() {
            }    //视频缓存好时回调
        });

        // The load is posted after both listeners are set, so the callbacks are in place before
        // loading starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vivoInterstitialAd.loadAd();
            }
        });
    }


    /**
     * Works like initInterstitialAd for reward videos: a new ad on each call, shown on ready when
     * autoShow is true, with showAd given the activity.
     */
    public void initReward(boolean autoShow) {
        Logger.d(this, "initReward");

        if (null != vivoRewardVideoAd) {
            vivoRewardVideoAd = null;
        }

        AdParams.Builder adParamsBuilder = new AdParams.Builder(rewardVideoId);
        adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "go"));
        AdParams adParams = adParamsBuilder.build();

        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Logger.d("vivoRewardVideoAd", "execute");
                adLoadedStatus(2, 1);
                rewardedRetryAttempt = 0;
                if (autoShow) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vivoRewardVideoAd.showAd(activity);
                        }
                    });
                }
            }

            @Override
            public void onAdShow() {
                Logger.d("vivoRewardVideoAd", "execute");
                // The event name ends with the placement from the last cc call; for example,
                // adPlace Revive gives Huawei_RewardPos_Revive.
                ae("Huawei_RewardPos_" + placement, "");
                adStatus(2, 1);
            }

            @Override
            public void onAdClick() {
                Logger.d("vivoRewardVideoAd", "execute");
            }


            @Override
            public void onAdClose() {
                Logger.d("vivoRewardVideoAd", "execute");
                adStatus(2, 0);
                MyApplication.lastSplashShowTs = System.currentTimeMillis();
            }


            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.d("vivoRewardVideoAd", "execute " + vivoAdError.toString());
                ae("Huawei_Load_Ads_Fail_Reward", "");
                // A failure shows a No Ads toast and still reports adType 2 as loaded.
                showToast("No Ads");
                adLoadedStatus(2, 1);
            }


            @Override
            public void onRewardVerify() {
                Logger.d("vivoRewardVideoAd", "execute");
                // The reward message is sent on verification rather than on close or on video
                // completion, so closing early sends no reward unless this has already fired.
                adReward(2, 1);
            }
        });


        // These media callbacks only log; play state reaches Unity only through the ad listener
        // above.
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Logger.d("vivoRewardVideoAd", "execute");
            }

            @Override
            public void onVideoPause() {
                Logger.d("vivoRewardVideoAd", "execute");
            }

            @Override
            public void onVideoPlay() {
                Logger.d("vivoRewardVideoAd", "execute");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger.d("vivoRewardVideoAd", "execute");
            }

            @Override
            public void onVideoCompletion() {
                Logger.d("vivoRewardVideoAd", "execute");
            }

            @Override
            public void onVideoCached() {
                Logger.d("vivoRewardVideoAd", "execute");
            }

        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vivoRewardVideoAd.loadAd();
            }
        });

    }

    /**
     * Expects JSON such as {"adType":2,"adPlace":"Revive"}. Bad JSON or a missing adType throws a
     * JSONException, which is printed and ignored. placement changes only when adPlace is present,
     * so otherwise the earlier value stays.
     */
    public void cc(String adInfo) {
        try {
            Logger.d(this, "showAds " + adInfo);
            JSONObject json = new JSONObject(adInfo);
            int adType = json.getInt("adType");
            if (json.has("adPlace")) {
                placement = json.getString("adPlace");
            }

            // adType 0 only logs; banners come from initAds, refreshBanner and onlyShowBanner
            // instead.
            if (adType == 0) {
                //banner
                Logger.d("", "showBanner");
            } else if (adType == 1) {
                //inter 插屏
                if (!isPremium){
                    isPremium = SharedPreferencesUtils.getBoolean(mainActivity.activity,"ffyyinfo", "isPremium");
                }
                // For premium users the interstitial is skipped and status 0 is sent at once, as
                // if it had closed.
                if (isPremium){
                    adStatus(1, 0);
                    return;
                }
                initInterstitialAd(true);
                // Availability is reported right after the load starts, before onAdReady confirms
                // it.
                adLoadedStatus(1, 1);
            } else if (adType == 2) {
                // Reward videos are requested without a premium check.
                initReward(true);
                adLoadedStatus(2, 1);

            } else if (adType == 4) {
                //原生广告
                if ("Finish".equals(placement)) {
                    // For example, adPlace Finish gives nativePos 0, and any other or absent value
                    // gives -1.
                    nativePos = 0;
                } else {
                    nativePos = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only adType 0 is acted on; other types are parsed and ignored.
     */
    public void dd(String adInfo) {
        try {
            Logger.d(this, "dd " + adInfo);
            JSONObject json = new JSONObject(adInfo);
            int adType = json.getInt("adType");

            // Hiding a banner clears hasBannerShow so a later onlyShowBanner can add one again, and
            // stops the refresh countdown so no new banner is added while it is hidden.
            if (adType == 0) {
                //banner
                if (showingIndex == 1) {
                    removeBanner();
                }
                cancelRefreshBannerTask();
                hasBannerShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void GameUserLevel(int level) {
    }

    //记录事件
    public void ae(String eventName, String eventValue) {
        try {
            // Every tracked event goes to GameAnalytics as a design event. eventValue is not sent,
            // and any exception is printed and swallowed.
            GameAnalytics.addDesignEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //震动
    public void vibrator() {
        try {
            // Vibrates for 50 milliseconds. Any exception from getting or using the service is
            // caught and printed.
            Vibrator vb = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vb.vibrate(50);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showToast(final String msg) {
        // Posted to the UI thread because a Toast needs a thread with a Looper; it uses the shared
        // instance's activity as its context.
        mainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mainActivity.activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void logAdImpressionEvent(String adType, String adPlatform) {
    }

    public void logAdClickEvent(String adPlatform) {
    }

    public String platformName(int adPlatform) {
        return "";
    }

    public void sc() {
    }
}
