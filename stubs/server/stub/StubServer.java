package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * Stand-in host for the servers the app talks to (not part of the app): ONE HTTPS server on
 * 127.0.0.1:443 for every *.example host in stubs/hosts, handing each request to the handler of
 * its Host header. Its key is stubs/stub.p12, the key store the JVM also trusts (surefire argLine:
 * javax.net.ssl.trustStore/trustStorePassword). start() is idempotent; tests call it once each.
 */
public final class StubServer {
	public static final PushServer push = new PushServer();
	public static final SignInServer signIn = new SignInServer();
	public static final AppServer app = new AppServer(signIn);
	private static final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		hosts.put("push.example", push);
		hosts.put("push-sit.example", push);
		// Constant.config fixes the app's hosts to PRD
		hosts.put("app.example", app);
		hosts.put("passport.example", signIn);
		hosts.put("captcha.example", signIn);

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		push.start();
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", StubServer::dispatch);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// The JVM's default verifier refuses every host; Android's checks the certificate's DNS names.
		HttpsURLConnection.setDefaultHostnameVerifier(StubServer::verify);
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		HttpHandler handler = hosts.get(host.toLowerCase());
		if (handler == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		handler.handle(exchange);
	}

	private static boolean verify(String host, SSLSession session) {
		try {
			X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
			if (cert.getSubjectAlternativeNames() != null) {
				for (List<?> name : cert.getSubjectAlternativeNames()) {
					// A host matches here only as an exact DNS name in the certificate, unlike
					// Android's verifier, which also accepts wildcard names and IP address
					// entries.
					if (Integer.valueOf(2).equals(name.get(0)) && host.equalsIgnoreCase((String) name.get(1))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
