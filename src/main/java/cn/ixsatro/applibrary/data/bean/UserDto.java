/*
 * User account model: identity and login fields, binding and logout flags, and counts of coins,
 * items and fragments. Flags are ints where 1 means yes, and hasBindPhone, hasBindWeChat, isLogout
 * and isAccountCancellation turn them into booleans. Some fields are public and are read or
 * written directly, while the rest go through getters and setters.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 用户类
 */
public class UserDto extends BaseModel {
    private String accessChannelCode;
    private String accountCode;
    private String accountId;
    /**
     * Has a getter and setter, while realActivityNum further down is a separate public field with
     * no accessor.
     */
    private int activityNum;
    public int miniPointNum;

    /**
     * 游戏币
     */
    public int gameCoin;
    /**
     * 剩余视频次数
     */
    public int residueVideoNum;

    /**
     * 是否新用户 0-否 1-是
     */
    public int isNewUser;

    /**
     * Three private fragment counts, one per colour, each with its own getter and setter.
     */
    private int availableBluePosyFragmentsCount;
    private int availableGreenPosyFragmentsCount;
    private int availableRedPosyFragmentsCount;
    private String exclusiveInviteCode;
    private String headAvatar;
    private String inviterAccountId;
    /**
     * The value 1 means a telephone is bound, and hasBindPhone reads it.
     */
    private int isBindingTelephone;
    /**
     * 是否绑定微信账号 1=已绑定, 0=未绑定
     */
    private int isBindingWechatAccount;
    /**
     * 是否注销 1-是
     */
    private int isLogout;
    /**
     * 是否注册
     */
    private int isRegister;
    /**
     * Has no getter or setter here and is read only by isAccountCancellation, where 1 means a
     * logout has happened once.
     */
    private int isOnceLogout;
    private String nickname;
    private String oauthId;
    /**
     * 手机号
     */
    private String telephone;
    /**
     * Held as a long, unlike the other counts, which are int.
     */
    private long ticketNum;
    private String token;
    /**
     * Item and currency counts are held in public fields and are read and written without
     * accessors.
     */
    public int brush;//刷子
    public int gold;
    public int hammer;//锤子
    public int colorPaint;//颜料

    /**
     * Money amounts are kept as strings, not numbers, so any arithmetic needs parsing first.
     */
    public String cash;//现金
    public String cashBalance;//零钱
    public String cashLuckmoney;

    public boolean videoLimit;
    public boolean winOrFailure;//游戏结果
    public int isWatchAdverSprint;
    public int isWatchAdverCarnet;

    public int realActivityNum;
    public String registerTime;
    public int redPackage;

    public String getAccessChannelCode() {
        return accessChannelCode;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public int getAvailableBluePosyFragmentsCount() {
        return availableBluePosyFragmentsCount;
    }

    public int getAvailableGreenPosyFragmentsCount() {
        return availableGreenPosyFragmentsCount;
    }

    public int getAvailableRedPosyFragmentsCount() {
        return availableRedPosyFragmentsCount;
    }

    public String getExclusiveInviteCode() {
        return exclusiveInviteCode;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public String getInviterAccountId() {
        return inviterAccountId;
    }

    public int getIsBindingTelephone() {
        return isBindingTelephone;
    }

    public int getIsBindingWechatAccount() {
        return isBindingWechatAccount;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getTicketNum() {
        return ticketNum;
    }

    public String getToken() {
        return token;
    }

    /**
     * 是否有绑定手机
     */
    public boolean hasBindPhone() {
        // Only the exact value 1 counts, and 0 or any other value means no phone is bound.
        return isBindingTelephone == 1;
    }

    /**
     * 是否有绑定微信
     */
    public boolean hasBindWeChat() {
        // Follows the same rule as hasBindPhone: only 1 counts as bound.
        return isBindingWechatAccount == 1;
    }


    /**
     * 是否执行过一次注销，且未绑定微信
     */
    public boolean isAccountCancellation() {
        // True only when isOnceLogout is 1 and hasBindWeChat is false. Flags 1 and 0 give true, 1
        // and 1 give false, and 0 with anything gives false.
        return isOnceLogout == 1 && !hasBindWeChat();
    }

    /**
     * Shares its name with the private field, and the method compares that field with 1.
     */
    public boolean isLogout() {
        return isLogout == 1;
    }

    public void setAccessChannelCode(String accessChannelCode) {
        this.accessChannelCode = accessChannelCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public void setAvailableBluePosyFragmentsCount(int availableBluePosyFragmentsCount) {
        this.availableBluePosyFragmentsCount = availableBluePosyFragmentsCount;
    }

    public void setAvailableGreenPosyFragmentsCount(int availableGreenPosyFragmentsCount) {
        this.availableGreenPosyFragmentsCount = availableGreenPosyFragmentsCount;
    }

    public void setAvailableRedPosyFragmentsCount(int availableRedPosyFragmentsCount) {
        this.availableRedPosyFragmentsCount = availableRedPosyFragmentsCount;
    }

    public void setExclusiveInviteCode(String exclusiveInviteCode) {
        this.exclusiveInviteCode = exclusiveInviteCode;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setInviterAccountId(String inviterAccountId) {
        this.inviterAccountId = inviterAccountId;
    }

    /**
     * Any value but 1 makes hasBindPhone return false.
     */
    public void setIsBindingTelephone(int isBindingTelephone) {
        this.isBindingTelephone = isBindingTelephone;
    }

    /**
     * Changing this flag also flips isAccountCancellation whenever isOnceLogout is 1.
     */
    public void setIsBindingWechatAccount(int isBindingWechatAccount) {
        this.isBindingWechatAccount = isBindingWechatAccount;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTicketNum(long ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
