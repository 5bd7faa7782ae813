/*
 * Lists five ways a request can combine network access with cache reads or writes.
 * RequestBuilder.setCachePolicy stores the chosen value on the request.
 */
package http;

public enum CachePolicy {
    /**
     * 只访问网络
     */
    ONLY_NETWORK,
    /**
     * 只访问缓存
     */
    ONLY_CACHE,
    /**
     * 网络成功时写入缓存
     */
    NETWORK_SUCCESS_WRITE_CACHE,
    /**
     * 缓存获取失败时访问网络
     */
    READ_CACHE_FAILED_REQUEST_NETWORK,
    /**
     * 网络获取失败时访问缓存
     */
    REQUEST_NETWORK_FAILED_READ_CACHE,
}
