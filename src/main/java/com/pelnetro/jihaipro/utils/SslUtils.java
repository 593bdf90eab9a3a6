/*
 * Builds an SSLSocketFactory and a matching X509TrustManager for HTTPS clients. Trust comes from a
 * TrustManagerFactory that is initialized either with the platform default store, when no
 * certificates are given, or with a fresh in-memory KeyStore holding only the given X.509
 * certificates. An optional BKS keystore supplies client keys. Both go into one TLS SSLContext,
 * and the factory and trust manager are returned together so a caller can hand both to its HTTP
 * client. Any failure is wrapped in an IllegalStateException.
 */
package com.pelnetro.jihaipro.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https证书配置：不传证书时信任系统证书，传入证书时只信任这些证书；可带客户端bks证书
 */
public class SslUtils {

    /**
     * Holds the pair produced by one createSslParams call; the two belong to the same SSLContext.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates 信任的服务端证书，为null时使用系统证书
     * @param bksFile 客户端证书(bks)，可为null
     * @param password 客户端证书密码
     */
    public static SslParams createSslParams(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // If this stays null, tmf.init(null) falls back to the system's default trusted
            // certificates.
            KeyStore trustStore = null;
            if (certificates != null && certificates.length > 0) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store, which must be done before entries can be
                // added.
                trustStore.load(null);
                int index = 0;
                for (InputStream in : certificates) {
                    Certificate certificate = factory.generateCertificate(in);
                    // The aliases are the indexes "0", "1", and so on; they only need to be unique
                    // within this store.
                    trustStore.setCertificateEntry(Integer.toString(index++), certificate);
                    in.close();
                }
            }
            tmf.init(trustStore);
            X509TrustManager trustManager = null;
            // If several X509TrustManagers are returned, the last one is kept.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                }
            }
            KeyManager[] keyManagers = null;
            // Client keys are loaded only when both the stream and the password are present;
            // otherwise keyManagers stays null.
            if (bksFile != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The same password unlocks both the store and the keys inside it.
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider use its default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SslParams params = new SslParams();
            params.sslSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Checked exceptions from keystore, certificate or context setup all surface as one
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
