// Stand-in for Tencent X5 (com.tencent.smtt): a value handed back to the web view (the framework's, under X5's name).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
