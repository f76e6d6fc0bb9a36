/*
 * Adds framing, content-security and custom response headers to each response, and blocks requests
 * whose Host or Referer header matches none of the configured allowed locations. init splits each
 * "xframeoptions" parameter into a URI and a frame option, and each "responseheader" parameter
 * into a header name and value. doFilter runs the host, referer and framing checks only when the
 * context parameter EnableClickJacking is "true". The custom headers are always set. A failed
 * check sends the client to the error page instead of continuing the chain. matchesAllowedLocation
 * compares locations using the scheme, host, port and path parts that parseLocation returns.
 */
package com.garlevel.wfdesktop.filter;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WDClickJackFilter implements Filter{    
  
	FilterConfig filterConfig;
   Hashtable customTable = null;
   /**
    * Built once at construction and filled only by init. Its entries are applied to every
    * response, whether or not the checks are enabled or a redirect follows.
    */
   private HashMap m_hmResponseHeaderOptions = new HashMap();
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        customTable = new Hashtable();
        Enumeration paramEnum = filterConfig.getInitParameterNames();
        String key = "";
        String value = "";
        while(paramEnum.hasMoreElements()){
            key = (String)paramEnum.nextElement();
            value = (String)filterConfig.getInitParameter(key);
            if(key.startsWith("xframeoptions")) {
                // The value must contain a colon. It is split at the first one, so
                // "/app/page.jsf:DENY" maps that URI to DENY.
                customTable.put(value.substring(0, value.indexOf(":")), value.substring(value.indexOf(":")+1));                
            }
            else if(key.startsWith("responseheader")) {                
            	// The value must contain a "$", and it is split at the first one. For example,
            	// "X-Content-Type-Options$nosniff" becomes that header name and value.
            	m_hmResponseHeaderOptions.put(value.substring(0, value.indexOf("$")), value.substring(value.indexOf("$")+1));                
            }
        }
    }

    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        String enableClickJacking = filterConfig.getServletContext().getInitParameter("EnableClickJacking");
        boolean redirectFlag = false;
        String strErrorMsgID = "";
    	String strErrorPageHeading = "";
        HttpServletRequest req =  (HttpServletRequest)request;
        HttpServletResponse resp =  (HttpServletResponse)response;
        if ("true".equalsIgnoreCase(enableClickJacking)) {
        	
            String url = req.getRequestURI();
            // Drops anything after the first semicolon, such as path parameters, so the prefix
            // checks and the customTable lookup see the bare path.
            if(url.indexOf(";")>-1){
		        String tempurl[] = url.split(";");
		        url = tempurl[0].toString();
			}
			 boolean bEscapeURL = false;
			 // Error-page and resource URIs are never redirected. The redirect target itself lies
			 // under /webdesktop/error/, so without this exemption a blocked request would be
			 // redirected again.
			 if (url.indexOf("/webdesktop/error/")>-1 || url.indexOf("/javax.faces.resource/")>-1 ||url.indexOf("/webdesktop/resources/")>-1 ) {
				bEscapeURL = true;
			 } 
			String hostHeader = req.getHeader("Host");
			String strAllowedHostNames = "";
			boolean isAllowedHostName = false;
			try {
				strAllowedHostNames = WDCabinetList.getConfValue("AllowedHostNames", "");
			}
			catch(Exception ex) {
				
			}
			// A missing Host header, or an empty or unreadable AllowedHostNames setting, counts as
			// allowed. Otherwise the header must match one of the comma-separated entries.
			if (hostHeader!= null && !hostHeader.equals("") && !strAllowedHostNames.equals("") ) {				
				StringTokenizer tokenizer = new StringTokenizer(strAllowedHostNames,",");
				String strHostName = "";
				while(tokenizer.hasMoreTokens()) {
					strHostName = ((String)tokenizer.nextToken()).trim();
					if(matchesAllowedLocation(hostHeader, strHostName)) {
						isAllowedHostName = true;
						break;
					}
				}
			}
			else {
				isAllowedHostName = true;
			}
			if(! isAllowedHostName && ! bEscapeURL) {
		           redirectFlag = true;
		           strErrorMsgID = "4021";
		           strErrorPageHeading = "ERROR";
			}
			
    	    // Implementation for Reffer Header; WDClickJackFilter
			String strReferrerHeader = req.getHeader("referer");
			boolean isAllowedReferer = false;
			String strAllowedReferers = "";
			try {
				strAllowedReferers = WDCabinetList.getConfValue("AllowedReferers", "");

			}
			catch(Exception ex) {

			}
			// This follows the same rule as the host check. Both failures share message 4021, so
			// later code cannot tell which check failed.
			if (strReferrerHeader!= null && !strReferrerHeader.equals("") && !strAllowedReferers.equals("") ) {				
				StringTokenizer tokenizer = new StringTokenizer(strAllowedReferers,",");
				String strReferer = "";
				while(tokenizer.hasMoreTokens()){
					strReferer = ((String)tokenizer.nextToken()).trim();
					if(matchesAllowedLocation(strReferrerHeader, strReferer)) {
						isAllowedReferer = true;
						break;
					}
				}
			}
			else {
				isAllowedReferer = true;
			}

			if(! isAllowedReferer && ! bEscapeURL) {
	           redirectFlag = true;
	           strErrorMsgID = "4021";
	           strErrorPageHeading = "ERROR";
			}

			String xFrameOptions = "";
			if(customTable.containsKey(url)){
				xFrameOptions = (String)customTable.get(url);
			}
			else {
				// Falls back to the context-wide default when no per-URI option was configured.
				xFrameOptions = filterConfig.getServletContext().getInitParameter("DefaultXFrameOptions");
			}                
			resp.setHeader("X-FRAME-OPTIONS", xFrameOptions );
			
	         // Implementation for CSPolicy; WDClickJackFilter
			
			String CSPolicy=filterConfig.getServletContext().getInitParameter("ContentSecurityPolicy");
			resp.setHeader("Content-Security-Policy", CSPolicy);
        }
       

        // Implementation for responseHeaderOptions; WDClickJackFilter
       Iterator iterator = m_hmResponseHeaderOptions.keySet().iterator();		
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			resp.setHeader(key, (String)m_hmResponseHeaderOptions.get(key));
		}
       
        // The header and security checks only decide between continuing the chain and redirecting.
        // The headers already set stay on the response either way.
        if(! redirectFlag) {
        	chain.doFilter(request, response);
        }
        else {
            WDUtility.clientRedirect((HttpServletResponse) response, "/webdesktop/error/errorpage.jsf?msgID="+strErrorMsgID + "&HeadingID="+strErrorPageHeading);
        }
        
    }

    public void destroy() {
        filterConfig = null;        
    }

    /**
     * Matching requires a non-empty allowed host equal to the value's host, ignoring case. Each
     * other part is compared only when the allowed entry supplies it. For example, allowed
     * "example.com" accepts the Host "example.com:8443" because no allowed port is given, and the
     * path is never checked when the value has no scheme.
     */
    private static boolean matchesAllowedLocation(String value, String allowed) {
        if (allowed == null || allowed.length() == 0) {
            return false;
        }
        String[] v = parseLocation(value.trim());
        String[] a = parseLocation(allowed);
        if (a[1].length() == 0 || !a[1].equalsIgnoreCase(v[1])) {
            return false;
        }
        // Schemes are compared only when both sides have one, so a bare allowed host accepts any
        // scheme.
        if (a[0].length() > 0 && v[0].length() > 0 && !a[0].equalsIgnoreCase(v[0])) {
            return false;
        }
        // Ports compare as exact strings, so "443" and an omitted port do not match.
        if (a[2].length() > 0 && !a[2].equals(v[2])) {
            return false;
        }
        if (v[0].length() > 0 && a[3].length() > 1 && !v[3].startsWith(a[3])) {
            return false;
        }
        return true;
    }

    /**
     * Returns {scheme, host, port, path}, with "" for any part that is absent. The authority ends
     * at the first "/", "?" or "#" after the scheme, and query and fragment are removed from the
     * path.
     */
    private static String[] parseLocation(String s) {
        String scheme = "";
        String rest = s;
        int idx = s.indexOf("://");
        if (idx > -1) {
            scheme = s.substring(0, idx);
            rest = s.substring(idx + 3);
        }
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        String authority = rest.substring(0, end);
        String path = rest.substring(end);
        int q = path.indexOf('?');
        if (q > -1) {
            path = path.substring(0, q);
        }
        int f = path.indexOf('#');
        if (f > -1) {
            path = path.substring(0, f);
        }
        // Removes any user-info before the last "@", so "u:p@host:80" leaves "host:80".
        authority = authority.substring(authority.lastIndexOf('@') + 1);
        String host = authority;
        String port = "";
        // A bracketed IPv6 host keeps its brackets, and a port is read only after "]:". For
        // example, "[::1]:8080" gives host "[::1]" and port "8080".
        if (authority.startsWith("[")) {
            int close = authority.indexOf(']');
            if (close > -1) {
                host = authority.substring(0, close + 1);
                if (authority.length() > close + 1 && authority.charAt(close + 1) == ':') {
                    port = authority.substring(close + 2);
                }
            }
        }
        else {
            // Splits at the last colon, so "host:80" gives host "host" and port "80".
            int colon = authority.lastIndexOf(':');
            if (colon > -1) {
                host = authority.substring(0, colon);
                port = authority.substring(colon + 1);
            }
        }
        return new String[] { scheme, host, port, path };
    }

}
