package listeners;

import androidx.collection.SparseArrayCompat;

import com.quamedex.cardashboard.bean.TmpsAidlState;

import tire.TpmsData;

/**
 * What TmpsHelper reports: the state of its link to the TPMS app, the whole cache after each
 * reading, and the reading itself by the tyre slot it belongs to.
 */
public interface TmpsListener {
    void onAidlStateChanged(TmpsAidlState state);

    void onCacheUpdated(SparseArrayCompat<TpmsData> cache);

    void onDataZero(TpmsData data);

    void onDataOne(TpmsData data);

    void onDataTwo(TpmsData data);

    void onDataThree(TpmsData data);
}
