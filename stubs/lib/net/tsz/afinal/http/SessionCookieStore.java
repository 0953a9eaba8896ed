/*
 * Stand-in for the afinal session cookie store: getInstance() is the one store every request
 * shares, clear() empties it, cookiesFor(url) gives the cookies for that address.
 */
package net.tsz.afinal.http;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

public class SessionCookieStore {

	private static final SessionCookieStore INSTANCE = new SessionCookieStore();

	public final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public static SessionCookieStore getInstance() {
		return INSTANCE;
	}

	public void clear() {
		cookies.getCookieStore().removeAll();
	}

	public static CookieStore cookiesFor(String url) {
		BasicCookieStore store = new BasicCookieStore();
		for (HttpCookie cookie : INSTANCE.cookies.getCookieStore().get(URI.create(url))) {
			BasicClientCookie copy = new BasicClientCookie(cookie.getName(), cookie.getValue());
			copy.setDomain(cookie.getDomain());
			copy.setPath(cookie.getPath());
			store.addCookie(copy);
		}
		return store;
	}
}
