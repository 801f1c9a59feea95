/*
 * Calls the second service host for invite features. fetchInviteGlobalInfo hands its Map reply
 * straight to the caller, while reportInviteTvWatch updates the invite task progress kept in
 * GlobalInfoManager's business info and writes it back there.
 */
package cn.ixsatro.applibrary.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.api.RequestUtils;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.InviteFriendSettingVo;
import cn.ixsatro.applibrary.data.bean.ReportRes;
import cn.ixsatro.applibrary.support.GlobalInfoManager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class InviteApi extends RequestUtils {

    public static void fetchInviteGlobalInfo(Context context, ResponseListener listener) {
        buildRequest(context, "https://service-two.example/api/global/get_global_info", new TypeToken<AppResponseDto<Map>>() {
        }, listener).executeRaw();
    }


    /**
     * Reports one TV-watch step of the invite task; errors are ignored and nothing is returned to
     * the caller.
     */
    public static void reportInviteTvWatch(Context context) {
        RequestBuilder builder = buildRequest(context, "https://service-two.example/mapi/task/report_invite_task_watch_tv", new TypeToken<AppResponseDto<ReportRes>>() {
        }, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }

                // The reply is applied only when the business info and its invite setting are both
                // cached; otherwise it is dropped.
                BusinessGlobalInfoDto businessInfo = GlobalInfoManager.getInstance().getBusinessGlobalInfo();

                if (businessInfo != null) {
                    if (businessInfo.getInviteFriendSettingVo() != null) {
                        InviteFriendSettingVo inviteFriendSettingVo = businessInfo.getInviteFriendSettingVo();
                        AppResponseDto<ReportRes> responseDto = (AppResponseDto<ReportRes>) response;
                        // A server answer of complete marks the local setting complete outright;
                        // otherwise one video-ad watch is recorded locally. The changed setting is
                        // set back and the whole business info saved, so later reads see the new
                        // progress.
                        if (responseDto.data.hasComplete()) {
                            // 如果返回已完成，直接更新
                            inviteFriendSettingVo.reportComplete();
                        } else {
                            inviteFriendSettingVo.doWatchVideoAdReport();
                        }
                        businessInfo.setInviteFriendSettingVo(inviteFriendSettingVo);
                        GlobalInfoManager.getInstance().saveBusinessGlobalInfo(businessInfo);
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
        builder.executeRaw();
    }

}
