/*
 * Supplies a TLS socket factory and a hostname check for HTTPS. Passing null managers to init
 * makes SSLContext use the platform's default keys and trust store, and verify delegates to
 * OkHttp's hostname verifier.
 */
package cn.lanlelin.quicklibrary.net.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * https：系统信任的证书，校验主机名
 */
public class SslHelper implements HostnameVerifier {

    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A missing TLS provider becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
