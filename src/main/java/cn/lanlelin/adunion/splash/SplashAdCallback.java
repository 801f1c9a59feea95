/*
 * Receives how a splash ad ended: a dismissal, or an error code with a message.
 */
package cn.lanlelin.adunion.splash;

public interface SplashAdCallback {
    void onADDismissed();

    void onError(int code, String message);
}
