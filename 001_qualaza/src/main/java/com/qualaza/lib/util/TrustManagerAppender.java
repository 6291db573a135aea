/*
 * Decides whether server certificates are accepted for an SSLContext it builds, and lets an
 * HttpCertificateGranter overrule refusals. The constructor loads the keystore file under the
 * user's home .security directory and builds the default trust manager from it. It then installs
 * this object as the context's only trust manager. checkServerTrusted looks the leaf certificate
 * up in per-instance granted and rejected tables keyed by its signature, then asks the default
 * manager. On refusal, the granter's answer decides whether to reject, to grant for this instance,
 * or to grant and write the certificate into the keystore file.
 */
package com.qualaza.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that appends new certificate and store it into the user's
 * store.
 * 
 * 
 */
public class TrustManagerAppender implements X509TrustManager {
	/**
	 * the certificate granter.
	 */
	private HttpCertificateGranter _granter;

	/**
	 * the default trust manager.
	 */
	private X509TrustManager _defaultTrustManager;

	/**
	 * the SSl context.
	 */
	private SSLContext _sslContext;

	/**
	 * the keystore file.
	 */
	private File _keystoreFile;

	/**
	 * the keystore.
	 */
	private KeyStore _keystore;

	/**
	 * Map of granted certs.
	 */
	private Hashtable<String, X509Certificate> _granted;

	/**
	 * Map of rejected certs.
	 */
	private Hashtable<String, X509Certificate> _rejected;

	/**
	 * Throws if the keystore file is missing or cannot be loaded with the fixed password; nothing
	 * here creates it.
	 */
	public TrustManagerAppender(final HttpCertificateGranter granter)
					throws Exception {
		_granter = granter;
		_granted = new Hashtable<String, X509Certificate>();
		_rejected = new Hashtable<String, X509Certificate>();

		final char SEP = File.separatorChar;
		final String password = "changeit";
		final File userHomeSecurity = new File(new StringBuilder(
						String.valueOf(System.getProperty("user.home"))).append(
						SEP).append(".security").append(SEP).toString());

		_keystoreFile = new File(userHomeSecurity, "cacerts");

		System.out.println(new StringBuilder("Loading KeyStore ").append(
						_keystoreFile).append("...").toString());
		final InputStream in = new FileInputStream(_keystoreFile);
		_keystore = KeyStore.getInstance(KeyStore.getDefaultType());
		_keystore.load(in, password.toCharArray());
		in.close();

		_sslContext = SSLContext.getInstance("SSL");
		final TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The default manager's trust anchors are the entries of this one keystore.
		tmf.init(_keystore);

		// TrustManagerFactory gives _defaultTrustManager the system default
		// TrustManager by default
		_defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
		// TrustManager that will prompt in case of certificate problems
		_sslContext.init(null, new TrustManager[] { this }, null);
	}

	/**
	 * Get SSL context.
	 */
	public SSLContext getSSLContext() {
		return _sslContext;
	}

	/**
	 * Trust the certificate.
	 */
	private void trustCertificate(X509Certificate chain[], String authType)
					throws Exception
	{
		// Only the leaf certificate is stored, under its issuer DN as alias, so a later
		// certificate from the same issuer replaces the earlier entry.
		X509Certificate cert = chain[0];
		String alias = cert.getIssuerDN().toString();
		_keystore.setCertificateEntry(alias, cert);
		// The whole keystore is rewritten to the file. The default manager built in the
		// constructor is not rebuilt, so the new entry counts only through the granted table until
		// a new instance loads the file.
		OutputStream out = new FileOutputStream(_keystoreFile);
		_keystore.store(out, "changeit".toCharArray());
		out.close();

		System.out.println();
		System.out.println(cert);
		System.out.println();
		System.out.println(new StringBuilder(
						"Added certificate to keystore '").append(
						_keystoreFile.getName())
						.append("' using alias '").append(alias).append(
										"'")
						.toString());
	}

	/**
	 * checkClientTrusted.
	 */
	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	public void checkClientTrusted(
					X509Certificate[] xcs,
					String string
	) throws CertificateException
	{
		// Client authentication is not handled; the unchecked exception fails any such check.
		throw new UnsupportedOperationException();
	}

	// --------------------------------------------------------------------
	/**
	 * checkServerTrusted.
	 */
	// --------------------------------------------------------------------
	public void checkServerTrusted(
					X509Certificate[] chain,
					String authType
	) throws CertificateException
	{
		try
		{
			// A signature found in the granted table skips every other check.
			if (!wasGranted(chain[0]))
			{
				if (wasRejected(chain[0]))
				{
					// This is thrown inside the try, so the catch below still logs it and hands it
					// to the granter.
					throw new CertificateException(
									"certificate already rejected");
				}
				if (_defaultTrustManager == null)
				{
					throw new CertificateException("no default manager");
				}
				_defaultTrustManager.checkServerTrusted(chain, authType);
			}
		} // try
		catch (CertificateException rejection)
		{
			System.err.println(new StringBuilder(
							"certificate rejected by default trust manager: ")
							.append(rejection.getMessage()).toString());
			if (this._granter == null)
			{
				// Without a granter, every refusal stands.
				throw rejection;
			}
			HttpCertificateGranter.GrantType grantType = this._granter
							.checkServerTrusted(chain, authType);
			if (grantType == HttpCertificateGranter.GrantType.NO)
			{
				reject(chain[0]);
				throw rejection;
			}
			else if (grantType == HttpCertificateGranter.GrantType.YES)
			{
				// YES trusts the certificate for this instance only, while STORE also persists it.
				grant(chain[0]);
			}
			else if (grantType == HttpCertificateGranter.GrantType.STORE)
			{
				try
				{
					grant(chain[0]);
					trustCertificate(chain, authType);
				}
				catch (Exception failure)
				{
					if (failure instanceof CertificateException)
					{
						throw (CertificateException) failure;
					}
					// Keystore write failures surface as a CertificateException, so the check
					// fails with its declared exception type.
					throw new CertificateException(failure);
				}
			}
		}
	}

	/**
	 * Return true if server certificate 'cert' was already granted.
	 */
	private boolean wasGranted(X509Certificate cert)
	{
		boolean alreadyGranted = false;

		try
		{
			byte sig[] = cert.getSignature();

			// The key is the HexConverter string of the signature bytes; a failure is logged and
			// counts as not granted.
			if (_granted.get(HexConverter.toHexString(sig)) != null)
			{
				alreadyGranted = true;
			}
		}
		catch (Exception exc)
		{
			LogHelper.log(exc);
		}

		return alreadyGranted;
	}

	/**
	 * Server certificate 'cert' is granted.
	 */
	private void grant(X509Certificate cert)
	{
		try
		{
			byte sig[] = cert.getSignature();
			_granted.put(HexConverter.toHexString(sig), cert);
		}
		catch (Exception exc)
		{
			LogHelper.log(exc);
		}
	}

	/**
	 * Return true if server certificate 'cert' was already rejected.
	 */
	private boolean wasRejected(X509Certificate cert)
	{
		boolean alreadyGranted = false;

		try
		{
			byte sig[] = cert.getSignature();

			if (_rejected.get(HexConverter.toHexString(sig)) != null)
			{
				alreadyGranted = true;
			}
		}
		catch (Exception exc)
		{
			LogHelper.log(exc);
		}

		return alreadyGranted;
	}

	/**
	 * Server certificate 'cert' is rejected.
	 */
	private void reject(X509Certificate cert)
	{
		try
		{
			byte sig[] = cert.getSignature();
			// Rejections are kept only in memory and last as long as this instance.
			_rejected.put(HexConverter.toHexString(sig), cert);
		}
		catch (Exception exc)
		{
			LogHelper.log(exc);
		}
	}

	/**
	 * getAcceptedIssuers.
	 */
	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	public X509Certificate[] getAcceptedIssuers()
	{
		// Throws instead of returning an issuer list.
		throw new UnsupportedOperationException();
	}
}
