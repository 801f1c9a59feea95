// Stand-in for Tencent X5 (com.tencent.smtt): decides a page load that met an SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
