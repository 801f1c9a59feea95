package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * Shared request parameter bag for many endpoints. Boxed Integer fields stay null until set,
 * unlike int fields, which would default to 0.
 */
public class ParamDataDto extends BaseModel {
    public Integer advertNum;//广告数量
    public String categoryId;//分类标识	string
    public String clientIp;//客户端IP	string
    public String code;
    public String goodsId;//商品标识	string
    public String imei;
    public String inviteCode;//邀请码	String
    public String androidId;//安卓设备号
    public String macAddress;//MAC地址
    public Integer level;//层级 层数
    public String name;//姓名	string
    public String nickname;//昵称
    public String oaid;
    public String qq;//QQ
    public String remark;//备注	string
    public Integer result;
    public String smsCode;//短信验证码	string
    public Integer status;
    public String telephone;//电话号码	string
    public String key;
    /**
     * Money values such as money, amount and availableBalance are held as strings, not numbers.
     */
    public String money;
    public String msg;//信息
    public Integer type;
    public String phoneNum;
    public String accessWay;//用户来源渠道标识	String
    public String amount;
    /**
     * This field holds a JSON text nested inside this object.
     */
    public String balanceJson;//余额账户json	string
    public String debrisJoinId;//碎片记录标识	string
    public Integer skinId;
    public String skinName;
    public Integer skinType;
    public Integer map;
    public String phoneType;
    /**
     * These short-named fields are used as they stand. Each is simply one more value sent with the
     * request.
     */
    public Integer mark;
    public String availableBalance;//可用余额	string
    public String posyInfoId;//关卡标识	string
    public String withdrawConfigId;//提现配置标识	string
    public String activeCompleteId;//活动完成id String
    public String accountName;//收款人姓名string
    public String taskId;//任务标识 string
    public String debrisCollectionId;//集齐碎片标识	string
    public String detail;//明细	string
    public Integer isDirectBind;//是否本人绑定	Integer
    public String language;//语言	String
    public Integer drawType;//抽奖方式	Integer

    /**
     * gameCoin is the coin value itself, while consumeGameCoin and gameCoinNum hold coin amounts
     * for other purposes.
     */
    public Integer gameCoin;//游戏币
    public String exchangeCode;//兑换码	String
    public String shareSource;
    public String content;//反馈内容	String
    public Integer closeNumber;//不在意累计次数	Integer
    public Integer thirdPlatId;//第三方平台id Integer
    public Integer posyType;//关卡类型ID	Integer
    public Integer prizeLogId;//奖品记录标识	int

    public String activeId;//活动id string
    public Integer taskType;//任务类型
    public String flashToken;//flash抽奖token	String
    public String taskCompleteId;//任务完成标识	string
    public Integer flowId;//分享流水
    public String withdrawId;//提现id	string
    public Integer getWay;//兑换途径	Integer

    public Integer signDay;
    public Integer signType;

    public Integer optType;//操作类型	Integer
    public Integer entryTime;//地图入场时间	Integer
    public Integer consumeGameCoin;//消耗的游戏币	Integer
    public String rewardId;//领奖Id

    public String exchangeId;

    public String joinCollectionId;
    public Integer gameCoinNum;//抵消游戏币数量
    public String searchKeywordId;
    public String searchKeyword;
}
