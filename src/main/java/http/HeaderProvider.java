/*
 * Exposes request headers, as a multi-valued map or one nullable value by name.
 */
package http;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * 请求基本信息获取
 */
public interface HeaderProvider {
    Map<String, List<String>> getHeaders();
    @Nullable
    String getHeader(String name);
}
