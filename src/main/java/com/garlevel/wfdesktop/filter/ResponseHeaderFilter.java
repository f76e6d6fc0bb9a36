/*
 * Sets HTTP caching headers on each response before passing the request down the chain. init reads
 * the global EnableCaching setting and the filter's init parameters: the Cache-Time value, in
 * seconds, goes into valueMap, and the value of each parameter whose name starts with "escape"
 * becomes a URI key in skipCachingUrlTable. When caching is on, doFilter sends no-store headers
 * for URIs in that table and a max-age plus Expires for all other URIs. When it is off, no headers
 * are touched.
 */
package com.garlevel.wfdesktop.filter;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseHeaderFilter implements Filter {

	FilterConfig fc;
	boolean m_bEnableCaching=true;
	/**
	 * Holds only the Cache-Time entry, filled by init and read on every cacheable request.
	 */
	Hashtable valueMap =null;
	private Hashtable skipCachingUrlTable = null; 

	public void init(FilterConfig filterConfig) throws ServletException {
		m_bEnableCaching=WDCabinetList.getConfValue("EnableCaching", "Y").equalsIgnoreCase("Y");
		this.fc = filterConfig;
		Enumeration paramEnum = fc.getInitParameterNames();
		String key = "";
		String value = "";
		valueMap = new Hashtable();
		skipCachingUrlTable = new Hashtable();
		while(paramEnum.hasMoreElements()){
			key = (String)paramEnum.nextElement();
			value = (String)fc.getInitParameter(key);
			if(key.equals("Cache-Time")) {
				valueMap.put(key,value);
			}
			else if(key.startsWith("escape")){
				// Only the parameter value is kept, and it must equal the request URI exactly,
				// context path included, because doFilter matches with containsKey on
				// getRequestURI.
				skipCachingUrlTable.put(value,"");
			}
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	throws IOException, ServletException {
		HttpServletRequest req =  (HttpServletRequest)request;
		HttpServletResponse resp =  (HttpServletResponse)response;
		String url = req.getRequestURI();
		if(m_bEnableCaching)
			{
			boolean skipCaching = skipCachingUrlTable.containsKey(url);

			if(skipCaching) {
				resp.setHeader("Cache-Control","no-store");
				resp.setHeader("Pragma","no-cache");
				// An Expires date of -1 marks the response as already expired.
				resp.setDateHeader("Expires", -1);
			}
			else {
				// Cache-Time must be a whole number whenever caching is on, because it is parsed
				// on each request for a URI that is not escaped. For example, 3600 gives
				// max-age=3600 and an Expires time 3,600,000 ms after now.
				int CACHE_DURATION_IN_SECOND = Integer.valueOf((String) valueMap.get("Cache-Time")).intValue();
				long CACHE_DURATION_IN_MS = Long.valueOf((String) valueMap.get("Cache-Time")).longValue() *1000;
				long now = System.currentTimeMillis();										
				resp.addHeader("Cache-Control", "max-age=" + CACHE_DURATION_IN_SECOND);
				resp.setDateHeader("Last-Modified", now);
				resp.setDateHeader("Expires", now + CACHE_DURATION_IN_MS);
			}
		}		
		chain.doFilter(req, response);
	}


	public void destroy() {
		fc = null;        
	}

	/**
	 * @return the skipCachingUrlTable
	 */
	public Hashtable getSkipCachingUrlTable() {
		return skipCachingUrlTable;
	}

	/**
	 * @param skipCachingUrlTable the skipCachingUrlTable to set
	 */
	public void setSkipCachingUrlTable(Hashtable skipCachingUrlTable) {
		this.skipCachingUrlTable = skipCachingUrlTable;
	}

}
