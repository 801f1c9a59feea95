/*
 * Adds to ResponseListener a callback that carries an integer code alongside the response object.
 */
package cn.lanlelin.quicklibrary.custom.http;

public interface CodedResponseListener extends ResponseListener {
    void onResponse(int code, Object obj);
}
