package cn.lanlelin.adunion.data;

/**
 * 广告联盟接口的返回，data 按请求解析为 AdFlowVo 或 ChannelInfo
 */
public class AdunionResponseDto<T> {

    public T data;
}
