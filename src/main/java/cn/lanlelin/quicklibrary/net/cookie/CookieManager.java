/*
 * Process-wide singleton cookie jar for OkHttp that keeps cookies only in an in-memory list. A
 * saved cookie replaces any stored cookie with the same name, domain and path. A request gets
 * every stored cookie that matches its URL, and expired cookies are pruned during that load. Both
 * overrides are synchronized on the instance, so the list is only changed under that lock.
 */
package cn.lanlelin.quicklibrary.net.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 进程内的cookie管理：保存响应下发的cookie，请求时带上匹配且未过期的cookie
 */
public class CookieManager implements CookieJar {

    /**
     * volatile makes double-checked locking work, so other threads see a fully built instance.
     */
    private static volatile CookieManager instance;
    private final List<Cookie> cookies = new ArrayList<>();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        if (instance == null) {
            synchronized (CookieManager.class) {
                if (instance == null) {
                    instance = new CookieManager();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Pruning happens only here. An expired cookie is removed even when it does not match
            // this URL.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public List<Cookie> getCookies(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable URL gives null, not an empty list.
        return httpUrl == null ? null : loadForRequest(httpUrl);
    }
}
