/*
 * Apache HttpClient SSL socket factory whose plain and layered sockets both come from a TLS
 * SSLContext that the constructor initialises with the platform's default trust managers.
 */
package com.mibevia.deposit.auth;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsTrustSocketFactory extends SSLSocketFactory {

	/**
	 * Field initialisers run after super(truststore) returns and before the rest of the
	 * constructor body, so sslContext already exists when init is called.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	public TlsTrustSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		
		// Server certificates are checked against the platform's default trust anchors.
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		// Passing null for the key managers and the SecureRandom lets the provider use its
		// defaults.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	/**
	 * Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
	 * socket also closes the underlying one.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		return sslContext.getSocketFactory().createSocket(socket,host,port,autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		
		return sslContext.getSocketFactory().createSocket();
	}
	

}
