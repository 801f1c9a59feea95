// Stand-in for Tencent X5 (com.tencent.smtt): an SSL error of a page load.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    /** One of android.net.http.SslError's SSL_* codes. */
    int getPrimaryError();
}
