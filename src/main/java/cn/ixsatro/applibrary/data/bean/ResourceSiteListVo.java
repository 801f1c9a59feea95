/*
 * Describes one resource slot entry with a validity window, title, picture and target URL.
 * isCurrentTime checks the window against ServerClock time. onClick dispatches on openType to an
 * in-app key router, to WebViewActivity, or to an external URL opener.
 */
package cn.ixsatro.applibrary.data.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.time.DateUtil;
import cn.lanlelin.quicklibrary.util.time.ServerClock;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.brivirix.web.WebViewActivity;

public class ResourceSiteListVo extends BaseModel {
    /**
     * 有效开始时间
     */
    private String startTime;
    /**
     * 有效结束时间
     */
    private String endTime;
    /**
     * 广告位ID
     */
    private int adSiteId;
    /**
     * 标识
     */
    private String id;
    /**
     * 打开方式
     */
    private int openType;
    /**
     * 跳转地址
     */
    private String h5Url;
    /**
     * 图片
     */
    private String pic;
    /**
     * 标题
     */
    private String title;

    public boolean isSingeOne;

    public int getAdSiteId() {
        return adSiteId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPic() {
        return pic;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The entry counts as always valid only when both bounds are empty; if just one is empty, both
     * are still passed to DateUtil.toMillis. The window is inclusive at both ends: with start 1000
     * and end 2000, a server time of 2000 gives true and 2001 gives false.
     */
    public boolean isCurrentTime() {
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            return true;
        }
        long startTimeStamp = DateUtil.toMillis(this.startTime);
        long endTimeStamp = DateUtil.toMillis(this.endTime);
        long serverTimeStamp = ServerClock.getInstance().getTime();

        return serverTimeStamp >= startTimeStamp && serverTimeStamp <= endTimeStamp;
    }

    public void onClick(Context context) {
        // openType 1 treats h5Url as an in-app key, 2 opens it in WebViewActivity, 3 passes it to
        // AppUtil.openExternalUrl, and any other value shows an upgrade toast. Only the case 1
        // path checks h5Url for emptiness first.
        switch (openType) {
            case 1:
                routeH5Url(context);
                break;
            case 2:
                WebViewActivity.start(context, h5Url);
                break;
            case 3:
                AppUtil.openExternalUrl(context,h5Url);
                break;
            default:
                ToastUtil.show("该版本暂不支持，请升级哦");
                break;
        }
    }

    /**
     * Returns at once for a null or empty h5Url, and otherwise matches it against fixed key
     * strings.
     */
    private void routeH5Url(Context context) {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        // Known in-app keys are recognised but have no route here
        switch (h5Url) {
            case "app.game.turntable":
                break;
            case "app.game.collect_card":
                break;
            case "app.function.invite_friend":
                break;
            default:
                break;
        }
    }


    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The value set here decides which branch onClick takes.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * An empty start and an empty end together make isCurrentTime return true without any time
     * comparison.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
