/*
 * Callback pair for a backend reply: a raw success object, or a ResponseBean that describes the
 * error.
 */
package cn.lanlelin.quicklibrary.custom.http;

/**
 * 描述：后台响应数据后的接口
 */
public interface ResponseListener {
    void onSuccessResponse(Object response);
    void onErrorResponse(ResponseBean errorBean);
}
