/*
 * Describes an upgrade check as a request. RequestBuilder collects the settings, build() wraps the
 * builder in an UpgradeRequest, and RequestConfig answers the UpgradeInfo queries from it, with
 * defaults for empty values. createRequestBuilder turns this into a URL made of the info URL and
 * the sorted, encoded output of buildParams, plus an Origin-Flag header and any custom headers.
 * RequestConfig keeps a reference to the builder and reads its fields on every call.
 */
package app.upgrade;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.IdUtils;
import app.util.Preconditions;

import http.Request;
import http.RequestOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import upgrade.AppContext;
import upgrade.UpgradeInfo;

public class UpgradeRequest extends UpgradeCheckTask{

    public static final String defaultInfoUrl = "https://gateway.updates.example/dsps/upgradeauto/upinfo";
    public static final String defaultResultUrl = "https://gateway.updates.example/dsps/upgradeauto/upresult";
    /**
     * Always a RequestConfig over the same builder.
     */
    public UpgradeInfo config;

    public RequestBuilder builder ;

    public UpgradeRequest(RequestBuilder builder) {
        this.builder = builder;
        this.config = new RequestConfig(builder);
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        return this.config;
    }

    @Override
    public String getUrl() {
        // Returns the cid, including RequestConfig's fallback to the default cid; buildParams
        // sends it as the cid parameter.
        return config.getCid();
    }

    @Override
    public Request.Factory createRequestBuilder() {
        Preconditions.checkNotNull(builder ,  "builder == null.");
        // getAppId yields the info URL, the builder's or the default, and the query string is
        // appended to it.
        StringBuilder sb = new StringBuilder(config.getAppId());
        sb.append("?");
        Map<String, String> params = buildParams(AppContext.getInstance().getApplication(), config);
        int size = params.size();
        // The countdown adds & after every pair except the last. Keys go in as given and only
        // values are encoded. Example: {a=1, b=x y} gives a=1&b=x%20y.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            if (size != 1) {
                sb.append("&");
            }
            size--;
        }
        RequestOptions options = new RequestOptions();
        options.putHeader("Origin-Flag" , config.getOriginFlag());
        Map<String ,  String> header = builder.headers;
        if(header != null){
            options.addHeaders(header);
        }
        Request.Factory factory = new Request.Factory();
        factory.request.options = options;
        factory.request.url = sb.toString();
        return factory;
    }

    @Override
    public String getProductId() {
        // Includes the -Beta suffix when beta is set.
        return config.getStrategyId();
    }

    /**
     * TreeMap keeps the entries sorted by key. The fixed entries go in first and the builder
     * params are merged last, so a custom param with the same key, such as language, replaces the
     * computed value.
     */
    public final Map<String, String> buildParams(Context context, UpgradeInfo info) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("androidVersion", Build.VERSION.RELEASE);
        params.put("cid", getUrl());
        params.put("flag", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("language", AppUtils.getLanguage());
        params.put("plat", Build.MODEL);
        params.put("strategyId", info.getStrategyId());
        // crossScheme is sent as the negation of isSameScheme.
        params.put("crossScheme" , Boolean.toString(!DeviceUtils.isSameScheme()));
        params.put("automatic" , Boolean.toString(builder.automatic));
        String s = DeviceUtils.getSystemProperty(context , "ro.tw.version");
        // A null or empty system property is sent as unknown.
        if(TextUtils.isEmpty(s)){
            s = "unknown";
        }
        params.put("systemVersion" , s);
        Map<String ,  String> map = builder.params;
        if(map != null){
            params.putAll(map);
        }
        return params;
    }

    /**
     * Each getter reads the builder anew and falls back to a default when the field is empty.
     */
    public static class RequestConfig implements UpgradeInfo{
        public RequestBuilder builder;

        public RequestConfig(RequestBuilder builder){
            this.builder = builder;
        }

        @Override
        public String getCid() {
            String cid = this.builder.cid;
            if(TextUtils.isEmpty(cid)){
                // Null and empty both count as missing here.
                return IdUtils.getDefaultCid();
            }
            return cid;
        }

        @Override
        public String getAppId() {
            return TextUtils.isEmpty(builder.infoUrl) ? defaultInfoUrl : builder.infoUrl;
        }

        @Override
        public String getRequestUrl() {
            return  TextUtils.isEmpty(builder.resultUrl) ? defaultResultUrl : builder.resultUrl;
        }

        @Override
        public String getOriginFlag() {
            return TextUtils.isEmpty(builder.originFlag) ? "car" : builder.originFlag;
        }

        @Override
        public String getStrategyId() {
            // Example: strategyId s1 with beta set gives s1-Beta.
            return builder.beta ? String.format("%s-Beta" , builder.strategyId) : builder.strategyId;
        }
    }

    public static class RequestBuilder{

        /**
         * Defaults to true, so requests report automatic unless setAutomatic(false) is called.
         */
        public boolean automatic = true;
        public Map<String ,  String> params;
        public Map<String ,  String> headers;
        public String infoUrl;
        public String resultUrl;
        public String cid = null;
        public String originFlag = null;
        public String strategyId = null;
        public boolean beta;
        public boolean built;

        /**
         * Requires a non-empty strategyId and marks the builder as built; after that, the setters
         * that call checkNotBuilt throw IllegalStateException.
         */
        public UpgradeRequest build(){
            built = true;
            checkNotEmpty(this.strategyId,  "strategyId");
            return new UpgradeRequest(this);
        }

        public RequestBuilder setAutomatic(boolean automatic){
            this.checkNotBuilt();
            this.automatic = automatic;
            return this;
        }

        /**
         * Like addHeader and setResultUrl, this is not guarded by checkNotBuilt. Calls after
         * build() therefore still change what later requests send, because the request reads this
         * builder directly.
         */
        public RequestBuilder addParam(String k ,  String v){
            if(params == null){
                params = new HashMap<>();
            }
            params.put(k ,  v);
            return this;
        }

        public RequestBuilder addHeader(String k ,  String v){
            if(headers == null){
                headers = new HashMap<>();
            }
            headers.put(k ,  v);
            return this;
        }

        public RequestBuilder setInfoUrl(String infoUrl){
            this.checkNotBuilt();
            this.infoUrl = infoUrl;
            return this;
        }

        public RequestBuilder setResultUrl(String resultUrl){
            this.resultUrl = resultUrl;
            return this;
        }

        public RequestBuilder setCid(String cid){
            this.checkNotBuilt();
            this.cid = cid;
            return this;
        }

        public RequestBuilder setOriginFlag(String originFlag){
            this.checkNotBuilt();
            this.originFlag = originFlag;
            return this;
        }

        public RequestBuilder setStrategyId(String id){
            this.checkNotBuilt();
            this.strategyId = id;
            return this;
        }

        public RequestBuilder setBeta(boolean beta){
            this.checkNotBuilt();
            this.beta = beta;
            return this;
        }

        public final void checkNotBuilt(){
            if(built){
                throw new IllegalStateException("already build.");
            }
        }

        public final void checkNotEmpty(String text,  String name){
            if(TextUtils.isEmpty(text)){
                throw new IllegalArgumentException(name + " must not be null.");
            }
        }

        /**
         * These static accessors return the raw fields, without RequestConfig's defaults or the
         * beta suffix.
         */
        public static boolean isAutomatic(RequestBuilder builder ){
            return builder.automatic;
        }

        public static Map getParams(RequestBuilder builder ){
            return builder.params;
        }

        public static Map getHeaders(RequestBuilder builder){
            return builder.headers;
        }

        public static String getInfoUrl(RequestBuilder builder){
            return builder.infoUrl;
        }

        public static String getResultUrl(RequestBuilder builder){
            return builder.resultUrl;
        }

        public static String getCid(RequestBuilder builder){
            return builder.cid;
        }

        public static boolean isBeta(RequestBuilder builder){
            return builder.beta;
        }

        public static String getOriginFlag(RequestBuilder builder){
            return builder.originFlag;
        }

        public static String getStrategyId(RequestBuilder builder){
            return builder.strategyId;
        }
    }
}
