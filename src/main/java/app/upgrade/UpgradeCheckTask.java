/*
 * Runs one update check over HTTP and turns the JSON reply into an UpgradeResponse, which it
 * passes on through transmitResult. Subclasses supply the request factory, URL and product id.
 * checkVersion sends a request tagged with the session tag, and prepareCheck cancels pending
 * requests that carry that same tag. The HTTP layer then calls onSuccess or onFailure on this
 * object, and onSuccess also stores in preferences whether an update is ready and which version
 * code is offered.
 */
package app.upgrade;

import android.text.TextUtils;

import http.Callback;
import http.HttpProxy;
import http.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import upgrade.AppContext;
import upgrade.UpgradeFlow;

import app.util.AppUtils;
import app.util.IntParser;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.Preconditions;

public abstract class UpgradeCheckTask extends UpgradeFlow implements Callback<String> {

    public abstract Request.Factory createRequestBuilder();

    public abstract String getUrl();

    public abstract String getProductId();

    public UpgradeCheckTask() {
    }

    /**
     * Every failure ends as an "Error" result whose response is marked unsuccessful and carries
     * the exception, including a parse error raised inside onSuccess.
     */
    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        transmitResult("Error", new UpgradeResponse(false, e));
    }

    @Override
    public void prepareCheck() {
        HttpProxy.SingletonHolder.getInstance().cancel(new Request.RequestFilter() {
            @Override
            public boolean matches(Request request) {
                // 取消相同标识的请求
                return Preconditions.isEqual(request.getTag(), session.getTag());
            }
        });
    }

    /**
     * Caching is turned off so each check sees the server's current answer, and the tag lets
     * prepareCheck cancel this request.
     */
    @Override
    public void checkVersion() {
        HttpProxy.SingletonHolder.getInstance().execute(createRequestBuilder()
                .setTag(session.getTag())
                .setShouldCache(false)
                .setCallback(this)
                .build());
    }

    /**
     * A missing "images" array gives an immutable empty list. Each present entry is read with
     * optString, so entries that are not strings come back as text.
     */
    public final List<String> parseImages(JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("images");
        if (jsonArray == null) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    @Override
    public void onSuccess(String data) {
        Logger.print(data);
        UpgradeResponse response = new UpgradeResponse(true, null);
        try {
            JSONObject jsonObject = new JSONObject(data);

            UpgradeInfo2 info = new UpgradeInfo2();
            info.versionName = jsonObject.optString("code");
            info.changeLog = jsonObject.optString("msg");

            JSONObject configJson = jsonObject.optJSONObject("data");

            // Stays -1 when the reply has no "data" object, and that -1 is what gets stored as
            // newVersionCode.
            int newVersionCode = -1;
            if (configJson != null) {
                UpgradeInfo configInfo = new UpgradeInfo();
                // Unlike the optString calls around it, getString throws when "path" is absent, so
                // such a reply reaches onFailure instead of a success.
                configInfo.path = configJson.getString("path");
                configInfo.name = configJson.optString("name");
                configInfo.packageName = configJson.optString("packageName");
                configInfo.version = configJson.optString("version");
                configInfo.flag = configJson.optString("flag");
                configInfo.title = configJson.optString("title");
                configInfo.describe = configJson.optString("describe");
                configInfo.key = configJson.optString("key");
                configInfo.appId = configJson.optString("appId");
                configInfo.setForce(configJson.optString("force"))
                        .setImages(parseImages(configJson));

                info.config = configInfo;

                // The flag carries the offered version code, with 0 as the fallback value.
                // Example: flag "12" with an installed version code of 10 marks the response
                // ready, while an empty flag never does.
                newVersionCode = IntParser.parseInt(configInfo.flag, 0);
                // 新版本号大于当前版本号时有更新
                if (!TextUtils.isEmpty(configInfo.flag) && newVersionCode > AppUtils.getVersionCode(AppContext.getInstance().getApplication())) {
                    response.setReady(true);
                }
            }

            // Written on every parsed reply, so a reply without an update clears an earlier true.
            PrefsUtils.putBoolean(AppContext.getInstance().getApplication(), "haveUpgrade", response.isReady());
            PrefsUtils.putInt(AppContext.getInstance().getApplication(), "newVersionCode", newVersionCode);

            response.info = info;
        } catch (Exception e) {
            onFailure(e);
            return;
        }

        transmitResult("Success", response);
    }

}
