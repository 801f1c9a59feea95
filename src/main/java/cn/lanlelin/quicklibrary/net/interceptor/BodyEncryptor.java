package cn.lanlelin.quicklibrary.net.interceptor;

/**
 * post body 加密
 */
public interface BodyEncryptor {
    String encrypt(String body);
}
