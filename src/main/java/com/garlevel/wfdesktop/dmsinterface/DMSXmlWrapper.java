/*
 * Sends a request XML string through WFCallBroker.execute and returns the reply string, turning
 * any exception into an XML error reply instead of throwing it. Every path first passes the
 * request through processInputXml. Every result, whether a real reply or one built from an
 * exception, then passes through processOutputXml. Both hooks return their argument unchanged.
 * Error replies are built with WFInputXml and copy EngineName from the request.
 */
package com.garlevel.wfdesktop.dmsinterface;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

public class DMSXmlWrapper {
	
	
	public static String processInputXml(String strInputXML){
		return strInputXML;
	}
	
	public static String processOutputXml(String strOutputXML){
		
		return strOutputXML;
	}
	/**
	 * strOption is never sent to the server; it only names the root element of the reply built
	 * when a WFException is caught.
	 */
	public static String execute(String strInputXML, String strJtsIp, int nJtsPort, String strOption){
		
		strInputXML = processInputXml(strInputXML);
		
		String strOutputXml="";
		try {
			strOutputXml = WFCallBroker.execute(strInputXML, strJtsIp, nJtsPort);
		}
		catch(WFException wf){
			// The request is parsed here, not a reply, because no reply exists after the failure;
			// this is how the error reply gets EngineName.
			WFXmlResponse wfXmlResponse = new WFXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal("EngineName");
			WFInputXml wfInputXml = new WFInputXml();
			
			wfInputXml.appendStartCallName(strOption,"Output");
			wfInputXml.appendTagAndValue("EngineName",strEngineName);
			
			wfInputXml.appendTagStart("Exception");
			wfInputXml.appendTagAndValue("Status",wf.getMainCode());
			wfInputXml.appendTagAndValue("Error",wf.getDescription());
			wfInputXml.appendTagEnd("Exception");
			wfInputXml.appendEndCallName(strOption,"Output");
			strOutputXml = wfInputXml.toString();			
		}
		catch(Exception e){
			// Any other exception gets the fixed root NGOGeneral and Status 4001, whatever
			// strOption was, and Error holds getMessage(), which may be null.
			WFXmlResponse wfXmlResponse = new WFXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal("EngineName");
			WFInputXml wfInputXml = new WFInputXml();
			
			wfInputXml.appendStartCallName("NGOGeneral","Output");
			wfInputXml.appendTagAndValue("EngineName",strEngineName);
			
			wfInputXml.appendTagStart("Exception");
			wfInputXml.appendTagAndValue("Status","4001");
			wfInputXml.appendTagAndValue("Error",e.getMessage());
			wfInputXml.appendTagEnd("Exception");
			wfInputXml.appendEndCallName("NGOGeneral","Output");
			strOutputXml = wfInputXml.toString();
		}
		// Runs for both success and error results, so a change to processOutputXml also affects
		// the error replies built above.
		strOutputXml = processOutputXml(strOutputXml);
		
		return strOutputXml;
	}
	
}
