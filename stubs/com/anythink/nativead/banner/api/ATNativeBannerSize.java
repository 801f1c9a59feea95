// Stand-in for the TopOn ad SDK type ATNativeBannerSize (no ad service here): native banner sizes.
package com.anythink.nativead.banner.api;

public enum ATNativeBannerSize {
    BANNER_SIZE_AUTO
}
