/*
 * X509 trust manager whose client and server checks both delegate to the platform's default X509
 * trust manager, so a chain passes or fails exactly as the default trust store decides.
 */
package com.qualaza.lib.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AllCertificatesGranter implements X509TrustManager
{
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    defaultTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    defaultTrustManager().checkServerTrusted(chain, authType);
  }

  /**
   * Builds a fresh factory on every call; initialising it with a null KeyStore loads the default
   * trust store, and the first X509TrustManager found is returned.
   */
  private static X509TrustManager defaultTrustManager() throws CertificateException
  {
    try
    {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers())
      {
        if (tm instanceof X509TrustManager)
          return (X509TrustManager) tm;
      }
    }
    catch (GeneralSecurityException e)
    {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available");
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    // Callers asking for accepted issuers get an UnsupportedOperationException rather than a list.
    throw new UnsupportedOperationException();
  }
}
