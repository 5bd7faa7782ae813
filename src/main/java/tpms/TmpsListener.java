package tpms;

import androidx.collection.SparseArrayCompat;

import com.quamedex.cardashboard.bean.TmpsAidlState;

import tire.TpmsData;

/**
 * The TPMS events CarService forwards to its client. It is the listener CarService hands to
 * TmpsHelper too, so TmpsHelper's reports arrive under these names: the link state as
 * onTmpsAidlStateChange, the cache as onChange and each tyre's reading as onTpmsUpdated.
 */
public interface TmpsListener extends listeners.TmpsListener {
    void onTmpsAidlStateChange(TmpsAidlState state);

    void onTpmsAdded(TpmsData data);

    void onChange(SparseArrayCompat<TpmsData> data);

    void onTpmsRemoved(TpmsData data);

    void onTpmsUpdated(TpmsData data);

    void onTpmsStateChanged(TpmsData data);

    @Override
    default void onAidlStateChanged(TmpsAidlState state) {
        onTmpsAidlStateChange(state);
    }

    @Override
    default void onCacheUpdated(SparseArrayCompat<TpmsData> cache) {
        onChange(cache);
    }

    @Override
    default void onDataZero(TpmsData data) {
        onTpmsUpdated(data);
    }

    @Override
    default void onDataOne(TpmsData data) {
        onTpmsUpdated(data);
    }

    @Override
    default void onDataTwo(TpmsData data) {
        onTpmsUpdated(data);
    }

    @Override
    default void onDataThree(TpmsData data) {
        onTpmsUpdated(data);
    }
}
