/*
 * Turns ad server responses into AdvertisingSpace objects. parseAdvertisingSpace reads the
 * response's "body" object and, only when its "stt" flag is true, hands "resultList" to
 * parseAdverts. parseAdverts drops adverts that need activation or fall outside their time window,
 * splits the rest into marketing and default lists, and sorts each list. Any parse failure yields
 * a non-displayable space or empty lists rather than an exception. parseJson decodes raw bytes
 * into JSON, and all time strings share the yyyyMMddHHmmss pattern in the device's default locale.
 */
package ad.sdk;

import android.text.TextUtils;
import android.util.Pair;

import app.util.Logger;
import http.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：解析工具类
 * <p>
 */
public class AdParser {


    /**
     * 解析json
     *
     * @param json       json信息
     * @param header     http 响应头信息
     * @return org.json.JSONObject对象
     */
    public static JSONObject parseJson(byte[] json, Map<String, String> header) {
        // A null body returns null; callers also get null for undecodable or malformed JSON, so
        // both cases look the same.
        if (json == null) return null;

        try {
            // Decodes with the charset the helper picks from the response headers, with UTF-8
            // passed as the default.
            String jsonString = new String(json, DateUtils.getCharsetOrDefault(header, "UTF-8"));
            return new JSONObject(jsonString);
        } catch (Exception e) {
            // Any decoding or JSON syntax error is printed and turned into a null return.
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 解析广告
     *
     * @param manager     广告管理
     * @param type        广告位类型
     * @param resultArray 解析结果集
     * @return <marketingAdverts(营销型广告), defaultAdverts(默认广告)>
     */
    public static Pair<List<Advert>, List<Advert>> parseAdverts(AdManager manager, String type
            , JSONArray resultArray) {
        // A missing array gives two empty, immutable lists.
        if (resultArray == null) {
            return emptyPair();
        }
        try {
            /*
             * 营销广告
             */
            List<Advert> marketingAdverts = new ArrayList<>();

            /*
             * 默认广告
             */
            List<Advert> defaultAdverts = new ArrayList<>();
            int resultLength = resultArray.length();
            Advert advert;
            for (int j = 0; j < resultLength; j++) {
                // Non-object entries and entries that Advert.fromJson turns into null are skipped.
                advert = Advert.fromJson(resultArray.optJSONObject(j));
                if (advert == null) continue;
                // The activation flag is read from the manager's config for each advert.
                if (advert.requiresActivation() && !manager.getConfig().isActivated()) {//需要激活的广告在设备未激活时不展示
                    Logger.warn("当前设备未激活  暂不展示广告:%s", advert);
                    continue;
                }
                Date date = new Date();

                // A new formatter per advert avoids sharing one SimpleDateFormat, whose instances
                // keep mutable parsing state.
                SimpleDateFormat simpleDateFormat = createDateFormat();

                boolean startOk;
                // An empty start or end time leaves that side unbounded, and both bounds are
                // exclusive. An advert with an unparseable time is logged and skipped.
                boolean endOk;
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range fields such as month
                    // 13 roll over instead of throwing; only text that doesn't fit the pattern
                    // reaches the catch.
                    startOk = TextUtils.isEmpty(advert.getStartTime()) || date.after(simpleDateFormat.parse(advert.getStartTime()));
                    endOk = TextUtils.isEmpty(advert.getEndTime()) || date.before(simpleDateFormat.parse(advert.getEndTime()));
                } catch (Exception e) {
                    Logger.warn("广告时间格式错误:%s", advert);
                    continue;
                }
                if (startOk && endOk) {
                    // Category matching is exact and case-sensitive; a null or other category is
                    // logged and dropped.
                    if (TextUtils.equals(advert.getCategoryType(), "marketing")) {
                        marketingAdverts.add(advert);
                    } else if (TextUtils.equals(advert.getCategoryType(), "default")) {
                        defaultAdverts.add(advert);
                    } else {
                        Logger.debug("未知类型广告 ：%s", advert);
                    }
                } else {
                    // Adverts not yet started or already ended are dropped here, not kept for
                    // later.
                    Logger.warn("当前广告过期失效:%s, startOk=%s, endOk=%s", advert, startOk, endOk);
                }
            }

            if (marketingAdverts.size() > 1) {
                // Sorting uses Advert's natural ordering; lists of zero or one are left as they
                // are.
                Collections.sort(marketingAdverts);
            }

            if (defaultAdverts.size() > 1) {
                Collections.sort(defaultAdverts);
            }

            return new Pair<>(marketingAdverts, defaultAdverts);
        } catch (Exception e) {
            // Any runtime failure, such as a null manager, discards the partial lists and falls
            // through to an empty pair.
            e.printStackTrace();
        }
        return emptyPair();
    }

    /**
     * Both members share one immutable empty list, so callers can't add to either.
     */
    public static Pair<List<Advert>, List<Advert>> emptyPair() {
        List<Advert> emptyList = Collections.emptyList();
        return new Pair<>(emptyList, emptyList);
    }


    /**
     * Gives the current time as a string in the same pattern as advert times.
     */
    public static String formatNow() {
        SimpleDateFormat simpleDateFormat = createDateFormat();
        return simpleDateFormat.format(new Date());
    }

    /**
     * 初始化一个时间格式化实例
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    public static AdvertisingSpace parseAdvertisingSpace(AdManager adManager, String asId, String sourceType, JSONObject response) {
        AdvertisingSpace adSpace;
        try {
            // A missing "body" gives null here, and the next line then throws into the catch
            // below, producing the fallback space.
            JSONObject bodyObj = response.optJSONObject("body");
            // "type", "duration" and "stt" are required and throw if absent; the remaining keys
            // fall back to an empty string, false or 0.
            String type = bodyObj.getString("type");
            String duration = bodyObj.getString("duration");
            String timeplug = bodyObj.optString("timeplug");
            String closeTime = bodyObj.optString("closeTime");
            boolean canDisplay = bodyObj.getBoolean("stt");
            boolean closed = bodyObj.optBoolean("closed");
            boolean blankClosed = bodyObj.optBoolean("blankClosed");
            String dimension = bodyObj.optString("dimension");
            String position = bodyObj.optString("position");
            int number = bodyObj.optInt("number", 0);
            long time = 0;
            // An empty or unparseable "time" leaves 0, which pickAdvert treats as having no
            // rotation start.
            String tempTime = bodyObj.optString("time");
            if (!TextUtils.isEmpty(tempTime)) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    time = simpleDateFormat.parse(tempTime).getTime();
                } catch (Exception e) {
                    Logger.error("DataHandleUtil", e, "解析广告(%s)时间格式发生错误。", asId);
                }
            }
            Pair<List<Advert>, List<Advert>> listPair;
            // When display isn't allowed, the advert list isn't parsed at all.
            if (canDisplay) {
                listPair = parseAdverts(adManager, type, bodyObj.optJSONArray("resultList"));
            } else {
                listPair = emptyPair();
            }

            // Duration, timeplug and closeTime stay strings here; the constructor turns them into
            // ints.
            adSpace = new AdvertisingSpace(asId, canDisplay, closed, blankClosed, dimension, position, type
                    , duration, timeplug, closeTime, number, time, listPair.first, listPair.second);
        } catch (Exception e) {
            Logger.error("DataHandleUtil", e, "解析广告(%s)发生错误。", asId);
            Pair<List<Advert>, List<Advert>> listPair = emptyPair();
            // The fallback has display disabled and no values, so the constructor gives duration
            // -1, timeplug -1 and closeTime 0.
            adSpace = new AdvertisingSpace(asId, false, false, false, null, null, null, null, null, null
                    , 0, 0L, listPair.first, listPair.second);
        }
        // The source type is set on both the parsed and the fallback space.
        adSpace.setSourceType(sourceType);
        return adSpace;
    }


}
