/*
 * Turns a posted XML request into a SOAP call and maps the SOAP reply back into a
 * WFInvokeWebService_Output document, or forwards to ExternalServlet when no single configured
 * service matches. processRequest looks up the Service and Oprn parameters in
 * /WEB-INF/NGWebService.xml. It fills the request template named there from the InParams of the
 * posted XML, sends it with getWSResponse, and builds the reply through the OutParams mapping and
 * parseSoapResponse. The session's WDSession is kept in a per-thread holder so that log calls can
 * name the cabinet. An exception in processRequest is answered with error XML, and its stack trace
 * is logged.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Nodes;
import nu.xom.Text;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NGWSServlet extends HttpServlet {

	/**
	 * Per-thread WDSession read by cabinetName; processRequest clears it at the start of each
	 * request, because a pooled thread keeps the value left by its previous request.
	 */
	private final ThreadLocal<WDSession> wfsessionHolder = new ThreadLocal<WDSession>();

	/**
	 * Processes requests for both HTTP
	 * <code>GET</code> and
	 * <code>POST</code> methods.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
			HttpSession session = request.getSession(false);
			wfsessionHolder.set(null);
			if (session != null)
				wfsessionHolder.set((WDSession) session.getAttribute("wDSession"));
		try {
			Builder objBuilder = new Builder();

			// Read configuration file
			InputStream isConfig = this.getServletContext().getResourceAsStream("/WEB-INF/NGWebService.xml");

			if (isConfig != null) {
				String strServiceName = request.getParameter("Service");
				String strOprnName = request.getParameter("Oprn");

				// Find Service Node
				StringBuilder sbXPQuery = new StringBuilder(256);
				// The XPath selects WebService children of the config root whose ServiceName
				// equals Service and, when Oprn is given, whose Operation equals Oprn. Example:
				// Service=Pay and Oprn=Get give WebService[ServiceName ='Pay' and Operation =
				// 'Get' ].
				sbXPQuery.append("WebService[ServiceName =");
				sbXPQuery.append(toXPathLiteral(strServiceName));
				sbXPQuery.append(" ");
				if (strOprnName != null) {
					sbXPQuery.append("and Operation = ");
					sbXPQuery.append(toXPathLiteral(strOprnName));
					sbXPQuery.append(" ");
				}
				sbXPQuery.append("]");

				Element objConfRoot = objBuilder.build(isConfig).getRootElement();
				Nodes objWSNodes = objConfRoot.query(sbXPQuery.toString());

				// Process Request
				if (objWSNodes.size() == 1) {
					Element objWSNode = (Element) objWSNodes.get(0);
					String strReqSoapFile = objWSNode.getFirstChildElement("RequestFileName").getValue();

					// Generate input soap
					Element objRequestRoot = objBuilder.build(new File(strReqSoapFile)).getRootElement();
					Element objParamRoot = objRequestRoot.getFirstChildElement("Body",
							objRequestRoot.getNamespaceURI()).getChildElements().get(0);
					// The posted body supplies the values from its first WSInfo/InParams element;
					// if that element is absent, get(0) throws and the caller gets the error
					// reply.
					Element objMapRoot = createSafeBuilder().build(new StringReader(getInputXml(request))).getRootElement();
					generateSoapRequest(objParamRoot, (Element) objMapRoot.query("WSInfo/InParams").get(0));
					WDUtility.writeLog(" \r\n\r\nSoap Request: " + objRequestRoot.toXML() , "" , cabinetName() , "NGWSServlet");

					// Get endpoint url
					String strEndPoint = objWSNode.getFirstChildElement("EndPointUrl").getValue();

					// Get user name and password
					String strUser = null;
					String strPass = null;
					// Credentials are read only when a User element exists, and such a service
					// also needs a Password element.
					if(objWSNode.getFirstChildElement("User") != null){
					strUser = objWSNode.getFirstChildElement("User").getValue();
					strPass = objWSNode.getFirstChildElement("Password").getValue();
					}
					// The same SOAPAction value is sent for every configured service.
					String strSoapAction = "http://sap.com/xi/WebService/soap1.1";
					// Execute webservice
					String strResSoapXml = getWSResponse(strEndPoint, objRequestRoot.toXML(),strUser,strPass,strSoapAction);
					WDUtility.writeLog("\r\n\r\nSoap Response: " + strResSoapXml , "" , cabinetName() , "NGWSServlet");

					// Generate output xml from this request's own output mapping
					Map<String, String> objOutMap = new HashMap<String, String>();
					// The map goes from a SOAP element's local name to the name of the output
					// field.
					readOutputMapping(objMapRoot.query("WSInfo/OutParams").get(0), objOutMap);
					Element objResponseRoot = objBuilder.build(new StringReader(strResSoapXml)).getRootElement();
					// The first child of the reply's Body, in the reply envelope's namespace, is
					// the root that gets mapped.
					objParamRoot = objResponseRoot.getFirstChildElement("Body",
							objResponseRoot.getNamespaceURI()).getChildElements().get(0);
					String strOutputXml = generateResponseXml(objParamRoot, objOutMap);

					// post response
					postResponse(response, strOutputXml);
					return;
				}
			}
			// Do default
			RequestDispatcher objDispatcher = getServletContext().getRequestDispatcher("/servlet/ExternalServlet");
			objDispatcher.forward(request, response);
		} catch (Exception ex) {
			// The message becomes both the Description and the FaultDesc of the error reply; a
			// null message is replaced by fixed text.
			String strDesc = ex.getMessage() != null ? ex.getMessage() : "Error in performing operation!";
			String strOutXml = generateErrorXml(strDesc);
			postResponse(response, strOutXml);
			writeTrace(ex);
		}
	}

	// Quotes a request value as an XPath string literal
	private static String toXPathLiteral(String pValue) {
		// String.valueOf turns a missing parameter into the text null, which is then matched like
		// any other name.
		String strValue = String.valueOf(pValue);
		if (strValue.indexOf('\'') < 0) {
			return "'" + strValue + "'";
		}
		if (strValue.indexOf('"') < 0) {
			return "\"" + strValue + "\"";
		}
		// XPath 1.0 literals cannot escape quotes, so a value holding both kinds is split at each
		// single quote and joined with concat. Example: a'b"c gives concat('a',"'",'b"c').
		return "concat('" + strValue.replace("'", "',\"'\",'") + "')";
	}

	// Builder for client supplied XML that rejects DOCTYPE declarations
	private static Builder createSafeBuilder() throws SAXException {
		XMLReader objReader = XMLReaderFactory.createXMLReader();
		// Forbidding DOCTYPE makes the parser reject any document that declares a DTD or entities.
		objReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return new Builder(objReader);
	}

	// The cabinet of the request's session, for the log; "" for a call that comes without a session
	private String cabinetName() {
		// Reads only the holder, so it reflects whatever processRequest or getInputXml last set on
		// this thread.
		WDSession wfsession = wfsessionHolder.get();
		return wfsession != null ? wfsession.getM_objCabinetInfo().getM_strCabinetName() : "";
	}

	/**
	 * Reads the whole body as UTF-8 and then closes the reader. The body can be read only once, so
	 * this is called once per request, after the config match.
	 */
	private String getInputXml(HttpServletRequest pRequest) throws IOException {
		BufferedReader objReader = null;
		HttpSession session = pRequest.getSession(false);
		if (session != null)
			wfsessionHolder.set((WDSession) session.getAttribute("wDSession"));
		try {
			objReader = new BufferedReader(new InputStreamReader(pRequest.getInputStream(), "UTF-8"));
			StringBuilder sbInput = new StringBuilder(512);
			String strLine = null;
			while ((strLine = objReader.readLine()) != null) {
				sbInput.append(strLine);
			}
			WDUtility.writeLog("\r\n\r\n Input XML : " + sbInput.toString() , "" , cabinetName() , "NGWSServlet");
			return sbInput.toString();
		} finally {
			if (objReader != null) {
				objReader.close();
			}
		}
	}

	/**
	 * Writes the XML as UTF-8 and closes the response stream, so nothing can be written after
	 * this.
	 */
	private void postResponse(HttpServletResponse pResponse, String pXml) throws IOException {
		BufferedWriter objWriter = null;
		try {
			objWriter = new BufferedWriter(new OutputStreamWriter(pResponse.getOutputStream(), "UTF-8"));
			objWriter.write(pXml, 0, pXml.length());
			objWriter.flush();
		} finally {
			if (objWriter != null) {
				objWriter.close();
			}
		}
	}

	/**
	 * Each template child is matched by local name against the data elements. A leaf gets each
	 * matching value appended as text, one after another. An element with children is copied once
	 * per match, each copy is filled recursively and inserted at the original position, and the
	 * template itself is then removed. Unmatched children stay as they are. Because each copy goes
	 * in at the same index, copies end up in reverse order: data Ids 1 then 2 give Item(2),
	 * Item(1).
	 */
	private void generateSoapRequest(Element pSoapParam, Element pParamData) {
		Elements objSoapParams = pSoapParam.getChildElements();
		int iParamCount = objSoapParams.size();

		for (int iIndex = 0; iIndex < iParamCount; iIndex++) {
			boolean bRemoveNode = false;
			Element objParam = objSoapParams.get(iIndex);
			int iNodePosition = pSoapParam.indexOf(objParam);

			Elements objParamDatas = pParamData.getChildElements(objParam.getLocalName());
			int iDataCount = objParamDatas.size();

			for (int iDataIndex = 0; iDataIndex < iDataCount; iDataIndex++) {
				if (objParam.getChildCount() == 0) {
					objParam.appendChild(objParamDatas.get(iDataIndex).getValue());
				} else {
					Element objParamCopy = (Element) objParam.copy();
					generateSoapRequest(objParamCopy, objParamDatas.get(iDataIndex));
					pSoapParam.insertChild(objParamCopy, iNodePosition);
					bRemoveNode = true;
				}
			}
			if (bRemoveNode) {
				pSoapParam.removeChild(objParam);
			}
		}
	}

	/**
	 * Builds the success reply with MainCode 0. An empty mapping leaves Attributes empty without
	 * walking the SOAP body.
	 */
	private String generateResponseXml(Element pSoapOut, Map<String, String> pOutMap) {
		Element objRoot = new Element("WFInvokeWebService_Output");

		Element objNode = new Element("Option");
		objNode.appendChild("WFInvokeWebService");
		objRoot.appendChild(objNode);

		Element objExp = new Element("Exception");
		objRoot.appendChild(objExp);

		objNode = new Element("MainCode");
		objNode.appendChild("0");
		objExp.appendChild(objNode);

		Element objRes = new Element("Response");
		objRoot.appendChild(objRes);

		Element objAttr = new Element("Attributes");
		if (!pOutMap.isEmpty()) {
			parseSoapResponse(objAttr, pSoapOut, pOutMap);
		}
		objRes.appendChild(objAttr);
		WDUtility.writeLog("\r\n\r\nOutput Xml: " + objRoot.toXML() , "" , cabinetName() , "NGWSServlet");
		return objRoot.toXML();
	}

	/**
	 * Same shape as the success reply, but with MainCode -1 and the text placed in both
	 * Exception/Description and Response/Attributes/FaultDesc.
	 */
	private String generateErrorXml(String pDesc) {
		Element objRoot = new Element("WFInvokeWebService_Output");

		Element objNode = new Element("Option");
		objNode.appendChild("WFInvokeWebService");
		objRoot.appendChild(objNode);

		Element objExp = new Element("Exception");
		objRoot.appendChild(objExp);

		objNode = new Element("MainCode");
		objNode.appendChild("-1");
		objExp.appendChild(objNode);

		Element objDesc = new Element("Description");
		objDesc.appendChild(pDesc);
		objExp.appendChild(objDesc);

		Element objRes = new Element("Response");
		objRoot.appendChild(objRes);

		Element objAttr = new Element("Attributes");
		objRes.appendChild(objAttr);

		Element objFault = new Element("FaultDesc");
		objFault.appendChild(pDesc);
		objAttr.appendChild(objFault);
		WDUtility.writeLog("\r\n\r\nError Xml: " + objRoot.toXML() , "" , cabinetName() , "NGWSServlet");

		return objRoot.toXML();
	}

	/**
	 * A mapped leaf becomes an element, named by the mapping, that holds its text. A mapped
	 * element with children becomes a new container filled by recursion. An unmapped element with
	 * children is walked through, so its mapped descendants land at the current level. Unmapped
	 * leaves are dropped. Example: Amt mapped to Amount turns <Res><Amt>5</Amt></Res> into
	 * <Amount>5</Amount> directly under Attributes.
	 */
	private void parseSoapResponse(Element pAttr, Element pSoapOut, Map<String, String> pOutMap) {
		Elements objParams = pSoapOut.getChildElements();
		int iParamCount = objParams.size();

		for (int iIndex = 0; iIndex < iParamCount; iIndex++) {
			Element objParam = objParams.get(iIndex);
			int iChildElements = objParam.getChildElements().size();
			String strMappedField = pOutMap.get(objParam.getLocalName());

			if (strMappedField != null) {
				Element objMappedNode = new Element(strMappedField);
				pAttr.appendChild(objMappedNode);
				if (iChildElements == 0) {
					objMappedNode.appendChild(objParam.getValue());
				} else {
					parseSoapResponse(objMappedNode, objParam, pOutMap);
				}
			} else if (iChildElements > 0) {
				parseSoapResponse(pAttr, objParam, pOutMap);
			}
		}
	}

	/**
	 * Each element that has a text child records its local name against that text, and element
	 * children are followed by recursion. Example: <OutParams><Amt>Amount</Amt></OutParams> maps
	 * Amt to Amount. Whitespace between elements is text too, and when one name is recorded more
	 * than once, the last value wins.
	 */
	private void readOutputMapping(Node pOutParam, Map<String, String> pOutMap) {
		Nodes objChilds = pOutParam.query("node()");
		int iChildCount = objChilds.size();

		for (int iChild = 0; iChild < iChildCount; iChild++) {
			Node objChildNode = objChilds.get(iChild);
			if (objChildNode instanceof Text) {
				pOutMap.put(((Element) pOutParam).getLocalName(), objChildNode.getValue());
			} else if (objChildNode instanceof Element) {
				readOutputMapping(objChildNode, pOutMap);
			}
		}
	}

	/**
	 * Posts the SOAP text as UTF-8 with Content-Type text/xml and returns the whole reply decoded
	 * as UTF-8, or null when no stream is returned. Authenticator.setDefault changes a JVM-wide
	 * setting, and synchronized keeps calls on this instance from overlapping, so one call's
	 * credentials stay in place until its finally clears them.
	 */
	public synchronized String getWSResponse(String pUrl, String sInputXML,String pUser,String pPass,String pSoapAction) throws IOException
	{
		String sOutputXML = null;
		URLConnection urlConnection = null;
		try
		{
			if(pUser != null && pUser.trim().length() > 0)
			{
				Authenticator.setDefault(new WSAuthenticator(pUser, pPass));
			}
			HttpsURLConnection.setDefaultHostnameVerifier(new WSHostnameVerifier());

			URL url = new URL(pUrl);
			//call a url by skipping proxy server
			urlConnection = url.openConnection(Proxy.NO_PROXY);

			// A URL that does not open an HTTP connection is refused before anything is sent.
			if ( urlConnection instanceof HttpURLConnection)
				((HttpURLConnection) urlConnection).setRequestMethod("POST");
			else
				throw new RuntimeException("this connection is NOT an HttpUrlConnection connection");

			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			if(pSoapAction!=null&&pSoapAction.trim().length()>0)
			{
				urlConnection.setRequestProperty("SOAPAction", pSoapAction);
			}
			BufferedWriter os = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			os.write(sInputXML,0,sInputXML.length());
			os.close();
			os=null;

			// For an HTTP error status, getInputStream throws IOException, which reaches
			// processRequest and becomes the error reply.
			InputStream is = urlConnection.getInputStream();
			if (is != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream( );
				// The bytes are collected first and decoded once, so a multi-byte character split
				// across two 1024-byte reads is not broken.
				byte[] ba = new byte[1024];
				int iByteRead = 0;
				while ( (iByteRead = is.read(ba, 0, ba.length)) != -1)
					baos.write(ba, 0, iByteRead);
				baos.flush();
				is.close();
				sOutputXML = new String(baos.toByteArray() , "UTF-8");
				is = null;
				baos.close();
				baos = null;
			}
		}
		finally
		{
			// The default authenticator is cleared only when this call set one, so a call without
			// credentials leaves any existing default as it was.
			if(pUser != null && pUser.trim().length() > 0)
				Authenticator.setDefault(null);
			if(urlConnection != null && urlConnection instanceof HttpURLConnection)
			{
				((HttpURLConnection) urlConnection).disconnect();
				urlConnection = null;
			}
		}
		return sOutputXML;
	}

	/**
	 * Logs the full stack trace under the cabinet of the request, using the same holder as the
	 * other log calls.
	 */
	private void writeTrace(Exception ex) {
		StringWriter objWriter = new StringWriter(512);
		PrintWriter objPrinter = new PrintWriter(objWriter);
		try {
			ex.printStackTrace(objPrinter);
			objPrinter.flush();
			WDUtility.writeLog("\r\n\r\nError Trace: " + objWriter.toString() , "" , cabinetName() , "NGWSServlet");
		} finally {
			if (objPrinter != null) {
				objPrinter.close();
			}
			if (objWriter != null) {
				try {
					objWriter.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
	/**
	 * Handles the HTTP
	 * <code>GET</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET and POST take the same path. A GET normally carries no body, so a matched service
		// would parse an empty input and return the error reply.
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP
	 * <code>POST</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Returns a short description of the servlet.
	 *
	 * @return a String containing servlet description
	 */
	@Override
	public String getServletInfo() {
		return "Short description";
	}
	// </editor-fold>
}
