/*
 * Unchecked exception carrying an HTTP error code and message. The superclass gets no message, so
 * getMessage returns null and the details come from the getters or toString.
 */
package upgrade;

public class HttpException extends RuntimeException {

    /**
     * 网络错误代码
     */
    private int code;

    private String errorMsg;

    public HttpException(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // For example, code 404 with message "x" gives HttpException{code=404, errorMsg='x'}.
        final StringBuilder sb = new StringBuilder();
        sb.append("HttpException{");
        sb.append("code=");
        sb.append(code);
        sb.append(", errorMsg='");
        sb.append(errorMsg);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
