/*
 * Logs each HTTPS hostname check, comparing the URL host with the SSL session's peer host, then
 * returns the default HttpsURLConnection verifier's decision unchanged.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.util.WDUtility;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class WSHostnameVerifier implements HostnameVerifier
{

  public boolean verify(String urlHostName, SSLSession session)
  {
    WDUtility.writeLog("\r\n\r\nURL Host: " + urlHostName + " vs. " +
            session.getPeerHost(), "", null, "NGWSServlet");
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
  }
}
