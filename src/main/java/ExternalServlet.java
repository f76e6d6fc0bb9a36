/*
 * Answers a few desktop requests chosen by the Option parameter and writes the result as the whole
 * response body in the configured encoding. GetCabinetList turns the cabinet entries of
 * webdesktop.ini into one delimited string, and DateFormat returns the configured date format.
 * Execute reads one XML line from the body and forwards it to the server named by JtsIp and
 * JtsPort, but only when the package servlet's isNamedServer accepts that server against the
 * login's "wfsession". Any other option answers an empty body.
 */
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ExternalServlet extends HttpServlet 
{
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException 
	{
		HttpSession session = request.getSession(true);
		WFSession wfsession = (com.garlevel.wfdesktop.session.WFSession) session.getAttribute("wfsession");

		// The three lookups share one try, so a WFException in one skips the lookups after it, and
		// those values keep these defaults.
		String strEncoding = "";
		int nDebug = 0;
		String sDateFormat = "";
		try {
			strEncoding = com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("Encoding","UTF-8");
			// Debug is stored as a number and read as "0" when unset; Execute passes it on to
			// WFXmlWrapper.execute.
			nDebug = Integer.parseInt(com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("Debug","0"));
			sDateFormat = WFConfiguration.getConfValue("DateFormat");
		} catch (com.garlevel.wfdesktop.exception.WFException wf) {

		}
		// Set before any parameter is read, because the container decodes parameters with the
		// encoding in force at the first read.
		request.setCharacterEncoding(strEncoding);
		String strOption = request.getParameter("Option");
		String strReturnData = "";
		if (  strOption.equalsIgnoreCase("GetCabinetList") ) 
		{
			// Each cabinet entry ends with the first separator, and the second separates the
			// cabinet name from its settings value.
			String strSeperator1 = "\u00b6";
			String strSeperator2 = "\u00fc";
			Properties props = new Properties ();  
			// The relative path resolves against the process working directory. When the file is
			// absent, the exception is printed, props stays empty and the answer is an empty
			// string.
			File fIni = new File("webdesktopconf/webdesktop.ini");
			try{
				java.io.FileInputStream is;
				if (!(fIni.isFile() && fIni.exists())) 
				{
					throw new Exception("webdesktop.ini file not present.");
				}
				else
				{
					is  = new java.io.FileInputStream (fIni);
					props.load (is);
					is.close ();
				}
			}catch(Exception ex) {      ex.printStackTrace();   }
			// Properties enumerates keys in hash order, so the order of cabinets in the answer is
			// not fixed.
			Enumeration ePropNames = props.propertyNames();
			// cabinet entries are the keys containing "$JTS"; the part before it is the cabinet name
			while ( ePropNames.hasMoreElements() )
			{
				String strCabName = (String)ePropNames.nextElement();
				if ( strCabName != null && strCabName.indexOf("$JTS") != -1 )
					strReturnData = strReturnData + strCabName.substring(0,strCabName.indexOf("$JTS")) + strSeperator2 + props.getProperty(strCabName) + strSeperator1;
			}
		}
		else if ( strOption.equalsIgnoreCase("DateFormat") ) 
		{	
			strReturnData = sDateFormat;
		}
		else if ( strOption.equalsIgnoreCase("Execute") ) 
		{
			javax.servlet.ServletInputStream sis = request.getInputStream();
			ByteArrayOutputStream sw = new ByteArrayOutputStream();
			// Bytes are copied up to the first carriage return (13) or the end of the stream, so
			// only the body's first line becomes the input XML.
			int i  = sis.read();
			while ( i != -1 ) 
			{
				if ( i == 13 )
				{
					break;
				}
				sw.write(i);
				i  = sis.read();
			}
			// After a carriage return, the next byte is consumed as the line feed of a CRLF
			// terminator, and nothing after it is read.
			i = sis.read();// read the 10 of \n
			// The bytes are decoded with the configured encoding, not with any charset the request
			// declares.
			String sInputXml = sw.toString(strEncoding);
			String strJtsIp = request.getParameter("JtsIp");
			// JtsPort has to be an integer, or parseInt throws a NumberFormatException out of
			// service.
			int nJtsPort = Integer.parseInt(request.getParameter("JtsPort"));
			// only a server that the cabinet list or the session's login names
			if (com.garlevel.wfdesktop.servlet.ExternalServlet.isNamedServer(strJtsIp, nJtsPort,
				wfsession == null ? null : wfsession.getJtsIp(), wfsession == null ? null : String.valueOf(wfsession.getJtsPort())))
				strReturnData = com.garlevel.wfdesktop.xmlapi.WFXmlWrapper.execute(
					sInputXml, strJtsIp, nJtsPort, nDebug, null) ;
			else
				strReturnData = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option><MainCode>-1</MainCode><Description>Server not named in the settings</Description></WMError_Output>";
		}

		// Closing the writer flushes the buffered text to the servlet output stream.
		BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(),strEncoding));
		oStream.write(strReturnData, 0, strReturnData.length());
		oStream.close();
		oStream = null;
	}

	private ResourceBundle getRSB(HttpServletRequest request)
	{
		String strLocale = request.getParameter("Locale");
		// An absent, empty or literal "null" Locale parameter falls back to the Accept-Language
		// header.
		strLocale = (strLocale != null && (!strLocale.equalsIgnoreCase("")) && (!strLocale.equalsIgnoreCase("null"))) ? strLocale : request.getHeader("Accept-Language");
		java.util.Locale userLocale = null;
		int i;
		// Only the first comma-separated entry of the list is used.
		java.util.StringTokenizer st = new java.util.StringTokenizer(strLocale,",");
		if(st.hasMoreTokens())
		{
			strLocale = st.nextToken();
		}
		// The entry is split at its first hyphen: "en-US,fr;q=0.8" yields Locale("en","US"), and
		// "fr" yields Locale("fr","").
		if ((i=strLocale.indexOf("-")) == -1)
			userLocale = new java.util.Locale(strLocale,"");
		else
			userLocale = new java.util.Locale(strLocale.substring(0,i), strLocale.substring(i+1));

		// getBundle falls back through parent locales to the base "wdgen" bundle, and whatever it
		// finds has to be a ListResourceBundle for this cast to succeed.
		java.util.ListResourceBundle genRSB = (java.util.ListResourceBundle) java.util.ResourceBundle.getBundle ("wdgen",userLocale);
		return genRSB;
	}    
}
