/*
 * Runs advertising-space requests and usage-statistics reporting for an Android app on two
 * background threads that each AdManager instance starts in its constructor and ends in stop(). Ad
 * requests are built with AdRequestBuilder and queued. AdRequestThread sends each one as a signed
 * POST, and AdResponseParser merges the response with a file-backed cache. AdLoader then passes
 * the adverts to an image cache, swaps in fallback adverts when every image fails, and delivers
 * the result on the main thread. Statistics records are appended as JSON lines to .df files by
 * StatisticsThread and uploaded in batches once a file reaches the configured line count. The
 * static init(Application) must run once before any instance is built, because it registers the
 * lifecycle callbacks that track the resumed activity and a pending ActivityCallback.
 */
package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.IdUtils;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.PrefsUtils;
import strings.StringConcat;
import http.Callback;
import http.CachePolicy;
import http.HttpProxy;
import http.JsonRequestBody;
import http.Request;
import http.ResponseParser;

/**
 * <pre>
 *     AdManager.init(this);
 *     // 初始化 广告管理器
 *     AdManager adManager = new AdManager(new ExampleAdConfig());
 *     // 刷新指定广告位的广告
 *     adManager.requestAd(
 *         new AdRequest.AdRequestBuilder(asid)
 *                      .setCallback(callback)
 *                      .setCacheEnabled(true)
 *                      .setWaitingForNetwork(true));
 *     // 单独上报统计数据
 *     adManager.sendStatisticsImmediately(new StatisticsRequest.StatisticsRequestBuilder());
 *     // 取消广告刷新请求
 *     adManager.cancelAdRequest(asid);
 *     adManager.cancelAllRequests();
 *     // 关闭时不再刷新
 *     adManager.saveUserCloseTime(asid);
 *     // 在不需要继续刷新广告时调用.
 *     adManager.stop();
 *</pre>
 */
public class AdManager {

    private static final String TAG = "AdMgr";
    /**
     * setTag prepends this to caller tags. cancelAdRequest compares against this prefix plus the
     * asid. cancelAllRequests cancels an in-flight HTTP request only when its tag starts with the
     * prefix, so untagged requests already handed to HttpProxy keep running.
     */
    private static final String REQUEST_TAG_PREFIX = "Advertisement_Request_";
    /**
     * AdResponseParser writes a time flag under this key into the cached entry's headers.
     * processRequest reads it back and sends it as a request parameter of the same name unless the
     * request has cacheEnabled set.
     */
    private static final String KEY_DEFAULT_TIME = "defaultTime";
    /**
     * The asid is appended to this prefix, so each space keeps its own last-close timestamp, in
     * milliseconds, in preferences.
     */
    private static final String KEY_USER_CLOSE_TIME = "userCloseTime";
    /**
     * ConfigWrapper falls back to these URLs whenever the caller's config returns null or empty
     * for them.
     */
    private static final String BASE_URL = "https://api.adsdk.example/";
    private static final String AD_LIST_URL = BASE_URL + "ad/getAdvertisementList";
    private static final String UPLOAD_LOG_URL = BASE_URL + "ad/uploadDateLogs";
    /**
     * ConfigWrapper uses this pair only when the delegate's getAppSignature returns null.
     */
    private static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    private static final String DEFAULT_APP_KEY = "YOUR_APP_SECRET";

    /**
     * A one-shot hook: the lifecycle callbacks call onActivityReady only when the next created
     * activity's canonical class name equals target().
     */
    public interface ActivityCallback {
        void onActivityReady(Activity activity);
        String target();
    }

    /**
     * One statistics record. The constructor fills the device id, OEM id, model, brand and screen
     * orientation. Builder setters fill the rest, and toJson yields the object that is written as
     * a line in a record file or uploaded directly.
     */
    public static class StatisticsRequest {
        String adId;
        String asId;
        String deviceId;
        String jump;
        String oemId;
        String platform;
        String screen;
        String show;
        String showType;
        String time;
        String touch;
        /**
         * xgps and ygps default to "0", so build's non-empty checks pass when the caller never
         * sets coordinates.
         */
        String xgps = "0";
        String ygps = "0";
        String supdCode;
        String channType;

        StatisticsRequest() {
            deviceId = IdUtils.getDeviceId();
            oemId = IdUtils.getOemId();
            platform = Build.MODEL;
            supdCode = Build.BRAND;
            int orientation = AppUtils.getContext().getResources().getConfiguration().orientation;
            // screen holds the configuration orientation constant as a decimal string, the same
            // form processRequest sends for ad requests.
            screen = String.valueOf(orientation);
        }

        public JSONObject toJson() {
            Map<String, String> params = new TreeMap<>();
            params.put("adId", this.adId);
            params.put("asId", this.asId);
            params.put("deviceId", this.deviceId);
            params.put("jump", this.jump);
            params.put("oemId", this.oemId);
            // The JSON key is platForm, not platform, matching the parameter name
            // AdRequestThread.processRequest sends.
            params.put("platForm", this.platform);
            params.put("show", this.show);
            params.put("showType", this.showType);
            params.put("touch", this.touch);
            params.put("xgps", this.xgps);
            params.put("ygps", this.ygps);
            params.put("supdCode", this.supdCode);
            params.put("screen", this.screen);
            params.put("channType", this.channType);
            params.put("time", this.time);

            return new JSONObject(params);
        }

        @Override
        public String toString() {
            // Only adId and asId appear here, which keeps the per-record log lines in
            // StatisticsThread short.
            return "StatisticsRequest{" +
                    "adId='" + adId + '\'' +
                    ", asId='" + asId + '\'' +
                    '}';
        }

        /**
         * Once build succeeds, enabled turns false and every later setter is ignored, so the
         * returned request cannot be changed through the builder. A second build returns the same
         * object, because its fields are still non-empty and its time is already set.
         */
        public static class StatisticsRequestBuilder {
            private StatisticsRequest request;
            private boolean enabled;

            public StatisticsRequestBuilder() {
                request = new StatisticsRequest();
                enabled = true;
            }

            public StatisticsRequestBuilder setAdId(String adId) {
                if (enabled) request.adId = adId;
                return this;
            }

            public StatisticsRequestBuilder setAsId(String asId) {
                if (enabled) request.asId = asId;
                return this;
            }

            public StatisticsRequestBuilder setChannelType(String channelType) {
                if (enabled) request.channType = channelType;
                return this;
            }

            public StatisticsRequestBuilder setDeviceId(String deviceId) {
                if (enabled) request.deviceId = deviceId;
                return this;
            }

            public StatisticsRequestBuilder setJump(String jump) {
                if (enabled) request.jump = jump;
                return this;
            }

            public StatisticsRequestBuilder setOemId(String oemId) {
                if (enabled) request.oemId = oemId;
                return this;
            }

            public StatisticsRequestBuilder setPlatform(String platform) {
                if (enabled) request.platform = platform;
                return this;
            }

            public StatisticsRequestBuilder setScreen(String screen) {
                if (enabled) request.screen = screen;
                return this;
            }

            public StatisticsRequestBuilder setShow(String show) {
                if (enabled) request.show = show;
                return this;
            }

            public StatisticsRequestBuilder setShowType(String showType) {
                if (enabled) request.showType = showType;
                return this;
            }

            public StatisticsRequestBuilder setSupdCode(String supdCode) {
                if (enabled) request.supdCode = supdCode;
                return this;
            }

            public StatisticsRequestBuilder setTouch(String touch) {
                if (enabled) request.touch = touch;
                return this;
            }

            public StatisticsRequestBuilder setXgps(String xgps) {
                if (enabled) request.xgps = xgps;
                return this;
            }

            public StatisticsRequestBuilder setYgps(String ygps) {
                if (enabled) request.ygps = ygps;
                return this;
            }

            /**
             * Returns null unless adId, asId, deviceId, oemId, platform, xgps, ygps, supdCode,
             * screen and channType are all non-empty. show, showType, touch and jump are not
             * checked and may stay null. Callers treat a null result as an illegal record and only
             * log it.
             */
            private StatisticsRequest build(@NonNull final AdManager adMgr) {
                if (!TextUtils.isEmpty(this.request.adId) && !TextUtils.isEmpty(this.request.asId)
                        && !TextUtils.isEmpty(this.request.deviceId)
                        && !TextUtils.isEmpty(this.request.oemId)
                        && !TextUtils.isEmpty(this.request.platform)
                        && !TextUtils.isEmpty(this.request.xgps)
                        && !TextUtils.isEmpty(this.request.ygps)
                        && !TextUtils.isEmpty(this.request.supdCode)
                        && !TextUtils.isEmpty(this.request.screen)
                        && !TextUtils.isEmpty(this.request.channType)) {
                    // time is filled only on the first successful build, so a record built twice
                    // keeps its first timestamp.
                    if (this.request.time == null) {
                        LocationProvider lp = adMgr.config.getLocationProvider();
                        long gpsTime = 0;
                        if (lp != null) {
                            Location location = lp.getLocation();
                            if (location != null) {
                                gpsTime = location.getTime();
                            }
                        }
                        // A location fix time of 0 is treated the same as no provider or no
                        // location, and the wall clock is used instead.
                        if (gpsTime == 0) {
                            // 使用系统默认时间戳.
                            gpsTime = System.currentTimeMillis();
                        }
                        // The timestamp is formatted in the device's default time zone; the locale
                        // only affects the formatting symbols.
                        this.request.time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(gpsTime);
                    }
                    this.enabled = false;
                    return this.request;
                }
                return null;
            }
        }
    }

    /**
     * Wraps the caller's AdConfig. It substitutes built-in URLs for empty ones, rejects empty ids
     * and half-filled signatures, and memoizes the image cache and location provider after the
     * first non-null lookup. A null from the delegate is not memoized, so it is asked again on the
     * next call.
     */
    private static class ConfigWrapper extends AdConfig {
        @NonNull private AdConfig delegate;
        private LocationProvider locationProvider;
        /**
         * Set only inside getAdCache. AdLoader.deliver reads this field directly, so there it
         * stays null until some request has reached config.getAdCache() in loadFromCache.
         */
        private AdCallback adCache;

        ConfigWrapper(@NonNull AdConfig delegate) {
            this.delegate = delegate;
        }

        /**
         * Both getAppId and getAppSecret go through getAppSignature, so every call re-checks the
         * signature and can throw IllegalArgumentException.
         */
        String getAppId() {
            return getAppSignature().first;
        }

        String getAppSecret() {
            return getAppSignature().second;
        }

        @Override
        public String getAdListUrl() {
            // A null or empty URL from the delegate selects AD_LIST_URL. The delegate is called
            // twice when its value is used.
            return TextUtils.isEmpty(delegate.getAdListUrl()) ? AD_LIST_URL : delegate.getAdListUrl();
        }

        @Override
        public String getStatsUrl() {
            return TextUtils.isEmpty(delegate.getStatsUrl()) ? UPLOAD_LOG_URL : delegate.getStatsUrl();
        }

        @Override
        public String getDeviceId() {
            String id = delegate.getDeviceId();
            // The check throws IllegalArgumentException instead of returning an empty id.
            if (TextUtils.isEmpty(id)) {
                throw new IllegalArgumentException("AdMgr device unique id can not be empty.");
            }
            return id;
        }

        @NonNull
        @Override
        public Pair<String, String> getAppSignature() {
            Pair<String, String> appSig = delegate.getAppSignature();
            // Only a null pair gets the built-in id and secret. A pair with either half empty
            // throws, so a partly filled signature is never silently replaced.
            if (appSig == null) {
                appSig = new Pair<>(DEFAULT_APP_ID, DEFAULT_APP_KEY);
            } else if (TextUtils.isEmpty(appSig.first) || TextUtils.isEmpty(appSig.second)) {
                throw new IllegalArgumentException("app sig info can not be null.");
            }
            return appSig;
        }

        @Override
        public String getChannelType() {
            return delegate.getChannelType();
        }

        @Override
        public AdCallback getAdCache() {
            // The first non-null cache from the delegate is kept for the life of this wrapper.
            if (this.adCache == null) {
                this.adCache = delegate.getAdCache();
            }
            return this.adCache;
        }

        @Override
        public LocationProvider getLocationProvider() {
            // Fetched from the delegate on each call until it returns non-null, then kept.
            if (this.locationProvider == null) {
                this.locationProvider = delegate.getLocationProvider();
            }
            return this.locationProvider;
        }

        @Override
        public int getMaxStatsLines() {
            return delegate.getMaxStatsLines();
        }

        @Override
        public boolean isUploadAllowed() {
            return this.delegate.isUploadAllowed();
        }

        @Override
        public boolean isActivated() {
            return this.delegate.isActivated();
        }

        @Override
        public String getOemId() {
            String oemId = delegate.getOemId();
            // The check throws IllegalArgumentException instead of returning an empty id.
            if (TextUtils.isEmpty(oemId)) {
                throw new IllegalArgumentException("AdMgr oemId id can not be empty.");
            }
            return oemId;
        }
    }

    /**
     * Ad manager configuration parameters.
     */
    public static abstract class AdConfig {

        /**
         * Returning null here makes ConfigWrapper use AD_LIST_URL.
         */
        public String getAdListUrl() { return null; }

        public String getDeviceId() {
            return IdUtils.getDeviceId();
        }

        /**
         * Returning null here makes ConfigWrapper use DEFAULT_APP_ID and DEFAULT_APP_KEY.
         */
        public Pair<String, String> getAppSignature() {
            return null; }

        /**
         * The image cache used when a request sets none. With null, and none on the request,
         * loadFromCache delivers adverts without loading their images.
         */
        public AdCallback getAdCache() {
            return null;
        }

        public LocationProvider getLocationProvider() {
            return null;
        }

        /**
         * This is the only abstract member. Its value is sent as channType with ad requests, and
         * StatisticsRequestBuilder.setChannelType is how a record gets the channType that build
         * requires.
         */
        public abstract String getChannelType();

        /**
         * StatisticsThread starts a new record file and uploads the older ones once the current
         * file holds this many lines and the network is available.
         */
        public int getMaxStatsLines() { return 20; }

        public boolean isUploadAllowed() {
            return true;
        }

        /**
         * Whether this device is activated; adverts that require activation are left out until
         * it is.
         */
        public boolean isActivated() {
            return false;
        }

        public String getOemId() { return IdUtils.getOemId(); }

        /**
         * Returning null here makes ConfigWrapper use UPLOAD_LOG_URL.
         */
        public String getStatsUrl() {
            return null;
        }
    }

    /**
     * Filled by requestAd and by NetworkReceiver re-queuing parked requests, drained by
     * AdRequestThread, and pruned by the cancel methods.
     */
    private final LinkedBlockingQueue<AdRequest> requestQueue = new LinkedBlockingQueue<>();
    /**
     * Filled by addStatisticsRequest and drained only by StatisticsThread.
     */
    private final LinkedBlockingQueue<StatisticsRequest> statisticsQueue = new LinkedBlockingQueue<>();

    /**
     * Static, so init succeeds only once per process. The AdManager constructor refuses to run
     * while it is null.
     */
    private static Application applicationContext;
    /**
     * volatile so both worker threads see the value stop() sets before it interrupts them. It is
     * what separates a real stop from any other interrupt.
     */
    private volatile boolean stopped;
    /**
     * True while a statistics upload is in flight. It is written under the AdManager.class lock.
     * While it is true, StatisticsThread does not collect old record files on rotation, so the
     * same files are not sent twice at once.
     */
    private boolean waitingForNetwork = false;
    /**
     * Requests parked by deliver until NetworkReceiver sees connectivity. It is touched on the
     * main thread in deliver and in onReceive.
     */
    private final List<AdRequest> waitingRequests = new ArrayList<>(1);

    /**
     * Created lazily by deliver; its constructor registers it. It is set back to null after the
     * first broadcast that finds the network available, so the next parked request creates a new
     * one.
     */
    private NetworkReceiver networkReceiver;
    private AdRequestThread requestThread;
    private StatisticsThread statisticsThread;

    private static ActivityCallback pendingCallback;
    private static Activity currentActivity;
    private ConfigWrapper config;

    /**
     * Shared static callbacks registered once by init. They keep currentActivity pointing at the
     * last resumed activity and fire pendingCallback on activity creation.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
            // The pending callback is cleared on the first created activity whether or not it
            // matched. If the next activity is not the target, the callback is dropped without
            // running.
            if (getPendingCallback() != null) {
                if (TextUtils.equals(pendingCallback.target(), activity.getClass().getCanonicalName()))
                    pendingCallback.onActivityReady(activity);

                AdManager.setPendingCallback(null);
            }
        }

        @Override public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the stored one, so destroying a
            // background activity does not forget the foreground one.
            if (AdManager.getCurrentActivity() == activity) {
                setCurrentActivity(null);
            }
        }

        @Override public void onActivityPaused(Activity activity) {}

        // Every resume overwrites the stored activity, so it tracks the most recently resumed one,
        // not a stack.
        @Override public void onActivityResumed(Activity activity) {
            AdManager.setCurrentActivity(activity);
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override public void onActivityStarted(Activity activity) {}

        @Override public void onActivityStopped(Activity activity) {}
    };

    public static ActivityCallback getPendingCallback() {
        return pendingCallback;
    }

    public static ActivityCallback setPendingCallback(ActivityCallback cb) {
        return pendingCallback = cb;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static Activity setCurrentActivity(Activity activity) {
        return currentActivity = activity;
    }
    /**
     * Returns the same field as getCurrentActivity.
     */
    public static Activity getForegroundActivity() {
        return currentActivity;
    }

    public static String getRomVersion() {
        Context context = AppUtils.getContext();
        // Reads a device system property. When it is missing or empty, a fixed text is returned,
        // so callers never get null or empty.
        String sysVersion = DeviceUtils.getSystemProperty(context, "ro.tw.version");
        if (TextUtils.isEmpty(sysVersion)) {
            sysVersion = "未知";
        }
        return sysVersion;
    }

    /**
     * Does the same as setPendingCallback but returns nothing.
     */
    public static void setPendingCallbackStatic(ActivityCallback callback) {
        pendingCallback = callback;
    }

    /**
     * 须在应用程序初始化时调用.
     */
    public static void init(@NonNull Application application) {
        // A second call throws IllegalStateException before anything is registered, so the
        // lifecycle callbacks are never registered twice.
        if (applicationContext != null) throw new IllegalStateException("Please do not re-initialize.");
        applicationContext = application;
        // AppUtils is initialized here. Other code reads its context through
        // AppUtils.getContext(), so init must run before any AdManager or StatisticsRequest is
        // created.
        AppUtils.init(application);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Single consumer of statisticsQueue. It appends each record as a JSON line to the current .df
     * file. When the file reaches getMaxStatsLines and the network is up, it switches to a new
     * file and uploads the older ones.
     */
    private class StatisticsThread extends Thread {

        BlockingQueue<StatisticsRequest> queue;
        private final File cacheDir = new File(AppUtils.getContext().getExternalCacheDir(), "ad/statistics");
        private FileWriter writer;
        /**
         * Lines in the current record file. It is reset or recounted by openCacheWriter and
         * compared against getMaxStatsLines after each write.
         */
        private int lineCount = 0;
        /**
         * A record polled inside processRequest and handed back to processNext. It lets one take()
         * be followed by a run of writes before a single flush.
         */
        private StatisticsRequest pendingRequest;

        StatisticsThread(BlockingQueue<StatisticsRequest> queue) {
            setName("StatisticsThread");
            this.queue = queue;
        }

        /**
         * The name comes from AdParser.formatNow() plus .df. If formatNow returns the same text as
         * for the current file, the same file is reopened, and openCacheWriter recounts its lines.
         */
        private @NonNull File getCacheFile() {
            return new File(cacheDir.getAbsolutePath(), AdParser.formatNow() + ".df");
        }

        /**
         * A new file resets lineCount to 0. An existing non-empty file sets it to that file's line
         * count, so a reopened file with 5 lines continues at 5. An existing empty file leaves
         * lineCount unchanged. The writer is always opened in append mode, so earlier lines are
         * kept.
         */
        private @NonNull FileWriter openCacheWriter(File file) throws IOException {
            Logger.info(TAG, "try init new cache file(%s)", file.getName());
            if (!file.exists()) {
                File cacheDir = file.getParentFile();
                if (!cacheDir.exists()) cacheDir.mkdirs();
                file.createNewFile();
                lineCount = 0;
            } else {
                try {
                    if (file.length() > 0) {
                        FileReader fileReader = new FileReader(file);
                        LineNumberReader reader = new LineNumberReader(fileReader);
                        try {
                            String next; int count = 0;
                            while ((next = reader.readLine()) != null) count++;
                            lineCount = count;
                        } finally {
                            DataUtils.closeQuietly(reader);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(TAG, "line count occur error(%s).", e);
                }
            }
            return new FileWriter(file, true);
        }

        /**
         * Blocks until a record arrives, then flushes the writer once, after it has also drained
         * any follow-up records that processRequest handed over.
         */
        private void processNext(FileWriter writer) throws InterruptedException {
            // Blocks until a record arrives. An interrupt here surfaces in run, which decides
            // whether to stop.
            StatisticsRequest req = queue.take();
            processRequest(req, writer);
            // processRequest may have replaced this.writer with a new file's writer, so follow-up
            // records are written through the field, not the parameter.
            while (pendingRequest != null) {
                StatisticsRequest next = pendingRequest;
                pendingRequest = null;
                processRequest(next, this.writer);
            }
            boolean flushSuccess = true;
            try {
                // A single flush after the burst. Failure is only logged, and the lines stay
                // buffered for a later flush.
                this.writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                flushSuccess = false;
            }
            Logger.info(TAG, "no statisticsRequest now. flush = %s", flushSuccess);
        }

        /**
         * Writes one record, then either rotates files or waits briefly for a follow-up. With a
         * maximum of 20, a write that makes lineCount 20 while the network is up opens a new file,
         * closes the old one and uploads the older files. Without network, lineCount keeps growing
         * past 20, and each later record retries the rotation.
         */
        private void processRequest(StatisticsRequest req, FileWriter writer) {
            Logger.info(TAG, "process StatisticsRequest(%s)", req);
            if (req == null) return;
            final JSONObject json = req.toJson();
            boolean success = true;
            try {
                writer.write(json.toString());
                writer.write("\r\n");
                // The count grows only when both writes succeed, so a failed write does not bring
                // rotation closer.
                lineCount++;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (lineCount >= config.getMaxStatsLines() && NetworkUtil.isNetworkAvailable(AppUtils.getContext())) {
                Logger.info(TAG, "mLineCounter(%s) more than max lines(%s). try upload.", lineCount , config.getMaxStatsLines());
                final File currentFile = getCacheFile();
                try {
                    this.writer = openCacheWriter(currentFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                // If the new file cannot be opened, the old writer stays current and lineCount
                // stays at or above the limit, so the next record tries to rotate again.
                if (!success) {
                    this.writer = writer;
                    return;
                }
                try {
                    // The old writer is flushed before it is closed so its buffered lines are on
                    // disk before collectRecordFiles reads the file.
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean resultClose = DataUtils.closeQuietly(writer);
                if (!resultClose) Logger.info(TAG, "关闭上一个流发生错误");
                // While an upload is in flight, older files are not collected. They stay on disk
                // for the next rotation or the next thread start.
                if (!waitingForNetwork) {
                    // The filter only decides which empty files may be deleted. It keeps the
                    // freshly opened, still empty current file from being removed, while non-empty
                    // files are returned whatever it says.
                    collectRecordFiles(new FileFilter() { @Override public boolean accept(File f) { return !currentFile.equals(f); } });
                }
            } else {
                // 等待后续的请求.
                StatisticsRequest statisticsRequest = queue.poll();
                if (statisticsRequest == null) {
                    try {
                        Logger.info(TAG, "statistics thread waiting 3s. %s lines.", lineCount);
                        // During the wait the thread takes no records. Any that arrive are picked
                        // up by the second poll or the next take.
                        Thread.sleep(3 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Restoring the interrupt flag makes the next queue.take() throw
                        // InterruptedException, so run still sees the stop.
                        if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                    }
                    statisticsRequest = queue.poll();
                }
                if (statisticsRequest != null) {
                    Logger.info(TAG, "continue process statisticsRequest(%s).", statisticsRequest);
                    pendingRequest = statisticsRequest;
                }
            }
        }

        /**
         * Lists .df files in the record directory. Non-empty files go on to reportRecordFiles, and
         * empty ones are deleted when the filter accepts them. An empty or null listing reports an
         * empty list, which uploads nothing.
         */
        private void collectRecordFiles(final FileFilter filter) {
            File[] files = cacheDir.listFiles(new FileFilter() {
                @Override public boolean accept(File pathname) {
                    if (pathname.getName().endsWith(".df")) {
                        if (pathname.length() > 0) {
                            return true;
                        } else {
                            if (filter != null && filter.accept(pathname)) {
                                boolean deleteResult = pathname.delete();
                                Logger.info(TAG, "clear invalid record file. fileName = %s, deleteResult = %s", pathname.getName(), deleteResult);
                            }
                            return false;
                        }
                    }
                    return false;
                }
            });
            List<File> fileList;
            if (files != null && files.length > 0) {
                Logger.info(TAG, "found %s statistics records.", files.length);
                fileList = Arrays.asList(files);
            } else {
                Logger.info(TAG, "not found statistics record.");
                fileList = Collections.emptyList();
            }
            reportRecordFiles(fileList);
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // At startup, every leftover non-empty file is reported and every empty one deleted
            // before the first writer is opened, so the new current file is never touched here.
            collectRecordFiles(new FileFilter() { @Override public boolean accept(File pathname) { return true; }});

            try {
                // An IOException while opening the first writer ends the thread. Records then stay
                // in statisticsQueue.
                this.writer = openCacheWriter(getCacheFile());
                while (true) {
                    try {
                        while (true) {
                            processNext(this.writer);
                        }
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                        // Any interrupt that is not from stop() is ignored, and the inner loop
                        // resumes with the same writer.
                        if (stopped) {
                            Thread.currentThread().interrupt();
                            DataUtils.closeQuietly(this.writer);
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one JSON object per line of the file. A line that does not parse is skipped on its
     * own, and the rest of the file is still read.
     */
    private void readRecordFile(JSONArray dataArray, File file) {
        BufferedReader bfr = null;
        try {
            bfr = new BufferedReader(new FileReader(file));
            String lineString;
            while ((lineString = bfr.readLine()) != null) {
                try {
                    JSONObject json = new JSONObject(lineString);
                    dataArray.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            DataUtils.closeQuietly(bfr);
        }
    }

    /**
     * Uploads the files in batches. Once the gathered array exceeds 1000 objects and files remain,
     * the rest are handed to a recursive call first, then this call uploads its own share. With
     * files of 600, 600 and 10 lines, the recursion uploads the 10 and this call uploads 1200. The
     * limit is checked after each file, not each line.
     */
    private void reportRecordFiles(List<File> sourceFiles) {
        try {
            Logger.info(TAG, "report %s record files.", sourceFiles.size());
            List<File> processedFiles = new ArrayList<>(); 
            JSONArray dataArray = new JSONArray();
            int fileCount = sourceFiles.size();
            for (int i = 0; i < fileCount; i++) {
                File recordFile = sourceFiles.get(i);
                readRecordFile(dataArray, recordFile);
                processedFiles.add(recordFile);

                if (dataArray.length() > 1000 && i < fileCount - 1) {
                    Logger.info(TAG, "统计数量达到上限 分开上报 当前第 %s 个文件。", i);
                    reportRecordFiles(sourceFiles.subList(i+1, sourceFiles.size()));
                    break;
                }
            }
            // Only the files read into this batch are deleted on an accepted response, so the
            // recursive batch's files are handled by their own upload.
            uploadStatistics(processedFiles, dataArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the records as a logList object, encodes it with DataUtils.encode, and signs it
     * together with the appid. The POST is async and not cached. An empty array sends nothing and
     * leaves waitingForNetwork untouched.
     */
    private void uploadStatistics(final List<File> processedFiles, JSONArray dataArray) throws JSONException, IOException {
        Logger.info(TAG, "statistics report. found %s statistics records.", dataArray.length());
        if (dataArray.length() > 0) {
            // 上报数据
            JSONObject body = new JSONObject();
            body.put("logList", dataArray);
            String dateLogs = DataUtils.encode(body.toString());

            Map<String, Object> params = new TreeMap<>();
            params.put("appid", config.getAppId());
            params.put("dateLogs", dateLogs);
            // 添加签名.
            DataUtils.addSignature(params, config.getAppSecret());

            // Set before submitting and cleared in both callbacks, so rotation skips collecting
            // files for as long as the upload is pending.
            synchronized (AdManager.class) {
                waitingForNetwork = true;
            }

            new Request.Factory().setUrl(config.getStatsUrl())
                    .setShouldCache(false)
                    .setRequestBody(new JsonRequestBody(params)).setMethod("POST")
                    .setCallback(new Callback<String>() {
                        @Override public void onSuccess(String response) {
                            Logger.info(TAG, "上报统计结果返回 %s", response);
                            try {
                                JSONObject jo = new JSONObject(response);
                                String code = jo.getString("code");
                                // Files are deleted only when the response code is CD000001. Any
                                // other code, or an unparseable body, leaves them on disk to be
                                // sent again later.
                                if (TextUtils.equals(code, "CD000001")) {
                                    // processedFiles is null for records sent by
                                    // sendStatisticsImmediately, which have no file.
                                    if (processedFiles != null) {
                                        for (File ff : processedFiles) {
                                            ff.delete();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared after the response is handled, even if parsing threw.
                            synchronized (AdManager.class) {
                                AdManager.this.waitingForNetwork = false;
                            }
                        }

                        @Override public void onFailure(Exception e) {
                            e.printStackTrace();
                            Logger.info(TAG, "上报统计错误");
                            synchronized (AdManager.class) {
                                AdManager.this.waitingForNetwork = false;
                            }
                        }
                    })
                    .build().submit();

        }
    }

    /**
     * A target with no-op onLoaded. deliver subclasses it anonymously to log where an interactive
     * image was stored.
     */
    public static class FileTarget implements ResourceTarget<File> {
        final int width, height;
        String url;
        FileTarget(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
        @Override public String getUrl() {return url;}
        @Override public void onLoaded(File resource) {}

        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
    }

    /**
     * Links one advert to its AdLoader, so the image cache's result comes back through
     * onImageLoaded with the advert it was made for.
     */
    private static class AdImageTarget extends DrawableTarget {
        private final Advert ad;
        private final ImageCallback loader;
        private final int width, height;
        AdImageTarget(Advert ad, ImageCallback loader, int width, int height) {
            this.ad = ad;
            this.loader = loader;
            this.width = width;
            this.height = height;
        }
        @Override public String getUrl() {
            return this.ad.getUrl();
        }

        @Override public void onLoaded(Drawable drawable) {
            this.loader.onImageLoaded(this.ad, drawable);
        }

        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
    }

    /**
     * One per fetched space. It counts image callbacks, and once every advert currently in the
     * space has reported, it delivers the adverts that got a drawable. When none did, it swaps in
     * fallback adverts and reloads. fallbackIndex keeps the position across those reloads.
     */
    private class AdLoader implements ImageCallback {
        private final AdvertisingSpace ads;
        private final AdRequest request;
        private int loadedCount;
        private final List<Advert> loadedAds = new ArrayList<>();
        private int fallbackIndex = 0;

        AdLoader(@NonNull AdRequest ar, AdvertisingSpace ads) {
            this.request = ar;
            this.ads = ads;
        }

        /**
         * synchronized on the loader, so concurrent image callbacks cannot interleave their
         * updates to loadedCount and loadedAds.
         */
        @Override public final synchronized void onImageLoaded(@NonNull Advert advert, Drawable drawable) {
            AdvertisingSpace ads = this.ads;

            ++this.loadedCount;
            if (drawable != null) {
                advert.setDrawable(drawable);
                this.loadedAds.add(advert);
            }

            // With 3 adverts of which 2 return a drawable, nothing happens until the third
            // callback, which then delivers the 2 loaded ones.
            if (this.loadedCount == ads.getAdverts().size()) {
                if (this.loadedAds.size() == 0) {
                    // The count is reset before a retry, because the retry starts a new round of
                    // callbacks for a new advert list.
                    this.loadedCount = 0;
                    // Decided from whichever advert reported last.
                    boolean isMarketing = TextUtils.equals(advert.getSourceType(), "marketing");

                    // 如果是固定的代参买广告.
                    if (ads.isFixed()) {
                        Advert fallbackAd = null;
                        if (isMarketing) {
                            // Steps through the marketing adverts one per retry. With 3 of them,
                            // fallbackIndex 0 tries index 1, then 2, and after that resets to 0
                            // and tries the first default advert.
                            if (this.fallbackIndex != ads.getMarketingAdverts().size() - 1) {
                                fallbackAd = ads.getMarketingAdverts().get(++this.fallbackIndex);
                            } else {
                                // 代参买广告播放结束后 播放回来播放基础广告第一条.
                                this.fallbackIndex = 0;
                                if (ads.getDefaultAdverts().size() > 0) {
                                    fallbackAd = ads.getDefaultAdverts().get(0);
                                }
                            }
                        } else {
                            // Tries the default advert after the one that failed, wrapping from
                            // the last to index 0. This happens at most size minus 1 times, after
                            // which fallbackAd stays null.
                            if (this.fallbackIndex < ads.getDefaultAdverts().size() - 1) {
                                int index = ads.getDefaultAdverts().indexOf(advert);
                                if (index == ads.getDefaultAdverts().size() - 1) {
                                    index = 0;
                                } else {
                                    index++;
                                }
                                Logger.info(TAG, "基础 && 固定  当前获取失败广告 index = %s, 下个尝试获取广告 index = %s",  ads.getDefaultAdverts().indexOf(advert), index);
                                // With 3 defaults and a failed advert at index 2, the next one
                                // tried is index 0, and fallbackIndex moves from 0 to 1.
                                fallbackAd = ads.getDefaultAdverts().get(index);
                                this.fallbackIndex++;
                            }
                        }
                        List<Advert> adverts = new ArrayList<>();
                        if (fallbackAd != null) {
                            adverts.add(fallbackAd);
                        }
                        Logger.info(TAG, "fixed ad img load fail. try load next available ad(%s, %s).", (fallbackIndex), fallbackAd);
                        // An empty list here makes loadFromCache find no adverts and deliver the
                        // empty space as a success, which ends the retries.
                        ads.setAdverts(adverts);
                        this.loadFromCache();
                        return;
                    }
                    if (isMarketing) {
                        this.loadedCount = 0;
                        // A copy of all default adverts replaces the failed marketing set. If
                        // every default image also fails and they are not marketing, the code
                        // falls through to deliver an empty list.
                        ads.setAdverts(new ArrayList<>(ads.getDefaultAdverts()));
                        this.loadFromCache();
                        Logger.info(TAG, "marketing ad img load fail. try load default ad.");
                        return;
                    }
                }

                // This point is also reached when nothing loaded for a space that is neither fixed
                // nor marketing, which delivers an empty advert list.
                ads.setAdverts(this.loadedAds);
                this.deliver(request, ads, true);
            }
        }

        /**
         * Counts the delivery, then runs the task on the main thread. A request is parked for a
         * network retry only on its first successful delivery, with waitingForNetwork set, and
         * when the space is null or came from the cache or an unknown source. A failed delivery
         * calls onSuccess(null) rather than onFailure. Adverts are then preloaded unless
         * forceRefresh is set, and interactive image URLs of image adverts are pre-downloaded.
         */
        private void deliver(final AdRequest ar, final AdvertisingSpace ads, final boolean success) {
            synchronized (this) {
	            // A released (cancelled) request has no callback, so nothing is counted or
	            // delivered.
	            if (ar.callback == null) return;
	            ++ar.requestCount;
            }
            final Runnable deliverTask = new Runnable() { @Override public void run() {
                // requestCount is already incremented, so requestCount < 2 holds only for the
                // first delivery; a re-queued request is not parked again.
                if (success
                        && ar.waitingForNetwork && ar.requestCount < 2
                        && (ads == null || (TextUtils.equals(ads.getSourceType(), "cache") || TextUtils.equals(ads.getSourceType(), "unknown")))) {
                    Logger.info(TAG, "add ad request(%s) in network listen.", ar);
                    AdManager.this.waitingRequests.add(ar);
                    // One receiver serves every parked request. Later parks reuse it until it
                    // fires.
                    if (AdManager.this.networkReceiver == null) {
                        AdManager.this.networkReceiver = new NetworkReceiver();
                    }
                }
                Callback<AdvertisingSpace> callback = ar.callback;
                boolean calledBack = callback != null;
                if (calledBack) {
                    if (success) { callback.onSuccess(ads); }
                    else { callback.onSuccess(null); }
                }
                if (ads != null) {
                    for (Advert advert : ads.getAdverts()) {
                        boolean isImage = TextUtils.equals("image", advert.getAdType());
                        if (calledBack && !ar.forceRefresh) {
                            // preload receives the delivery's success flag. It is skipped for
                            // forceRefresh requests and for requests whose callback was cleared.
                            advert.preload(AdManager.this, success);
                        }
                        String interactiveUrl = advert.getInteractiveUrl();
                        if (!TextUtils.isEmpty(interactiveUrl) && isImage) {
                            Logger.info(TAG, "pre download interactive image (%s)", interactiveUrl);
                            // This uses the wrapper's field, not the request's own cache, so
                            // pre-download happens only after getAdCache has stored a cache.
                            if (config.adCache != null) {
                                config.adCache.onSpaceLoaded(new FileTarget(interactiveUrl, ar.width, ar.height) {
                                    @Override public void onLoaded(File resource) {
                                        Logger.info(TAG, "pre download interactive image success.(path = %s)", resource);
                                    }
                                });
                            }
                        }
                    }
                }
            }};
            // Runs inline on the main thread, otherwise posts to it, so callbacks and
            // waitingRequests are always touched on the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                deliverTask.run();
            } else {
                new Handler(Looper.getMainLooper()).post(deliverTask);
            }
        }

        /**
         * Delivers straight away for a null space, or as a failure while the space is within its
         * close interval. Otherwise it picks an image cache, the request's own or else the
         * config's, and hands each advert to it. Results return through onImageLoaded. With no
         * cache, no adverts or allowFallback false, the space is delivered as-is.
         */
        public void loadFromCache() {
            final AdRequest ar = this.request;
            if (ar.callback == null) return;
            final AdvertisingSpace ads = this.ads;
            if (ads == null) {
                deliver(ar, null, true);
                return;
            }
            // 关闭状态处理
            int closeInterval = ads.getCloseTime();
            long userCloseTime = PrefsUtils.getLong(AppUtils.getContext(), KEY_USER_CLOSE_TIME + ads.getAsId(), 0);
            Logger.info(TAG, "关闭间隔：%s，上次关闭时间：%s", closeInterval, userCloseTime);
            // getCloseTime is in seconds. With 3600 and a close at time T, delivery fails until T
            // + 3,600,000 ms. A zero interval or no stored close time skips the check.
            if (closeInterval > 0 && userCloseTime > 0) {
                if (System.currentTimeMillis() < userCloseTime + closeInterval * 1000L) {
                    deliver(ar, ads, false);
                    Logger.info(TAG, "未达到关闭时间");
                    return;
                }
            }
            List<Advert> cache = ads.getAdverts();
            AdCallback adCache = cache.size() == 0 || !ar.allowFallback ? null
                    : (ar.adCache == null ? config.getAdCache() : ar.adCache);
            if (adCache == null) {
                deliver(ar, ads, true);
            } else {
                for (Advert advert : cache) {
                    // The adverts are passed to onSpaceFailed with a target that calls back into
                    // this loader. Delivery waits until a callback has arrived for each one.
                    adCache.onSpaceFailed(new AdImageTarget(advert, this, ar.width, ar.height));
                }
            }
        }
    }

    /**
     * An immutable snapshot of a builder, except requestCount, which counts deliveries, and
     * callback and adCache, which release() clears on cancellation.
     */
    public static class AdRequest {

        private int requestCount;
        private final String asId;
        private final String tag;
        private final Map<String, String> extras;
        private final boolean allowFallback;
        private final boolean waitingForNetwork;

        private final int width, height;
        private final boolean cacheEnabled;
        private final boolean forceRefresh;

        private Callback<AdvertisingSpace> callback;
        private AdCallback adCache;

        AdRequest(@NonNull AdRequestBuilder builder) {
            this.asId = builder.asId;
            this.callback = builder.callback;
            // A null or empty map becomes null. Otherwise the request holds an unmodifiable view
            // of the builder's map, so later changes to that map are still seen here.
            this.extras = builder.extras == null || builder.extras.size() <= 0 ? null : Collections.unmodifiableMap(builder.extras);
            this.tag = builder.tag;
            this.allowFallback = builder.allowFallback;
            this.adCache = builder.adCache;
            this.width = builder.width;
            this.height = builder.height;
            this.waitingForNetwork = builder.waitingForNetwork;
            this.cacheEnabled = builder.cacheEnabled;
            this.forceRefresh = builder.forceRefresh;
        }

        /**
         * Clearing the callback makes deliver and loadFromCache return early, so a response that
         * arrives after cancellation reaches no one.
         */
        synchronized final void release() {
            callback = null;
            adCache = null;
        }

        @Override public String toString() {
            return "AdRequest{" +
                    "asId='" + asId + '\'' +
                    ", tag='" + tag + '\'' +
                    ", mWaitingForNetworkAvailable=" + waitingForNetwork +
                    ", mRequestCount=" + requestCount +
                    '}';
        }

        public static class AdRequestBuilder {
            private final String asId;
            private Callback<AdvertisingSpace> callback;
            private Map<String, String> extras;
            /**
             * Defaults: fallback images allowed, no force refresh, no network wait, and
             * cacheEnabled off, which sends the stored time flag.
             */
            private boolean allowFallback = true;
            private boolean waitingForNetwork;
            private AdCallback adCache;
            private int width, height;
            private String tag;
            private boolean cacheEnabled;
            private boolean forceRefresh = false;

            public AdRequestBuilder(@NonNull String asId) {
                this.asId = asId;
            }

            public AdRequestBuilder setCallback(Callback<AdvertisingSpace> callback) {
                this.callback = callback;
                return this;
            }

            public AdRequestBuilder setExtras(Map<String, String> extras) {
                this.extras = extras;
                return this;
            }

            public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
                this.cacheEnabled = cacheEnabled;
                return this;
            }

            public AdRequestBuilder setAdCache(AdCallback adCache) {
                this.adCache = adCache;
                return this;
            }

            public AdRequestBuilder setSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public AdRequestBuilder forceRefresh() {
                this.forceRefresh = true;
                return this;
            }

            public AdRequestBuilder setTag(String tag) {
                // The prefix is what cancelAllRequests looks for, so only tagged requests are
                // cancelled there once sent.
                this.tag = StringConcat.concat(REQUEST_TAG_PREFIX, tag);
                return this;
            }

            /**
             * Construct a Ad request with AdRequestBuilder and enqueue it.
             */
            public void submit(AdManager adMgr) {
                adMgr.requestAd(this);
            }

            public AdRequestBuilder setAllowFallback(boolean allowFallback) {
                this.allowFallback = allowFallback;
                return this;
            }

            public AdRequestBuilder setWaitingForNetwork(boolean waitingForNetwork) {
                this.waitingForNetwork = waitingForNetwork;
                return this;
            }
        }
    }

    /**
     * Parses the ad list response and refreshes the local ad data cache.
     */
    private class AdResponseParser implements ResponseParser<AdvertisingSpace> {

        private final AdRequest request;
        private AdCache cache;
        private final String asId;
        private final String cacheKey;

        /**
         * processRequest passes its built cache key as asId and the stored time flag as cacheKey.
         * The cache is therefore read and written under that key, and cacheKey here holds the
         * previous time flag.
         */
        AdResponseParser(AdRequest ar, AdCache cache, String asId, String cacheKey) {
            this.request = ar;
            this.cache = cache;
            this.asId = asId;
            this.cacheKey = cacheKey;
        }

        /**
         * Merges the network response with the cached entry. A response whose code is CD000001 and
         * that has a body updates the cache, with stt and isUpdate choosing which body to use.
         * CD005001 marks the space as blacklist. A response that does not parse falls back to the
         * cached entry with flag cache. Any other code keeps the response and flag unknown. The
         * flag tells deliver whether to park the request for a retry.
         */
        @Override public AdvertisingSpace parse(Request request, byte[] rawData, Map<String, String> rawHeaders, Class<?> type) {
            JSONObject jo = null;
            String cacheFlag = "unknown";
            jo = AdParser.parseJson(rawData, rawHeaders);
            Logger.json(String.format("请求获取广告(%s)数据成功", this.request.asId), jo);
            if (jo != null) {
                String code = jo.optString("code");
                if (TextUtils.equals("CD000001", code)) {
                    JSONObject jo_body = jo.optJSONObject("body");
                    String newTimeFlag = "";
                    if (jo_body != null) {
                        String isUpdate = jo_body.optString("isUpdate");
                        boolean showType = jo_body.optBoolean("stt");
                        // Boolean.valueOf is true only for the text true in any letter case, so a
                        // missing or other value counts as no update.
                        boolean update = !TextUtils.isEmpty(isUpdate) && Boolean.valueOf(isUpdate);
                        AdCache.CacheEntry entry = this.cache.get(asId);
                        if (entry == null) entry = new AdCache.CacheEntry();
                        // stt true without an update keeps the cached body, marked stt true, along
                        // with its previous time flag. If no usable cache exists, the network body
                        // stays, the flag stays unknown, and the new headers get an empty time
                        // flag.
                        if (showType && !update) {
                            try {
                                // 缓存的广告
                                JSONObject cacheJO = AdParser.parseJson(entry.data, entry.headers);
                                Logger.json(String.format("缓存的广告(%s)数据", this.request.asId), cacheJO);
                                if (cacheJO != null) {
                                    JSONObject jo_cacheBody = cacheJO.getJSONObject("body");
                                    jo_cacheBody.put("stt", "true");
                                    jo.put("body", jo_cacheBody);
                                    cacheFlag = "network_success_no_update";
                                    newTimeFlag = cacheKey;
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e, "获取广告(%s)异常", this.request.asId);
                            }
                        } else {
                            // 更新.
                            String formatNowTime = AdParser.formatNow();
                            Logger.info(TAG, "时间戳更新:%s", formatNowTime);
                            // An update stores the raw response bytes as the new cache data,
                            // stamped with the current time.
                            if (update) {
                                cacheFlag = "network_success_update";
                                entry.data = rawData;
                                newTimeFlag = formatNowTime;
                            } else {
                                // 不更新
                                // 缓存中获取数据
                                try {
                                    JSONObject cacheJO = AdParser.parseJson(entry.data, entry.headers);
                                    Logger.json(String.format("缓存的广告(%s)数据", this.request.asId), cacheJO);
                                    JSONObject jo_cacheBody = cacheJO.getJSONObject("body");
                                    jo_cacheBody.put("stt", "false");
                                    jo.put("body", jo_cacheBody);
                                    cacheFlag = "adv_closed";
                                    newTimeFlag = formatNowTime;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Whether the cached body was swapped in or not, the resulting
                                // JSON is stored, so this branch always leaves data to cache.
                                entry.data = jo.toString().getBytes();
                            }
                            Logger.info(TAG, "广告(%s)缓存刷新", this.request.asId);
                        }
                        // The cached headers are a copy of the response headers plus the time flag
                        // that the next request will send.
                        Map<String, String> newHeaders = new LinkedHashMap<>(rawHeaders);
                        Logger.info(TAG, "ad request timestamp = %s", newTimeFlag);
                        newHeaders.put(KEY_DEFAULT_TIME, newTimeFlag);
                        entry.headers = newHeaders;
                        // A new entry whose data was never set is not stored, so a miss leaves the
                        // cache untouched.
                        if (entry.data != null) {
                            this.cache.put(asId, entry);
                        }
                    }
                } else if (TextUtils.equals("CD005001", code)) {
                    cacheFlag = "blacklist";
                }
            } else {
                // 有可能返回数据异常，尝试使用缓存数据.
                AdCache.CacheEntry entry = this.cache.get(asId);
                if (entry != null) {
                    jo = AdParser.parseJson(entry.data, entry.headers);
                    cacheFlag = "cache";
                }
            }
            Logger.json(String.format("最终广告(%s)数据", this.request.asId), jo);
            AdvertisingSpace ads = AdParser.parseAdvertisingSpace(AdManager.this, this.request.asId, cacheFlag, jo);
            return ads;
        }
    }

    /**
     * Single consumer of requestQueue. It turns each request into a signed POST whose result, from
     * the network or the cached fallback, goes through AdLoader. A file cache under the external
     * cache dir holds each space's last data.
     */
    private class AdRequestThread extends Thread {

        private final BlockingQueue<AdRequest> queue;
        /**
         * Keyed by the cache key built in processRequest, which is the list URL with appid and
         * asId.
         */
        private final AdCache adDataCache = new FileAdCache(new File(AppUtils.getContext().getExternalCacheDir(), "ad/data"));

        AdRequestThread(BlockingQueue<AdRequest> queue) {
            setName("AdRequestThread");
            this.queue = queue;
        }

        @Override public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            adDataCache.flush();
            while (true) {
                try {
                    takeAndProcess();
                } catch (InterruptedException iError) {
                    // A stop ends the thread. Any other interrupt is logged and the loop keeps
                    // taking requests.
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        return;
                    } else {
                        Logger.debug(TAG, "Ignoring spurious interrupt of AdRequestDispatcher thread; use quit() to terminate it");
                    }
                }
            }
        }

        /**
         * Builds the sorted parameter map, signs it, and executes the request through HttpProxy.
         * AdResponseParser handles a parsed response. onFailure rebuilds the space from the cache
         * itself.
         */
        void processRequest(final AdRequest adRequest) {
            ConfigWrapper config = AdManager.this.config;

            Map<String, Object> cacheParams = new TreeMap<String, Object>();
            cacheParams.put("appid", config.getAppId());
            cacheParams.put("asId", adRequest.asId);

            // The cache key depends only on the list URL, appid and asId, so every request for one
            // space shares one cache entry.
            final String cacheKey = DataUtils.buildUrl(AdManager.this.config.getAdListUrl(), cacheParams);

            AdCache.CacheEntry entry = this.adDataCache.get(cacheKey);
            String timeFlag = null;
            if (entry != null && entry.headers != null) {
               timeFlag = entry.headers.get(KEY_DEFAULT_TIME);
            }
            Logger.info(TAG, "cacheIsNull = %s, cacheKey=%s, 请求时间戳标记 ：%s, ar.mForceRefresh = %s", entry == null, cacheKey, timeFlag, adRequest.cacheEnabled);

            Map<String, Object> params = new TreeMap<String, Object>();
            params.put("appid", config.getAppId());
            params.put("asId", adRequest.asId);
            params.put("channType", config.getChannelType());
            // With cacheEnabled set, the time flag is sent as null. Otherwise the stored flag goes
            // out, and the parser's handling of the reply decides whether the cache is reused.
            params.put(KEY_DEFAULT_TIME, adRequest.cacheEnabled ? null : timeFlag);
            params.put("deviceId", IdUtils.getDeviceId());
            params.put("platForm", Build.MODEL);
            params.put("oemId", IdUtils.getOemId());
            params.put("language", AppUtils.getLanguage());
            params.put("romVersion", AdManager.getRomVersion());
            params.put("appCode", AppUtils.getAppCode(AppUtils.getContext()));
            params.put("screen", String.valueOf(AppUtils.getContext().getResources().getConfiguration().orientation));
            params.put("supdCode", Build.BRAND);

            if (adRequest.extras != null) {
                // Extras are added after the standard keys, so an extra with the same name
                // replaces the standard value.
                params.putAll(adRequest.extras);
            }

            // The signature covers every parameter added so far, including extras, so any
            // parameter added after this line would not be signed.
            params.put("sig", DataUtils.sign(params, config.getAppSecret()));

            AdResponseParser parser = new AdResponseParser(adRequest, this.adDataCache, cacheKey, timeFlag);

            Request request = new Request.Factory()
                    .setUrl(AdManager.this.config.getAdListUrl())
                    .setRequestBody(new JsonRequestBody(params)).setMethod("POST")
                    // the request manager keys its cache by url and params: one entry per space
                    .addParam("asId", adRequest.asId)
                    .setCachePolicy(CachePolicy.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .setParser(parser)
                    .setTag(adRequest)
                    .setShouldCache(false)
                    .setCallback(new Callback<AdvertisingSpace>() {
                        // On failure the cached entry is parsed directly. With no entry, or data
                        // that does not parse, the space is built from null with flag unknown, and
                        // AdLoader still runs, so the callback always gets a delivery.
                        @Override public void onFailure(Exception e) {
                            Logger.error(TAG, e, "获取广告(%s)数据失败 ：%s", adRequest.asId, e.getMessage());
                            AdCache.CacheEntry entry = adDataCache.get(cacheKey);
                            String cacheFlag = "unknown";
                            JSONObject jo = null;
                            if (entry != null) {
                                jo = AdParser.parseJson(entry.data, entry.headers);
                                if (jo != null) cacheFlag = "cache";
                            }
                            Logger.json(String.format("缓存广告(%s)数据", adRequest.asId), jo);
                            new AdLoader(adRequest, AdParser.parseAdvertisingSpace(AdManager.this, adRequest.asId, cacheFlag, jo)).loadFromCache();
                        }

                        @Override public void onSuccess(AdvertisingSpace ads) {
                            Logger.info(TAG, "获取广告(%s)数据成功 %s", adRequest.asId, ads);
                            new AdLoader(adRequest, ads).loadFromCache();
                        }
                    }).build();
            HttpProxy.SingletonHolder.getInstance().execute(request);
        }

        /**
         * take() blocks until a request is queued; an interrupt while blocked reaches run.
         */
        private void takeAndProcess() throws InterruptedException {
            // Get the next request.
            AdRequest adRequest = this.queue.take();
            processRequest(adRequest);
        }
    }

    /**
     * Narrows ResourceTarget to Drawable results for AdImageTarget.
     */
    public static abstract class DrawableTarget implements ResourceTarget<Drawable> {
        @Override public abstract void onLoaded(Drawable drawable);
    }

    /**
     * What the image cache receives: the URL to load, the requested width and height, and the
     * callback for the loaded result.
     */
    public interface ResourceTarget<T> {
        String getUrl();
        void onLoaded(T resource);
        int getHeight();
        int getWidth();
    }

    /**
     * Listens for connectivity changes. On the first broadcast where the network is available, it
     * unregisters itself and moves every parked request back into requestQueue. Broadcasts that
     * find no network leave it registered.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        private NetworkReceiver() {
            // Registration happens in the constructor, so creating this object in deliver is what
            // starts listening.
            AppUtils.getContext().registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        @Override public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Logger.debug(TAG, "network is connect. try ad request. list size = %s", waitingRequests.size());
                    networkReceiver = null;
                    AppUtils.getContext().unregisterReceiver(this);
                    // The list is copied and cleared before re-queueing, so a re-queued request
                    // that gets parked again is added to a fresh list.
                    List<AdRequest> arList = new ArrayList<>(waitingRequests); waitingRequests.clear();
                    requestQueue.addAll(arList);
                }
            }
        }
    }

    /**
     * Throws unless init ran. Every instance starts its own two threads immediately, which keep
     * running until stop().
     */
    public AdManager(@NonNull AdConfig config) {
        if (applicationContext == null) {
            throw new IllegalStateException("please call AdMgr.init(Application application) on app Application create.");
        }
        this.config = new ConfigWrapper(config);
        startThreads();
    }

    /**
     * Stores the current time for this asid. loadFromCache then fails deliveries for the space's
     * close interval, counted from this moment.
     */
    public void saveUserCloseTime (String asid) {
        long closeTime = System.currentTimeMillis();
        Logger.info(TAG, "saveUserCloseTime关闭时间：%s", closeTime);
        PrefsUtils.putLong(AppUtils.getContext(), KEY_USER_CLOSE_TIME + asid, closeTime);
    }

    /**
     * Cancel an ad request.
     *
     * @param asid The asid of the advertising space to which the Ad request submitted.
     */
    public void cancelAdRequest(final String asid) {
        // Remove the Ad request from the request queue directly. A request matches by its space or
        // by the tag it was given.
        Iterator<AdRequest> requestIterator = requestQueue.iterator();
        // Only requests still waiting in the queue are removed here. One already taken by the
        // thread is handled by the HTTP cancel below.
        while (requestIterator.hasNext()) {
            AdRequest queued = requestIterator.next();
            if (TextUtils.equals(asid, queued.asId) || TextUtils.equals(REQUEST_TAG_PREFIX + asid, queued.tag)) {
                requestIterator.remove();
            }
        }
        // Cancel enqueued Request from the http request queue.
        HttpProxy http = HttpProxy.SingletonHolder.getInstance();
        http.cancel(new Request.RequestFilter() {
            @Override public boolean matches(Request request) {
                if (request.getTag() instanceof AdRequest) {
                    if (TextUtils.equals(((AdRequest) request.getTag()).asId, asid)
                            || TextUtils.equals(((AdRequest) request.getTag()).tag, REQUEST_TAG_PREFIX + asid)) {
                        // Remove callback.
                        ((AdRequest) request.getTag()).release();
                        Logger.info(TAG, "cancel ad request(%s) success. ", ((AdRequest) request.getTag()).tag);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Cancel all Ad requests.
     */
    public void cancelAllRequests() {
        // Every queued request is dropped regardless of tag. Among in-flight requests, only those
        // with a prefixed tag are cancelled.
        requestQueue.clear();
        HttpProxy http = HttpProxy.SingletonHolder.getInstance();
        http.cancel(new Request.RequestFilter() {
            @Override public boolean matches(Request request) {
                if (request.getTag() instanceof AdRequest) {
                    String tag = ((AdRequest) request.getTag()).tag;
	                if (tag != null && tag.startsWith(REQUEST_TAG_PREFIX)) {
		                ((AdRequest)request.getTag()).release();
		                return true;
	                }
                }
                return false;
            }
        });
    }

    /**
     * Enqueues an ad request for the specified advertising space.
     */
    public void requestAd(AdRequest.AdRequestBuilder builder) {
        // The builder's fields are copied now, so later setter calls do not affect this request,
        // apart from the extras map, which is held as a view.
        this.requestQueue.add(new AdRequest(builder));
    }

    public AdConfig getConfig() {
        return this.config;
    }

    private void startThreads() {
        this.requestThread = new AdRequestThread(this.requestQueue);
        this.requestThread.start();
        this.statisticsThread = new StatisticsThread(this.statisticsQueue);
        this.statisticsThread.start();
    }

    /**
     * stopped is set before the interrupts so both threads' catch blocks see it and exit. Parked
     * requests are not re-queued, and the receiver is unregistered if one exists.
     */
    public void stop() {
        this.stopped = true;
        this.requestThread.interrupt();
        this.statisticsThread.interrupt();
        if (this.networkReceiver != null)
            AppUtils.getContext().unregisterReceiver(this.networkReceiver);
    }

    /**
     * Builds one record and uploads it at once through uploadStatistics, with no file involved.
     * The upload sets waitingForNetwork, so the statistics thread skips collecting files until the
     * response arrives. An invalid record is only logged.
     */
    public void sendStatisticsImmediately(final StatisticsRequest.StatisticsRequestBuilder builder) {
        if (builder == null) return;
        final StatisticsRequest req = builder.build(this);
        if (req != null) {
            final JSONArray array = new JSONArray();
            array.put(req.toJson());
            try {
                uploadStatistics(null, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.info(TAG, "statistics request parameter illegal.");
        }
    }

    /**
     * Queues a valid record for StatisticsThread to write to disk. An invalid one, for which build
     * returned null, is dropped with a log line.
     */
    public void addStatisticsRequest(final StatisticsRequest.StatisticsRequestBuilder builder) {
        if (builder == null) return;
        final StatisticsRequest req = builder.build(this);
        if (req != null) {
            this.statisticsQueue.add(req);
        } else {
            Logger.info(TAG, "statistics request parameter illegal.");
        }
    }
}
