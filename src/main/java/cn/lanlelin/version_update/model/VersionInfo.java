/*
 * Version-check data: the server's version number, download url, description and force-update
 * flag.
 */
package cn.lanlelin.version_update.model;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.AppUtil;

public class VersionInfo extends BaseModel {
    private int needForceUpdate;
    private String url;
    private int version;
    private String versionDesc;

    public int getNeedForceUpdate() {
        return needForceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    /**
     * Only exactly 1 means forced; 0, 2 or any other value gives false.
     */
    public boolean isNeedForceUpdate() {
        return needForceUpdate == 1;
    }

    /**
     * True when the offered version is not newer than the installed one, read through the current
     * activity context. For example, 120 against an installed 120 gives true, while 121 gives
     * false.
     */
    public boolean isNoVersion() {
        return version <= AppUtil.getVersionCode(AppContext.getActivityContext());
    }

    public void setNeedForceUpdate(int needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
