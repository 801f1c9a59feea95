/*
 * Static wrappers for the account endpoints on one service host: logout, login, register-login,
 * third-party binding, clipboard messages, startup records and user info. Most calls get their
 * RequestBuilder from the inherited buildRequest, set the request suffix or headers, then send
 * with executeRaw; sendClipboardMsg alone assembles its builder field by field. Replies carrying
 * user data go through GlobalInfoManager.saveUserDto, and the UI is told through EventPoster and
 * the SdkFacade callback. Local sign-out state lives in SessionStore and PrefsHelper, which
 * logoutAccount and clearSession both reset.
 */
package cn.ixsatro.applibrary.api;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.quicklibrary.api.RequestUtils;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.device.DeviceUtil;
import cn.lanlelin.quicklibrary.util.FeatureFlags;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.ads.SdkFacade;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.EventPoster;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.PrefsHelper;

import com.google.gson.reflect.TypeToken;

import lib.account.session.store.SessionStore;

import java.util.Map;

public class AccountApi extends RequestUtils {

    /**
     * Asks the server to remove the account, and local state is reset and the host told only after
     * a successful reply. The error callback does nothing, so a failed call leaves the user signed
     * in.
     */
    public static void logoutAccount(Activity activity) {
        RequestBuilder builder = buildRequest(activity, "https://service-one.example/mapi/session/logout_account", new TypeToken<AppResponseDto<Object>>() {
        }, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object object) {
                ToastUtil.show("账号注销成功");
                exitAppAndFinish(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });

        builder.setSuffix(ParameterDto.getParamEmptyString());
        // Unlike login, this call adds the common parameters as headers itself.
        builder.addHeaders(commonParams(activity));

        builder.executeRaw();
    }

    /**
     * Does the same local reset as clearSession, then hands control to the host through SdkFacade.
     * The activity is finished only when a callback is registered, so with none the screen stays
     * open after the session is cleared.
     */
    private static void exitAppAndFinish(Activity activity) {
        SessionStore.clear(activity);
        PrefsHelper.setLoggedIn(activity, false);
        PrefsHelper.setAccountCode(activity, null);
        Logger.logHttp("exitApp isLogined: " + PrefsHelper.isLoggedIn(activity));
        if (SdkFacade.getCallback() != null) {
            SdkFacade.getCallback().onLogout();
            activity.finish();
        }
    }

    /**
     * Resets the same local session state as a logout, with no server call, no SdkFacade callback
     * and no finish of the activity.
     */
    public static void clearSession(Activity activity) {
        SessionStore.clear(activity);
        PrefsHelper.setLoggedIn(activity, false);
        PrefsHelper.setAccountCode(activity, null);
        Logger.logHttp("exitApp isLogined: " + PrefsHelper.isLoggedIn(activity));
    }

    /**
     * 调用 mapi/session/login 接口
     */
    public static void login(Context context, ResponseListener listener) {
        // Sent with an empty parameter suffix and no extra headers; the caller's listener receives
        // the raw reply untouched.
        RequestBuilder builder = buildRequest(context, "https://service-one.example/mapi/session/login", new TypeToken<AppResponseDto<Object>>() {
        }, listener);
        builder.setSuffix(ParameterDto.getParamEmptyString());
        builder.executeRaw();
    }

    /**
     * Passes the caller's listener straight through, so parsing and storing the Map reply is left
     * to the caller.
     */
    public static void fetchGlobalInfo(Context context, ResponseListener listener) {
        buildRequest(context, "https://service-one.example/mapi/global/get_global_info", new TypeToken<AppResponseDto<Map>>() {
        }, listener).executeRaw();
    }

    /**
     * Reports pasted clipboard data to the server under the fixed key "register"; msg and
     * pasteBoardData travel in the request data object.
     */
    public static void sendClipboardMsg(Activity activity, String msg, final String pasteBoardData) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.detail = pasteBoardData;
        paramDataDto.msg = msg;
        paramDataDto.key = "register";

        ParameterDto paramDto = ParameterDto.getParamDto();
        paramDto.data = paramDataDto;

        // Built by hand rather than through buildRequest, so tag, type, error toast and caching
        // are all set explicitly below.
        RequestBuilder builder = RequestBuilder.create();
        // The tag is the activity's toString, which ties this request to that activity instance.
        builder.setTag(activity.toString());
        builder.addHeaders(commonParams(activity));
        builder.setSuffix(ParameterDto.getParamString(paramDto));
        builder.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object obj) {
                // On success the pasted data is echoed in a toast and a user-data event is posted.
                // Errors are dropped silently, since setShowErrorToast(false) also turns off the
                // error toast.
                AppHelper.showToast("绑定成功 粘贴板数据为： " + pasteBoardData);
                EventPoster.postUserDataEvent();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });

        builder.setUrl("https://service-one.example/mapi/session/sendShearPlateMsg");
        builder.setResponseType(new TypeToken<AppResponseDto<Object>>() {
        }.getType());
        builder.setShowErrorToast(false);
        builder.setCacheEnabled(false);
        builder.executeRaw();
    }

    /**
     * Binds a third-party account with the given code, with thirdPlatId and isDirectBind both
     * fixed at 1. The wrapper listener only forwards to the caller's listener, which may be null.
     */
    public static void bindThirdPlatform(Context context, String code, final ResponseListener listener) {
        final TypeToken<AppResponseDto<UserDto>> typeToken = new TypeToken<AppResponseDto<UserDto>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.thirdPlatId = 1;
        paramDataDto.code = code;
        paramDataDto.isDirectBind = 1;
        ParameterDto paramDto = new ParameterDto(paramDataDto);

        RequestBuilder builder = buildRequest(context, "https://service-one.example/mapi/session/binding", typeToken, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object obj) {
                if (listener != null) {
                    listener.onSuccessResponse(obj);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (listener != null) {
                    listener.onErrorResponse(responseBean);
                }
            }
        });

        builder.setSuffix(paramDto.toString());
        builder.executeRaw();
    }

    //记录启动时间
    public static void recordStartupTime(final Context context) {
        // Sends the channel, client IP, language, MAC address, phone type, IMEI, Android ID and
        // stored OAID with the startup record. The listener is null, so the reply is neither read
        // nor reported.
        final TypeToken<AppResponseDto<Object>> typeToken = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.accessWay = AppHelper.getChannel(context);
        paramDataDto.clientIp = FeatureFlags.getClientIp(context);
        paramDataDto.language = FeatureFlags.getLanguage(context);
        paramDataDto.macAddress = FeatureFlags.getMacAddress(context);
        paramDataDto.phoneType = DeviceUtil.getPhoneType(context);
        paramDataDto.imei = DeviceUtil.getImei(context);
        paramDataDto.androidId = DeviceUtil.getAndroidId(context);
        paramDataDto.oaid = PrefsHelper.getOaid(context);
        ParameterDto paramDto = ParameterDto.getParamDto();
        paramDto.data = paramDataDto;

        RequestBuilder builder = RequestUtils.buildRequest(context, "https://service-one.example/mapi/global/record_last_startup_time", typeToken, null);

        builder.setSuffix(ParameterDto.getParamString(paramDto));
        builder.executeRaw();
    }

    /**
     * 调用 mapi/session/register_login 接口
     */
    public static void registerLogin(Context context, ResponseListener listener) {
        // The request carries an empty ParamDataDto. On success the Map in data is turned into a
        // UserDto and stored by saveUserDto before the caller sees it, so the listener gets that
        // UserDto rather than the raw reply. A null reply returns early and the listener is not
        // called at all.
        final TypeToken<AppResponseDto<Map>> typeToken = new TypeToken<AppResponseDto<Map>>() {
        };
        ParamDataDto params = new ParamDataDto();
        ParameterDto paramDto = new ParameterDto(params);

        RequestBuilder builder = buildRequest(context, "https://service-one.example/mapi/session/register_login", typeToken, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object obj) {
                if (obj == null) {
                    return;
                }
                AppResponseDto<Map> response = (AppResponseDto<Map>) obj;
                Map data = response.data;
                UserDto userDto = GlobalInfoManager.getInstance().saveUserDto(context, data);
                if (listener != null) {
                    listener.onSuccessResponse(userDto);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (listener != null) {
                    listener.onErrorResponse(responseBean);
                }
            }
        });

        builder.setSuffix(paramDto.toString());
        builder.executeRaw();
    }

    /**
     * After a WeChat bind: fetches the user info under the application context, so the reply is
     * kept although the bind screen closes.
     */
    public static void handleWechatBound(Context context) {
        fetchUserInfo(context.getApplicationContext());
    }

    /**
     * 拉取用户信息
     */
    public static void fetchUserInfo(final Context context) {
        // Same as fetchUserInfoWithListener with no listener, so only the stored user info and the
        // events are updated.
        fetchUserInfoWithListener(context, null);
    }


    /**
     * 拉取用户信息
     */
    public static void fetchUserInfoWithListener(final Context context, final ResponseListener listener) {
        // On success the user info is stored with saveUserDto, a user UI event is posted and the
        // SdkFacade callback is told. The caller's listener runs first, before the null check and
        // the save, so inside it GlobalInfoManager still holds the previous user data. A null
        // reply reaches the listener but skips the storing.
        RequestBuilder builder = buildRequest(context, "https://service-one.example/mapi/userinfo/get_use_info", new TypeToken<AppResponseDto<Map>>() {
        }, new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                if (listener != null) {
                    listener.onSuccessResponse(response);
                }

                if (response == null) {
                    return;
                }


                AppResponseDto<Map> responseDto = (AppResponseDto<Map>) response;
                Map data = responseDto.data;
                GlobalInfoManager.getInstance().saveUserDto(context, data);
                EventPoster.postUserUIEvent();
                if (SdkFacade.getCallback() != null) {
                    SdkFacade.getCallback().onUserInfoUpdated();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (listener != null) {
                    listener.onErrorResponse(responseBean);
                }
            }
        });

        builder.executeRaw();
    }
}
