/*
 * Static helpers for ad bookkeeping, screen setup and debug messages. Per-position show and click
 * counts and the last show time live in SpUtils storage, each under a key made of a fixed prefix
 * plus the ad position id, so the get, reset and increment methods for one kind must build the
 * same key. The error helpers turn SDK error codes into short toasts through showDebugToast, which
 * shows something only in debug or dev builds. getPlatformName turns a leagueType number into a
 * display name.
 */
package cn.lanlelin.adunion.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.tools.constant.PrefixKeys;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.SpUtils;
import cn.lanlelin.quicklibrary.util.ToastUtil;

public class AdUtils {


    /**
     * 获取广告的展示次数
     */
    public static int getAdShowCount(Context context, String adPositionId) {
        // Each position id gets its own key, so counts for different positions never mix.
        return SpUtils.getInt(context, PrefixKeys.showCountPrefix() + adPositionId);
    }


    /**
     * 获取广告的点击次数
     */
    public static int getAdClickCount(Context context, String adPositionId) {
        return SpUtils.getInt(context, PrefixKeys.clickCountPrefix() + adPositionId);
    }

    public static long getLastShowTime(Context context, String adPositionId) {
        // The key prefix here is a literal, unlike the counts, so saveLastShowTime must build
        // exactly the same string.
        return SpUtils.getLong(context, "ShowAdLastTimeKey-" + adPositionId);
    }


    public static void onAdEvent(int adEventType, String data) {
    }


    /**
     * 启用沉浸式状态栏
     */
    public static void applyImmersiveBar(Activity activity) {
        // The bar-colour window calls need API 21, so older devices get no change at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // These flags let the layout extend under the status and navigation bars while the
            // bars stay visible; the colours below then make the status bar see-through and the
            // navigation bar black.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 重置广告展示次数
     */
    public static void resetShowCount(Context context, String adPositionId) {
        // Writes 0 rather than removing the key.
        SpUtils.putInt(context, PrefixKeys.showCountPrefix() + adPositionId, 0);
    }


    /**
     * 重置广告点击次数
     */
    public static void resetClickCount(Context context, String adPositionId) {
        SpUtils.putInt(context, PrefixKeys.clickCountPrefix() + adPositionId, 0);
    }


    public static void incrementShowCount(Context context, String adPositionId) {
        // Reads the stored count, then writes it back plus one; for example, a stored 4 becomes 5.
        SpUtils.putInt(context, PrefixKeys.showCountPrefix() + adPositionId, getAdShowCount(context, adPositionId) + 1);
    }


    public static void incrementClickCount(Context context, String adPositionId) {
        SpUtils.putInt(context, PrefixKeys.clickCountPrefix() + adPositionId, getAdClickCount(context, adPositionId) + 1);
    }


    public static void saveLastShowTime(Context context, String adPositionId, long time) {
        SpUtils.putLong(context, "ShowAdLastTimeKey-" + adPositionId, time);
    }


    public static String getPlatformName(int leagueType) {
        // The numbers are checked one by one; 7 and any other unlisted number fall through to
        // "Unknown", so getPlatformName(7) returns "Unknown".
        if (leagueType == 4) {
            return "灰度平台";
        } else if (leagueType == 3) {
            return "风灵";
        } else if (leagueType == 1) {
            return "穿山甲";
        } else if (leagueType == 2) {
            return "优量汇";
        } else if (leagueType == 5) {
            return "优量宝";
        } else if (leagueType == 6) {
            return "穿山甲联盟";
        } else if (leagueType == 8) {
            return "TopOn联盟";
        }
        return "Unknown";
    }


    public static void logErrorCode(int code, String message) {
        // %s also formats the int; code 40001 with message "x" gives "code：40001，msg：x".
        showDebugToast(String.format("code：%s，msg：%s", code, message));
    }


    /**
     * 调试模式下显示提示
     */
    public static void showDebugToast(String message) {
        // Nothing is shown or logged outside debug or dev builds, so callers need no check of
        // their own; the toast uses the current activity context from AppContext.
        if (AppContext.isDebugOrDev()) {
            Toast.makeText(AppContext.getActivityContext(), message, Toast.LENGTH_SHORT).show();
            Logger.logWithTag("showDebugMessage", message);
        }

    }


    public static void logKsError(int code, String message) {
        // Only these four codes produce a toast; any other code shows nothing.
        switch (code) {
            case 40001:
                showDebugToast("Ks-当前网络不佳哦");
                break;
            case 310001:
                showDebugToast("Ks-appId未注册");
                break;
            case 310002:
                showDebugToast("Ks-appId无效");
                break;
            case 310003:
                showDebugToast("Ks-已禁");
                break;
        }
    }

    /**
     * 网络错误提示
     */
    public static void showNetworkError(int code) {
        // Shows its fixed message in every build, unlike showDebugToast.
        ToastUtil.show("很遗憾，网络好像不太通畅，请稍后再试试吧");
    }


    public static void logPangleError(int code, String message) {
        // Unlisted codes show nothing, as in logKsError.
        switch (code) {
            case 40006:
                showDebugToast("T-ID不合法");
                break;
            case 40019:
                showDebugToast("T-类型不匹配");
                break;
            case 40020:
                showDebugToast("T-超出日请求量限制");
                break;
            case 40024:
                showDebugToast("T-版本过低");
                break;
            case 40026:
                showDebugToast("T-海外ip");
                break;
        }
    }


    public static void logYlhError(int errorCode, String errorMsg) {
        // Code 6000 carries its detail code only inside the message, so the message is searched; a
        // null or empty message ends here without a toast.
        if (errorCode == 6000) {
            if (TextUtils.isEmpty(errorMsg)) {
                return;
            }
            // The tests run in order and the first matching substring wins; for example, a message
            // containing 详细码：100133 gives "YH-无效id".
            if (errorMsg.contains("详细码：100007")) {
                showDebugToast("YH-id参数有误");
            } else if (errorMsg.contains("详细码：100133")) {
                showDebugToast("YH-无效id");
            } else if (errorMsg.contains("详细码：100135")) {
                showDebugToast("YH-冻结");
            } else if (errorMsg.contains("详细码：106001")) {
                showDebugToast("YH-不存在");
            } else if (errorMsg.contains("详细码：107000")) {
                showDebugToast("YH-信息为空");
            } else if (errorMsg.contains("详细码：107041")) {
                showDebugToast("YH-需更新");
            } else if (errorMsg.contains("详细码：109511")) {
                showDebugToast("YH-暂时异常");
            } else if (errorMsg.contains("详细码：112001")) {
                showDebugToast("YH-请稍后重试");
            }
        } else {
            // Other codes are matched exactly; the message is not read in this branch.
            switch (errorCode) {
                case 4007:
                    showDebugToast("YH-当前设备或版本不支持");
                    break;
                case 4013:
                    showDebugToast("YH-请升级到最新版");
                    break;
                case 5005:
                    showDebugToast("YH-超过日限额");
                    break;
                case 5013:
                    showDebugToast("YH-请求过于频繁");
                    break;
                case 5021:
                    showDebugToast("YH-已下线");
                    break;
                case 5018:
                    showDebugToast("YH-PosId异常");
                    break;
                case 5019:
                    showDebugToast("YH-AppId异常");
                    break;
            }
        }
    }


}
