package http;

/**
 * 封装请求队列，
 */
public interface RequestManager {

    /**
     * 设置默认请求头
     *
     * @param headers 默认请求头集合
     */
    void setDefaults(RequestOptions headers);

    /**
     * 取消匹配的请求
     *
     * @param filter request过滤器
     */
    void cancel(Request.RequestFilter filter);

    /**
     * Execute a request.
     *
     * @param request
     */
    void execute(Request request);

}
