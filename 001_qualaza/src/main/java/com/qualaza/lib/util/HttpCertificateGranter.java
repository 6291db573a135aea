package com.qualaza.lib.util;

import java.security.cert.X509Certificate;

public interface HttpCertificateGranter
{
  /**
   * Three-way decision returned instead of a thrown exception as X509TrustManager does.
   */
  public static enum GrantType {
    STORE,
    YES,
    NO
  }

  /**
   * Check a certificate chain sent by a server.
   *
   * @param chain
   * @param authType
   * @return the grant decision for the certificate
   */
  GrantType checkServerTrusted(X509Certificate[] chain, String authType);
}
