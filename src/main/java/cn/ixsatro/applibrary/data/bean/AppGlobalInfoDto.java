/*
 * Model holding one invite-friend share configuration in a public, mutable field.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppGlobalInfoDto extends BaseModel {
    public InviteFriendConfigDto inviteFriendConfigDto;

}
