/*
 * Joins a string map into a query string k1=v1&k2=v2 in the map's own iteration order. Entries
 * with a null value are skipped, and only values are URL-encoded as UTF-8, with spaces becoming
 * '+'.
 */
package cn.lanlelin.adunion.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AdunionParameterDto {

    /**
     * 参数拼成请求串 k1=v1&k2=v2（值已编码，null 值不传）
     */
    public static String getMapString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The '&' is added only once something has been written, so skipped null entries never
            // leave a leading or doubled separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
