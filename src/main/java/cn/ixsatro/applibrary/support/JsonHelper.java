/*
 * Serializes any object to a JSON string through fastjson's JSON.toJSONString.
 */
package cn.ixsatro.applibrary.support;

import com.alibaba.fastjson.JSON;

public class JsonHelper {
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
