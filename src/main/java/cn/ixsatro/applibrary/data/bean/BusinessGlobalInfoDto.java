/*
 * Holds app-wide business settings: invite-friend progress, version info, resource site entries, a
 * fixed set of page URLs and a key-to-URL map. All fields except advertTimeAgain are private
 * behind plain getters and setters. getH5UrlByKey is the only accessor with logic, and it gives a
 * null-tolerant lookup into the URL map.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.version_update.model.VersionInfo;

import java.util.List;
import java.util.Map;

public class BusinessGlobalInfoDto extends BaseModel {
    public long advertTimeAgain;
    private InviteFriendSettingVo inviteFriendSettingVo;
    private VersionInfo versionInfo;
    private List<ResourceSiteListVo> resourceSiteListVoList;
    private H5PageUrlVoBean h5PageUrlVo;
    /**
     * Read by getH5UrlByKey, which copes with this being null or empty.
     */
    private Map<String, String> h5UrlMap;

    public H5PageUrlVoBean getH5PageUrlVo() {
        return h5PageUrlVo;
    }

    /**
     * Returns null when the map is null or empty, and also when the key has no entry, because
     * Map.get gives null then, so callers must null-check the result.
     */
    public String getH5UrlByKey(String key) {
        if (h5UrlMap == null || h5UrlMap.isEmpty()) {
            return null;
        }
        return h5UrlMap.get(key);
    }

    /**
     * Returns the stored reference itself, so a caller that changes it also changes what later
     * getH5UrlByKey calls find.
     */
    public Map<String, String> getH5UrlMap() {
        return h5UrlMap;
    }

    public InviteFriendSettingVo getInviteFriendSettingVo() {
        return inviteFriendSettingVo;
    }

    public List<ResourceSiteListVo> getResourceSiteListVoList() {
        return resourceSiteListVoList;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setH5PageUrlVo(H5PageUrlVoBean h5PageUrlVo) {
        this.h5PageUrlVo = h5PageUrlVo;
    }

    public void setH5UrlMap(Map<String, String> h5UrlMap) {
        this.h5UrlMap = h5UrlMap;
    }

    public void setInviteFriendSettingVo(InviteFriendSettingVo inviteFriendSettingVo) {
        this.inviteFriendSettingVo = inviteFriendSettingVo;
    }

    public void setResourceSiteListVoList(List<ResourceSiteListVo> resourceSiteListVoList) {
        this.resourceSiteListVoList = resourceSiteListVoList;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Flat holder of page URL strings, one public field per page, and nothing here checks that any
     * of them is set.
     */
    public static class H5PageUrlVoBean extends BaseModel {
        public String aboutUsUrl;
        public String askCard;
        public String configFileUrl;
        public String giveCard;
        public String inviteFriendUrl;
        public String projectUrl;
        public String registerAgreementUrl;//注册协议
        public String ruleBigTurntableUrl;//规则：大转盘
        public String ruleCallUrl;
        public String ruleNineColorGrid;
        public String service;
        public String yssmUrl;//隐私说明
    }
}
