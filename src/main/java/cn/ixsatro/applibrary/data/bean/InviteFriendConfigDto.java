package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 分享配置
 */
public class InviteFriendConfigDto extends BaseModel {
    /**
     * 分享链接
     */
    public String shareLink;
    /**
     * 分享图片
     */
    public String sharePicture;
}
