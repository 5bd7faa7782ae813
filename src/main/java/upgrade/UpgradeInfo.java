/*
 * Supplies the identifiers and the request URL for the server; reportDownloadSuccess sends the
 * cid, strategy id and origin flag to getRequestUrl.
 */
package upgrade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UpgradeInfo {

    @Nullable
    String getCid();

    /**
     * 标识当前app身份的唯一键
     */
    @NonNull
    String getAppId();

    /**
     * 请求检查接口
     */
    @Nullable
    String getRequestUrl();

    /**
     * 原厂自升级渠道
     */
    @Nullable
    String getOriginFlag();

    @Nullable
    String getStrategyId();
}
