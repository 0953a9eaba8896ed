/*
 * Supplies TLS sockets for Apache HttpClient's https scheme. Every socket comes from a single
 * SSLContext per instance, built on first use, whose only trust manager is
 * DefaultChainTrustManager. After connecting or layering, each socket is handshaken and its
 * session is checked with HttpsURLConnection's default hostname verifier. A mismatch closes the
 * socket and throws SSLPeerUnverifiedException. equals and hashCode make any two instances of this
 * exact class equal.
 */
package com.mivaro.odin.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TrustingSslSocketFactory implements LayeredSocketFactory, SocketFactory {

	/**
	 * 创建SSLContext
	 * 
	 * @return the SSL context
	 * @throws IOException
	 */
	private static SSLContext createSslContext() throws IOException {
		try {
			// TLS with null key managers, so no client certificate is sent, and a null
			// SecureRandom, so the provider's default source is used.
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			TrustManager[] trustManagers = new TrustManager[] { new DefaultChainTrustManager() };
			sslcontext.init(null, trustManagers, null);
			return sslcontext;
		} catch (Exception ex) {
			// Any setup failure is reported as an IOException carrying its cause.
			throw new IOException(ex);
		}
	}

	/**
	 * The SSL context from which we get our SSL socket factory
	 */
	private SSLContext sslContext = null;

	/**
	 * Built on first use and kept for the life of this instance.
	 */
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = TrustingSslSocketFactory.createSslContext();
		}
		return sslContext;
	}

	private static void verifyHostname(SSLSocket socket, String host) throws IOException {
		// The handshake runs first so the session holds the peer certificates the verifier checks.
		socket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
			try {
				// Close errors are ignored so the hostname error is the one reported.
				socket.close();
			} catch (IOException ignored) {
			}
			throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
		}
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A given socket is reused. Otherwise createSocket supplies a new unconnected one. Either
		// way it must be an SSLSocket.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
		try {
			// The socket is bound only when a local address or a positive port is given. A
			// negative port then becomes 0, which means any port.
			if ((localAddress != null) || (localPort > 0)) {
				// we need to bind explicitly
				if (localPort < 0) {
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslsock.bind(isa);
			}
			// connTimeout limits connecting and soTimeout limits each read. A value of 0 waits
			// without limit.
			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			verifyHostname(sslsock, host);
		} catch (IOException e) {
			// A socket made here is closed before the failure goes on.
			if (sock == null) {
				// Only a socket created here is closed. A socket passed in is left to the caller.
				sslsock.close();
			}
			throw e;
		}
		return sslsock;
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
	 */
	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected TLS socket, which connectSocket then binds, connects and
		// verifies.
		return getSslContext().getSocketFactory().createSocket();
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(java.net.Socket ,
	 * java.lang.String, int, boolean)
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over an already connected socket. With autoClose true, closing the TLS socket
		// also closes the underlying one.
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket,
				host, port, autoClose);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.scheme.SocketFactory#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality depends only on the exact class, so any two instances are equal.
		return ((obj != null) && obj.getClass().equals(TrustingSslSocketFactory.class));
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.scheme.SocketFactory#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the class hash so that equal instances share a hash code.
		return TrustingSslSocketFactory.class.hashCode();
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.scheme.SocketFactory#isSecure(java.net.Socket)
	 */
	@Override
	public boolean isSecure(Socket socket) {
		// Every socket from this factory is TLS, so it reports true without inspecting the
		// argument.
		return true;
	}
}
