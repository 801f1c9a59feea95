// Stand-in for the GDT ad SDK type VideoAdValidity (no ad service here): whether a loaded video ad can be shown.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("广告可以展示"),
    SHOWED("广告已经展示过"),
    OVERDUE("广告已经过期"),
    NONE_CACHE("广告素材未缓存");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
