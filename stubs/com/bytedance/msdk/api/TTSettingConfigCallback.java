// Stand-in for the GroMore mediation SDK type TTSettingConfigCallback (no ad service here): told when the mediation config is in.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
