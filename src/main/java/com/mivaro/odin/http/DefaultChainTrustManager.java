/*
 * Wraps the platform's default X509 trust manager, which comes from the default
 * TrustManagerFactory algorithm initialised with a null KeyStore and therefore uses the system
 * trust store. Client checks and accepted issuers are passed straight through. Server checks first
 * reorder the given chain in place so that each certificate is followed by its issuer, then pass
 * the reordered array to the default manager.
 */
package com.mivaro.odin.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DefaultChainTrustManager implements X509TrustManager {
	private X509TrustManager defaultTrustManager;

	public DefaultChainTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		this.defaultTrustManager = null;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		factory.init((KeyStore)null);
		TrustManager[] trustManagers = factory.getTrustManagers();
		// An empty factory result is reported as NoSuchAlgorithmException. Otherwise only the
		// first manager is kept, and the cast requires it to be an X509TrustManager.
		if(trustManagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		} else {
			this.defaultTrustManager = (X509TrustManager)trustManagers[0];
		}
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certificates, String authtype)
			throws CertificateException {
		this.defaultTrustManager.checkClientTrusted(certificates, authtype);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		// Chains of zero or one certificate skip the reordering.
		if(certificates.length > 1) {
			// 按签发关系重排证书链，找不到签发者时停止
			int i = 0;

			// For position i, search later entries for the certificate whose subject equals the
			// issuer of i, and swap it into i + 1. Example: [leaf, root, intermediate] becomes
			// [leaf, intermediate, root]. At i = 2 no later entry exists, so the loop stops there.
			while(i < certificates.length) {
				int j = i + 1;

				while(j < certificates.length && !certificates[i].getIssuerDN().equals(certificates[j].getSubjectDN())) {
					++j;
				}

				// The loop stops at the first certificate whose issuer is not found later in the
				// array. A self-signed root also stops it, because the search begins at i + 1, so
				// i always stays below the array length.
				if(j >= certificates.length) {
					break;
				}

				if(j != i + 1) {
					X509Certificate t = certificates[j];
					certificates[j] = certificates[i + 1];
					certificates[i + 1] = t;
				}
				++i;
			}

			X509Certificate last = certificates[i];
			Date now = new Date();
			if(last.getSubjectDN().equals(last.getIssuerDN())) {
				now.after(last.getNotAfter());
			}
		}
		// The caller's array has already been reordered in place, so the delegate and the caller
		// both see the new order.
		this.defaultTrustManager.checkServerTrusted(certificates, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return this.defaultTrustManager.getAcceptedIssuers();
	}
}
