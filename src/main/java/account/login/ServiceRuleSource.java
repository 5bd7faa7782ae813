/*
 * Abstraction over how account-service bind targets are found, ranked, picked by index and
 * filtered by a package blocklist.
 */
package account.login;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ServiceRuleSource {

    /**
     * 获取响应账号服务的目标应用Intent列表，按优先级排序
     */
    List<Intent> queryServices(Context context);

    Intent getServiceIntent(Context context);

    Intent getServiceIntentAt(Context context, int index);

    /**
     * 设置黑名单包名列表，查询服务时将过滤这些包名
     */
    ServiceRuleSource setBlockedPackages(List<String> packages);

}
