/*
 * Builds an OkHttpClient whose HTTPS connections use the platform's default trust store and
 * default hostname verifier.
 */
package com.mibevia.reactive.ssl;

import com.squareup.okhttp.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 创建https请求客户端
 */
public class TrustAllClientFactory {

	/**
	 * 创建https请求客户端，使用系统默认的证书及主机名校验
	 */
	public static OkHttpClient createTrustAllClient() {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("SSL");
			// Null key managers mean no client certificate is presented.
			sslContext.init(null, trustManagers, new SecureRandom());
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			OkHttpClient client = new OkHttpClient();
			client.setSslSocketFactory(sslSocketFactory);
			client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			return client;
		} catch (Exception e) {
			// Setup failures are wrapped unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
