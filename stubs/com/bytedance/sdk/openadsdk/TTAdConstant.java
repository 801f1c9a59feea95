// Stand-in for the Pangle ad SDK constants TTAdConstant (no ad service here).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int AD_TYPE_COMMON_VIDEO = 0;
    public static final int AD_TYPE_PLAYABLE_VIDEO = 1;
    public static final int AD_TYPE_PLAYABLE = 2;

    /** The ads here open a page; 4 is a download ad. */
    static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public static final int VERTICAL = 1;

    public enum RitScenes {
        GAME_GIFT_BONUS,
        CUSTOMIZE_SCENES
    }
}
