/*
 * Pushes events from Java into the Cocos JavaScript layer. Each method posts a Runnable through
 * mActivity.runOnGLThread, so the caller returns at once. The Runnable builds a script that calls
 * a method on cc["JsbUtil"] or cc["AdUtils"] and runs it with
 * Cocos2dxJavascriptJavaBridge.evalString. GameAppUtil calls the ad methods from SDK callbacks.
 * setActivity must run before any other method.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppGameUtil {


    public static void closeGame() {
    }

    /**
     * Sends a fixed script with no arguments; String.format with no placeholders returns the text
     * unchanged.
     */
    public static void cancellationGame() {
        // 注销游戏
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("GameTag", "run: 注销了游戏>>>>>>>>>>");
                String script = String.format("cc[\"JsbUtil\"].cancellationGame()");
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }


    /**
     * Produces the same JS call as initUserData; only the log text differs.
     */
    public static void refreshUserJson() {

       mActivity.runOnGLThread(new Runnable() {
           @Override
           public void run() {
               Log.d("GameTag", "run: refreshUserJson1>>>>>>>>>>");
               String script = String.format("cc[\"JsbUtil\"].refreshUserJson()");
               Cocos2dxJavascriptJavaBridge.evalString(script);
           }
       });
    }

    // 视频广告
    public static void onVideoSuccess(final String rewardKey) {
        // rewardKey is final so the Runnable can capture it; the script is built later, on the GL
        // thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The argument is placed inside double quotes as a JS string. Example: rewardKey
                // abc yields cc["AdUtils"].onVideoSuccess("abc").
                String script = String.format("cc[\"AdUtils\"].onVideoSuccess(\"%s\")", rewardKey);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 视频广告 失败
    public static void onVideoFail(final String rewardKey) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same shape as onVideoSuccess, built by concatenation, for example rewardKey abc
                // gives cc["AdUtils"].onVideoFail("abc"); also logged through LogUtil under
                // GameTag.
                String script = "cc[\"AdUtils\"].onVideoFail(\"" + rewardKey + "\")";
                LogUtil.logGame("videoFail.................");
                Cocos2dxJavascriptJavaBridge.evalString(script);

            }
        });
    }




    // 发送激励
    public static void sendReward() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("GameTag", "run: GameTag>>>>>>>>>>");
                // Takes no parameters, so JS always receives "Hello" and 3333.
                String script = "cc[\"JsbUtil\"].rewardWithParam(\"Hello\",3333)";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 初始化游戏数据
    public static void initGameData(){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("GameTag", "run: 请求配置数据>>>>>>>>>>");
                String script = String.format("cc[\"JsbUtil\"].initGameData()");
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 获取 用户参数
    public static void initUserData() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("GameTag", "run: refreshUserJson>>>>>>>>>>");
                String script = String.format("cc[\"JsbUtil\"].refreshUserJson()");
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 抽奖
    public static void onOpenRedPack(final String deviceCode) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // deviceCode goes between double quotes as a JS string argument, the same way
                // rewardKey does.
                String script = "cc[\"JsbUtil\"].onOpenRedPack(\"" + deviceCode + "\")";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    //初始化游戏参数
    public static void initAppData() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "cc[\"JsbUtil\"].initAppData()";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 关闭互动广告
    public static void closeInteractionAd(final  String adKey) {
        // Reached from GameAppUtil.palyInteractionAd when the interstitial SDK reports success;
        // adKey is passed back to JS unchanged.
        mActivity.runOnGLThread(new Runnable() {


            @Override
            public void run() {
                String script = String.format("cc[\"AdUtils\"].closeInteractionAd(\"%s\")", adKey);
                Cocos2dxJavascriptJavaBridge.evalString(script);

            }
        });
    }


    /**
     * Separate from GameAppUtil.mActivity, so both must be set. Every method reads it on the
     * calling thread, so a null value throws NullPointerException before anything is posted.
     */
    public static AppActivity mActivity;

    public static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

}
