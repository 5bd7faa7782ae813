/*
 * Holds one ad slot's settings and its adverts, and decides which adverts are shown. The
 * constructor converts the numeric strings, wraps the marketing and default lists read-only, then
 * fills `adverts`. Marketing adverts win whenever any exist; otherwise default adverts are chosen.
 * For a "fixed" slot, the default choice rotates one advert every `number` days counted from
 * `time`. getAdverts hands out a copy of that selection, and SourceStatus holds the string values
 * used for sourceType.
 */
package ad.sdk;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.IntParser;
import app.util.Logger;

/**
 * 功能：广告位，对应于一个广告可展示的位置
 * <p>
 */

public class AdvertisingSpace {

    /**
     * 广告对应位置的广告Id
     */
    public final String asId;

    /**
     * 广告位是否有展示权限表示位
     * true：有展示权限
     * false：没有展示权限
     */
    public final boolean stt;

    /**
     * 广告位是否被关闭
     */
    public final boolean closed;

    /**
     * 是否支持空白位拉闭功能
     */
    public final boolean blankClosed;

    /**
     * 广告位的外接尺寸
     */
    public final String dimension;

    /**
     * 广告位位置
     */
    public final String position;

    /**
     * 广告播放间隔时间
     */
    public final int timeplug;

    /**
     * 广告关闭时间
     */
    public final int closeTime;

    /**
     * 固定型广告位上每个广告连续展示的天数，按天轮播
     */
    public final int number;

    /**
     * 广告位上广告上架时间
     */
    public final long time;

    /**
     * 广告对应位置的广告类型
     * <p>
     * fixed：固定型
     */
    public final String type;

    /**
     * 广告对应位置的广告遍历间隔时间
     */
    public final int duration;


    /**
     * 广告来源类型
     */
    public String sourceType = SourceStatus.UNKNOWN;


    /**
     * 营销广告
     */
    public final List<Advert> marketingAdverts;

    /**
     * 默认广告
     */
    public final List<Advert> defaultAdverts;

    /**
     * 最终展示的广告
     */
    public List<Advert> adverts;

    public AdvertisingSpace(String asId, boolean stt, boolean closed, boolean blankClosed, String dimension
            , String position, String type, String duration, String timeplug, String closeTime, int number, long time
            , List<Advert> marketingAdverts, List<Advert> defaultAdverts) {
        this.asId = asId;
        this.stt = stt;
        this.closed = closed;
        this.blankClosed = blankClosed;
        this.dimension = dimension;
        this.position = position;
        this.type = type;
        // An empty duration gives -1, which getDuration raises to the minimum of 3.
        this.duration = TextUtils.isEmpty(duration) ? -1 : IntParser.parseInt(duration, 5);
        // An empty timeplug gives -1, while an empty closeTime gives 0.
        this.timeplug = TextUtils.isEmpty(timeplug) ? -1 : IntParser.parseInt(timeplug, 0);
        this.closeTime = TextUtils.isEmpty(closeTime) ? 0 : IntParser.parseInt(closeTime, 0);
        this.number = number;
        this.time = time;
        // unmodifiableList throws on null, so both lists must be non-null when passed in.
        this.marketingAdverts = Collections.unmodifiableList(marketingAdverts);
        this.defaultAdverts = Collections.unmodifiableList(defaultAdverts);
        // The selection is a view of the list passed in, not a copy, so sorting in setAdverts
        // reorders that list, and the read-only fields show the change. If both lists are empty,
        // adverts stays null.
        if (marketingAdverts != null && marketingAdverts.size()> 0){
            setAdverts(firstAdvert(marketingAdverts));
        }else if(defaultAdverts != null && defaultAdverts.size()>0){
            setAdverts(pickAdvert(defaultAdverts));
        }
    }

    public final List<Advert> copyList(List<Advert> list) {
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list);
    }

    /**
     * For a fixed slot the list must be non-empty; the constructor only calls this after checking
     * the size.
     */
    public final List<Advert> pickAdvert(@NonNull List<Advert> adverts) {
        List<Advert> tempList = adverts;
        //是否为固定型
        if (isFixed()) {
            int advSize = adverts.size();
            // Falls back to the first advert when no day count is set, no start time is known, or
            // the start time is in the future.
            if (number == 0 || time <= 0 || System.currentTimeMillis() - time < 0) {
                Logger.debug("mNumber = %s, mTime = %s", number, time);
                tempList = adverts.subList(0, 1);
            } else {
                // 8.64E07F：一天的毫秒数
                int beforeDays = (int) Math.ceil((System.currentTimeMillis() - time) * 1.0f / 8.64E07F);
                // A full cycle lasts number times the list size in days. With number 2 and 3
                // adverts, day 1 gives residue 1 and index 0, day 5 gives residue 5 and index 2,
                // and day 6 gives residue 0.
                int residue = beforeDays % (number * advSize);
                int index;
                if (residue == 0) {
                    // Residue 0 is the last day of a cycle, which belongs to the last advert.
                    index = advSize - 1;
                } else {
                    index = findIndex(advSize, number, residue);
                }
                Logger.debug("mNumber = %s, days = %s, residue = %s, index = %s", number, beforeDays, residue, index);
                tempList = adverts.subList(index, index + 1);
            }
        }

        return tempList;
    }

    //固定型广告位只取第一条
    public final List<Advert> firstAdvert(@NonNull List<Advert> adverts) {
        // Fixed slots show only the first element, which throws on an empty list; the constructor
        // passes only non-empty lists.
        if (isFixed()) {
            return adverts.subList(0, 1);
        }
        return adverts;
    }

    /**
     * Advert i covers residues from number*i+1 to number*(i+1), and -1 means no range matched. For
     * a positive number, the residues pickAdvert passes (1 to number*advSize-1) always fall in a
     * range.
     */
    public final int findIndex(int advSize, int adbShowDays, int residue) {
        int index = -1;
        int max, min;
        for (int i = 0; i < advSize; i++) {
            max = adbShowDays * (i + 1);
            min = max - (adbShowDays - 1);
            if (Logger.debugEnabled)
                Logger.debug("advSize = %s, adbShowDays =%s, residue = %s, min = %s, max = %s, i = %s", advSize, adbShowDays, residue, min, max, i);
            if (residue >= min && residue <= max) {
                index = i;
                break;
            }
        }
        return index;
    }

    public String getPosition() {
        return position;
    }

    public String getDimension() {
        return dimension;
    }

    public List<Advert> getAdverts() {
        // Returns a new ArrayList, or an immutable empty list when nothing was selected.
        return copyList(adverts);
    }

    /**
     * 设置广告数据并对广告进行排序。
     */
    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
        // Sorts the given list in place using Advert's natural ordering.
        if (adverts != null && adverts.size() > 1) {
            Collections.sort(adverts);
        }

    }

    public String getAsId() {
        return asId;
    }

    public int getTimeplug() {
        return timeplug;
    }

    public int getCloseTime() {
        return closeTime;
    }

    @NonNull
    public List<Advert> getDefaultAdverts() {
        return defaultAdverts;
    }

    public int getDuration() {
        // Enforces a floor of 3: the -1 from an empty duration becomes 3, and 10 stays 10.
        return this.duration < 3 ? 3 : this.duration;
    }

    @NonNull
    public List<Advert> getMarketingAdverts() {
        return marketingAdverts;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getType() {
        return type;
    }

    public boolean isBlankClosed() {
        return blankClosed;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isFixed() {
        // The match is exact and case-sensitive, and a null type counts as not fixed.
        return TextUtils.equals("fixed", type);
    }

    public boolean isStt() {
        return stt;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdvertisingSpace{");
        sb.append("mAsId='").append(asId).append('\'');
        sb.append(", mStt=").append(stt);
        sb.append(", mMarketingAdverts=").append(marketingAdverts);
        sb.append(", mDefaultAdverts=").append(defaultAdverts);
        sb.append(", mAdverts=").append(adverts);
        sb.append(", mSourceType='").append(sourceType).append('\'');
        sb.append('}');
        return sb.toString();
    }


    /**
     * With SOURCE retention the annotation is dropped at compile time, but its constants remain
     * usable as plain sourceType strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceStatus {
        /**
         * 来源于网络，并且数据有更新
         */
        String NETWORK_SUCCESS_UPDATE = "network_success_update";

        /**
         * 来源于网络，并且数据没有更新
         */
        String NETWORK_SUCCESS_NO_UPDATE = "network_success_no_update";


        /**
         * 广告位关闭
         */
        String ADV_CLOSED = "adv_closed";


        /**
         * 来源于缓存
         */
        String CACHE = "cache";


        /**
         * 未知状态
         */
        String UNKNOWN = "unknown";

        /**
         * 广告被加入黑名单
         */
        String BLACKLIST = "blacklist";
    }

}
