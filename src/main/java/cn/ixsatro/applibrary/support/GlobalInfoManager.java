/*
 * Process-wide cache for three objects: app global info, business global info and the user. Each
 * is mirrored as a JSON string in secure shared preferences under its own key. Each getter returns
 * the in-memory object or, on first use, parses the stored JSON and keeps the result. The save
 * methods turn a response map into JSON with fastjson, parse that JSON into the DTO and store the
 * same text. Reads and writes use AppContext's activity context, except saveUserDto, which takes a
 * context argument.
 */
package cn.ixsatro.applibrary.support;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.JsonUtils;
import cn.lanlelin.quicklibrary.util.SpUtils;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.data.bean.UserDto;

import java.util.Map;

/**
 * 全局信息管理器
 */

public class GlobalInfoManager {
    /**
     * 私有实例
     */
    private static GlobalInfoManager instance;
    /**
     * 应用状态参数
     */
    private AppGlobalInfoDto appGlobalInfo;
    /**
     * 业务状态参数
     */
    private BusinessGlobalInfoDto businessGlobalInfo;
    /**
     * 用户信息
     */
    private UserDto userDto;

    private GlobalInfoManager() {
    }

    /**
     * 应用单例方法
     *
     * @return 应用单例
     */
    public static GlobalInfoManager getInstance() {
        // Lazy creation with a second check inside the lock, so two threads racing here still
        // build one instance.
        if (instance == null) {
            synchronized (GlobalInfoManager.class) {
                if (instance == null) {
                    instance = new GlobalInfoManager();
                }
            }
        }
        return instance;
    }

    public AppGlobalInfoDto getAppGlobalInfo() {
        // Once parsed, the object is kept. Later changes reach this field only through the save
        // methods, which set it directly.
        if (appGlobalInfo != null) {
            return appGlobalInfo;
        }
        Context context = AppContext.getActivityContext();
        String key = "AppGlobalInfoDtoKey";
        String json = SpUtils.getSecureString(context, key);

        if (TextUtils.isEmpty(json)) {
            // With nothing stored this returns null and leaves the field empty, so the next call
            // reads preferences again.
            return null;
        }
        appGlobalInfo = JsonUtils.fromJsonSafe(json, AppGlobalInfoDto.class, "getAppGlobalInfoDto");
        return appGlobalInfo;
    }


    /**
     * Returns the raw stored JSON and skips the cached object.
     */
    public String getAppGlobalInfoJson() {
        Context context = AppContext.getActivityContext();
        String key = "AppGlobalInfoDtoKey";
        return SpUtils.getSecureString(context, key);
    }

    /**
     * 获取业务状态参数
     *
     * @return 业务状态参数
     */
    public BusinessGlobalInfoDto getBusinessGlobalInfo() {
        if (businessGlobalInfo != null) {
            return businessGlobalInfo;
        }
        Context context = AppContext.getActivityContext();
        String key = "BusinessGlobalInfoDtoKey";
        String json = SpUtils.getSecureString(context, key);

        if (TextUtils.isEmpty(json)) {
            // The field is still null here, so the next call tries the stored JSON again.
            return businessGlobalInfo;
        }
        businessGlobalInfo = JsonUtils.fromJsonSafe(json, BusinessGlobalInfoDto.class, "getBusinessGlobalInfoDto");
        return businessGlobalInfo;
    }

    /**
     * Empty string when no user is stored.
     */
    public String getExclusiveInviteCode() {
        UserDto userDto = getUserDto();
        if (userDto == null) {
            return "";
        }
        return userDto.getExclusiveInviteCode();
    }


    public String getRegisterTime() {
        UserDto userDto = getUserDto();
        if (userDto == null) {
            return "";
        }
        return userDto.registerTime;

    }

    public static String getBusinessGlobalInfoJson() {
        Context context = AppContext.getActivityContext();
        String key = "BusinessGlobalInfoDtoKey";
        return SpUtils.getSecureString(context, key);

    }

    public ResourceSiteListVo findResourceSite(int adSiteId) {
        BusinessGlobalInfoDto dto = getBusinessGlobalInfo();
        if (dto == null) {
            return null;
        }
        // Returns the first entry whose ad site id matches and whose isCurrentTime holds. With no
        // match, or no business info, the result is null.
        for (ResourceSiteListVo listVo : dto.getResourceSiteListVoList()) {
            if (listVo.getAdSiteId() == adSiteId && listVo.isCurrentTime()) {
                return listVo;
            }
        }
        return null;
    }

    public UserDto getUserDto() {
        if (userDto != null) {
            return userDto;
        }
        Context context = AppContext.getActivityContext();
        String key = "userDtoKey";
        String json = SpUtils.getSecureString(context, key);

        if (TextUtils.isEmpty(json)) {
            return userDto;
        }
        userDto = JsonUtils.fromJsonSafe(json, UserDto.class, "getuserDto");
        return userDto;
    }


    public String getUserDtoJson() {
        Context context = AppContext.getActivityContext();
        String key = "userDtoKey";
        return SpUtils.getSecureString(context, key);

    }


    /**
     * 添加应用状态参数
     */
    public void saveAppGlobalInfoMap(Map objectMap) {
        // The same JSON string that was parsed is stored, so a later reload from preferences gives
        // an equal object.
        String json = JsonHelper.toJsonString(objectMap);
        appGlobalInfo = JsonUtils.fromJson(json, AppGlobalInfoDto.class);
        SpUtils.putSecureString(AppContext.getActivityContext(), "AppGlobalInfoDtoKey", json);
    }


    /**
     * 添加业务状态参数
     */
    public void saveBusinessGlobalInfo(BusinessGlobalInfoDto businessGlobalInfo) {
        this.businessGlobalInfo = businessGlobalInfo;
        // Stores the JSON built by toJsonWithType from the DTO; saveBusinessGlobalInfoMap stores
        // the map's JSON instead.
        SpUtils.putSecureString(AppContext.getActivityContext(), "BusinessGlobalInfoDtoKey",
                JsonUtils.toJsonWithType(businessGlobalInfo, BusinessGlobalInfoDto.class));
    }

    public void saveBusinessGlobalInfoMap(Map objectMap) {
        String json = JsonHelper.toJsonString(objectMap);
        businessGlobalInfo = JsonUtils.fromJson(json, BusinessGlobalInfoDto.class);
        SpUtils.putSecureString(AppContext.getActivityContext(), "BusinessGlobalInfoDtoKey", json);
    }

    /**
     * 保存用户对象
     */
    public UserDto saveUserDto(Context context, Map objectMap) {
        // A null map stores an empty account code and returns null. The cached user and its stored
        // JSON stay as they were.
        if (objectMap != null) {
            String json = JsonHelper.toJsonString(objectMap);
            UserDto userDto = JsonUtils.fromJson(json, UserDto.class);
            this.userDto = userDto;
            SpUtils.putSecureString(context, "userDtoKey", json);
            PrefsHelper.setAccountCode(context, userDto.getAccountCode());
            // AdConfig.accountCode is set to the account code on every user save.
            AdConfig.accountCode = userDto.getAccountCode();
            return userDto;
        } else {
            PrefsHelper.setAccountCode(context, "");
            return null;
        }
    }

}
