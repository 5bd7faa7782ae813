/*
 * Records one login-page visit as a map of string fields and uploads it as JSON to a tracking
 * endpoint, keeping failed or rejected uploads on disk for later retry. onLoginPage must run
 * first: it creates the map that onLoginSuccess updates and onLoginPageFinish sends. sendReport
 * adds a device id, compresses the batch and posts it asynchronously. run reads back the cached
 * files, posts them as one batch and deletes them only when the server answers code "0". Writes,
 * reads and deletes in the cache directory all happen while holding one shared lock.
 */
package app.track;

import android.app.Application;
import android.util.Pair;

import api.ApiUrls;
import device.DeviceInfo;
import network.HttpRequest;
import network.NetworkClient;
import app.util.Logger;

import cardoor.util.AccountPaths;
import http.DateUtils;
import cardoor.util.FileUtils;
import cardoor.util.LoginUtils;

import http.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTrackReporter extends LoginTrackBase {

    public static final String TAG = "LoginTrack";
    /**
     * Needed only to resolve the track cache directory through cache.getTrackFile.
     */
    public Application application;
    public String packageName;
    public AccountPaths cache;
    /**
     * Null until the first onLoginPage with a tracking URL set; replaced on each later call, so it
     * always describes the most recent visit.
     */
    public HashMap<String, String> paramMap;
    /**
     * Serializes cache-directory access between onLoginPageFinish, run and the network callbacks,
     * which arrive later on another path.
     */
    public final Object lock = new Object();


    /**
     * With no tracking URL this returns early and leaves paramMap untouched, so the other methods
     * then see null or the previous visit.
     */
    @Override
    public void onLoginPage(int loginType) {
        if(ApiUrls.trackUrl == null){
            return;
        }

        // A fresh record starts as not logged in, with actualLoginWay "0" until onLoginSuccess
        // overwrites it.
        paramMap = new HashMap<>();
        paramMap.put("loginStatus", "0");
        paramMap.put("packageName", packageName);
        int defaultLoginType = loginType;
        paramMap.put("defaultLoginWay", String.valueOf(defaultLoginType));
        paramMap.put("actualLoginWay", "0");
        String currentTime = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        paramMap.put("time", currentTime);
        Logger.info(TAG, "onLoginPage %s", paramMap);
    }

    /**
     * paramMap is not cleared after sending, so a later call without a new onLoginPage sends the
     * same record again.
     */
    @Override
    public void onLoginPageFinish() {
        synchronized (lock) {
            if(paramMap == null){
                Logger.debug(TAG, "paramMap is null");
                return;
            }
            List<JSONObject> items = new ArrayList<>();
            items.add(new JSONObject(paramMap));
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray(items);
                jsonObject.put("list", jsonArray);
                Logger.info(TAG, "onLoginPageFinish %s", jsonObject.toString());
                sendReport(jsonObject, new Callback<String>() {
                    @Override
                    public void onFailure(Exception e) {
                        // On transport failure each item goes to its own file named by the current
                        // millisecond, for run to resend later.
                        Logger.error(TAG, e, "online report onError");
                        synchronized (lock) {
                            for (JSONObject item : items) {
                                long key = System.currentTimeMillis();
                                Logger.info(TAG, "write file %s", item.toString());
                                FileUtils.writeLine(cache.getTrackFile(application).getAbsolutePath() + "/" + key, item.toString(), false);
                            }
                        }
                    }
                    @Override
                    public void onSuccess(String body) {
                        Logger.info(TAG, "online report onSuccess %s", body);
                        try {
                            JSONObject json = new JSONObject(body);
                            String code = json.optString("code");
                            // Any code other than "0", including a missing one (optString returns
                            // an empty string), counts as rejected and is cached.
                            if(!"0".equals(code)){
                                synchronized (lock) {
                                    for (JSONObject item : items) {
                                        // Here the file name is the record's formatted time rather
                                        // than milliseconds, so two records from the same second
                                        // share a name.
                                        String key = item.optString("time", String.valueOf(System.currentTimeMillis()));
                                        Logger.info(TAG, "write file %s", item.toString());
                                        FileUtils.writeLine(cache.getTrackFile(application).getAbsolutePath() + "/" + key, item.toString(), false);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, so that record is neither
                            // cached nor resent.
                            Logger.error(TAG, e, "onLoginPageFinish onSuccess");
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ignored when no tracking URL is set or no map exists yet; otherwise marks status 1, stores
     * the final login way and moves the time to the moment of success.
     */
    @Override
    public void onLoginSuccess(int loginType) {
        if(ApiUrls.trackUrl == null){
            return;
        }
        if(paramMap == null){
            return;
        }
        int actualLoginType = loginType;
        paramMap.put("actualLoginWay", String.valueOf(actualLoginType));
        String currentTime = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        paramMap.put("time", currentTime);
        paramMap.put("loginStatus", "1");
        Logger.info(TAG, "onLoginSuccess %s", loginType);
    }

    /**
     * isCn selects how AccountPaths builds its paths, which decides where the cached records are
     * kept.
     */
    public LoginTrackReporter(Application application, String packageName, boolean isCn) {
        this.application = application;
        this.packageName = packageName;
        cache = new AccountPaths(isCn);
    }

    /**
     * Adds the cid to the caller's object itself, compresses its text into a single zipStr field
     * and posts that to trackUrl; the callback is invoked later by the network client.
     */
    public final void sendReport(JSONObject jsonObject, Callback<String> callback) {
        try {
            jsonObject.put("cid", DeviceInfo.instance.getCid());
            Logger.info(TAG, "realReport %s", jsonObject.toString());
            HashMap<String, String> params = new HashMap<>();
            params.put("zipStr", LoginUtils.compress(jsonObject.toString()));
            HttpRequest.Builder builder = new HttpRequest.Builder();
            // The request is filled in directly on the builder's request before build() is called.
            HttpRequest request = builder.request;
            request.method = "POST";
            request.url = ApiUrls.trackUrl;
            JSONObject body = new JSONObject(params);
            HttpRequest target = builder.request;
            target.body = body;
            target.callback = callback;
            HttpRequest built = builder.build();
            NetworkClient.Holder.getInstance().execute(built);
        }catch (Exception e){
            Logger.error(TAG, e, "realReport");
        }
    }

    /**
     * Takes the lock for the whole scan, so cached files cannot be written while they are being
     * listed and read.
     */
    @Override
    public void run() {
        synchronized (lock) {
            List<Pair<File, JSONObject>> items = new ArrayList<>();
            File trackDir = cache.getTrackFile(application);
            Logger.info(TAG, "begin upload cache track");
            if (trackDir.exists() && trackDir.isDirectory()) {
                File[] files = trackDir.listFiles();
                if(files != null) {
                    for (File file : files) {
                        final String text = FileUtils.readTextFile(file.getAbsolutePath());
                        // Files that cannot be read or do not parse as a JSON object are skipped
                        // and left in place.
                        if (text != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(text);
                                Logger.info(TAG, "track cache data %s", jsonObject);
                                items.add(new Pair<>(file, jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // With nothing cached no request is made.
            if (items.size() > 0) {
                JSONObject wrapper = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    for (Pair<File, JSONObject> item : items) {
                        array.put(item.second);
                    }
                    wrapper.put("list", array);
                    sendReport(wrapper, new Callback<String>() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the files stay in place and are picked up again by the
                            // next run.
                            synchronized (lock) {
                                Logger.error(TAG, e, "offline report onError");
                            }
                        }

                        @Override
                        public void onSuccess(String body) {
                            synchronized (lock) {
                                try {
                                    Logger.info(TAG, "offline report onSuccess %s", body);
                                    JSONObject json = new JSONObject(body);
                                    String code = json.optString("code");
                                    // Only the exact files read in this pass are deleted; files
                                    // written after the scan remain for the next run.
                                    if ("0".equals(code)) {
                                        for (Pair<File, JSONObject> item : items) {
                                            boolean deleted = item.first.delete();
                                            Logger.info(TAG, "%s %s", item.first.getPath(), deleted);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    Logger.error(TAG, e, "offline report onError");
                }
            }
        }
    }


}
