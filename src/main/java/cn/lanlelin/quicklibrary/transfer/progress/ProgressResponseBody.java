/*
 * Wraps an OkHttp ResponseBody so that reading its body reports download progress to a
 * ProgressListener. Length and media type come straight from the wrapped body. source() builds one
 * buffered source around a ForwardingSource, which adds up the bytes of each read and calls the
 * listener.
 */
package cn.lanlelin.quicklibrary.transfer.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 用于下载进度
 */
public class ProgressResponseBody extends ResponseBody {

    private final ProgressListener listener;
    private final ResponseBody responseBody;
    /**
     * Created on the first source() call and reused afterwards, so the byte total and the last
     * percent carry on across calls.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }


    @Override
    public BufferedSource source() {
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapWithProgress(responseBody.source()));
        }

        return bufferedSource;
    }

    //上次回调时的进度百分比，只有百分比变化时才回调
    private int lastPercent = -1;

    private Source wrapWithProgress(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At end of stream read returns -1, which adds nothing to the total.
                totalBytes += (bytesRead != -1 ? bytesRead : 0);


                // Example: 500 of 2000 bytes read gives 25. A content length of zero counts as 100
                // percent, so no division by zero occurs.
                int percent = responseBody.contentLength() != 0
                        ? (int) (totalBytes * 100 / responseBody.contentLength()) : 100;

                // The listener fires when the whole-number percent changes, so there is at most
                // about one call per percent, and once more at the end of the stream.
                if(lastPercent != percent || bytesRead == -1){
                    listener.onProgress(totalBytes, responseBody.contentLength(), bytesRead == -1);
                    lastPercent = percent;
                }

                return bytesRead;
            }
        };
    }
}
