/*
 * Decodes response bytes as a String, using the charset name that DateUtils.getCharsetOrDefault
 * picks from the headers with UTF-8 as the default. An unsupported name prints a stack trace and
 * yields null.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringResponseParser implements ResponseParser<String> {
    @Override
    public String parse(Request request, byte[] response,
                        Map<String, String> headers, Class<?> responseClass) {
        String charsetName = DateUtils.getCharsetOrDefault(headers, "UTF-8");
        try {
            return new String(response, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
