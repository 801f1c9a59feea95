// Stand-in for Tencent X5 (com.tencent.smtt): a resource request of a page (the framework's, under X5's name).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
