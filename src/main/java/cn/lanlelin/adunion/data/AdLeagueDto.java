/*
 * Shared fields for an ad source, read by loaders and AdFlowVo to pick a platform. The is… checks
 * test leagueType by plain equality against 1, 2, 3, 4, 6, 7 and 8, so any other value matches
 * none of them.
 */
package cn.lanlelin.adunion.data;

/**
 * 流量与分层共有的广告来源：广告类型、联盟类型（见 AdUtils#getPlatformName）和联盟代码位
 */
public class AdLeagueDto {

    /**
     * 广告类型：1：闪屏、2：banner、3：信息流、4：全屏视频、5：激励视频、6：插屏
     */
    public int adType;

    public int leagueType;

    public String leagueCodeId;

    public int getLeagueType() {
        return leagueType;
    }

    public String getLeagueCodeId() {
        return leagueCodeId;
    }

    public boolean isTTLeagueType() {
        return leagueType == 1;
    }

    public boolean isYLHLeagueType() {
        return leagueType == 2;
    }

    public boolean isFelinkLeagueType() {
        return leagueType == 3;
    }

    public boolean isHuiduLeagueType() {
        return leagueType == 4;
    }

    public boolean isTTUnionLeagueType() {
        return leagueType == 6;
    }

    public boolean isKuaishouLeagueType() {
        return leagueType == 7;
    }

    public boolean isTopOnLeagueType() {
        return leagueType == 8;
    }
}
