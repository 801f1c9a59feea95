package cn.lanlelin.quicklibrary.transfer.progress;

/**
 * 进度监听
 */
public interface ProgressListener {
    /**
     * @param totalBytes 已读取的总字节数
     * @param contentLength 文件总长度
     * @param isDone 是否已读取完毕
     */
    void onProgress(long totalBytes, long contentLength, boolean isDone);
}
