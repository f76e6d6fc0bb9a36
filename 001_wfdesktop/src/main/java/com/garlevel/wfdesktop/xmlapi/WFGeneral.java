package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;

/**
 * The Class WFGeneral.
 * 
 *             for calling general API data (WFInputXml) to server API
 * 
 */
public class WFGeneral {

	/**
	 * WMConnect.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strParticipantName
	 *            the str participant name
	 * @param strParticipantPassword
	 *            the str participant password
	 * @param strScope
	 *            the str scope
	 * @param strParticipantType
	 *            the str participant type
	 * @param strUserExist
	 *            the str user exist
	 * @param strApplicationInfo
	 *            the str application info
	 * @return the string
	 */
	public static String WMConnect(String strJtsIp, int nJtsPort, int nDebug,
			String strEngineName, String strParticipantName,
			String strParticipantPassword, String strScope,
			String strParticipantType, String strUserExist,
			String strApplicationInfo) {

		// Every value here goes through escapeXml. A null value stays null, so appendTagAndValue
		// leaves out that element entirely.
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName(
				"WMConnect",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", escapeXml(strEngineName));
		wfInputXml.appendTagAndValue(
				"ApplicationInfo", escapeXml(strApplicationInfo));
		wfInputXml.appendTagStart("Participant");
		wfInputXml.appendTagAndValue(
				"Name", escapeXml(strParticipantName));
		wfInputXml.appendTagAndValue(
				"Password", escapeXml(strParticipantPassword));
		wfInputXml.appendTagAndValue(
				"Scope", escapeXml(strScope));
		wfInputXml.appendTagAndValue(
				"UserExist", escapeXml(strUserExist));
		wfInputXml.appendTagAndValue(
				"ParticipantType", escapeXml(strParticipantType));
		wfInputXml.appendTagEnd("Participant");
		wfInputXml.appendEndCallName(
				"WMConnect",
				"Input");
		// Returns the raw response XML without parsing it.
		String strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		return (strOutputXml);
	}

	/**
	 * WMDisConnect.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strSessionId
	 *            the str session id
	 * @return the string
	 */
	public static String WMDisConnect(String strJtsIp,
			int nJtsPort, int nDebug, String strEngineName, String strSessionId) {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName(
				"WMDisConnect",
				"Input");
		// These values are inserted verbatim, so any &, < or > in them becomes markup.
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		// This tag is SessionID, while the other calls use SessionId. XML names are
		// case-sensitive, so keep each spelling as it is.
		wfInputXml.appendTagAndValue("SessionID", strSessionId);
		wfInputXml.appendEndCallName(
				"WMDisConnect",
				"Input");
		String strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		return (strOutputXml);
	}


	/**
	 * WF Get Id By Name.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strSessionId
	 *            the str session id
	 * @param strProcessDefId
	 *            the str process def id
	 * @param strObjectType
	 *            the str object type
	 * @param strObjectName
	 *            the str object name
	 * @return the string
	 */
	public static String WFGetIdForName(String strJtsIp, int nJtsPort,
			int nDebug, String strEngineName, String strSessionId,
			String strProcessDefId, String strObjectType, String strObjectName) {
		WFInputXml wfInputXml = new WFInputXml();
		// The call name is written into both the root element and Option, so the start and end
		// calls must use the identical string, lowercase "for" included.
		wfInputXml.appendStartCallName(
				"WFGetIdforName",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefID", strProcessDefId);
		wfInputXml.appendTagAndValue("ObjectType", strObjectType);
		wfInputXml.appendTagAndValue("ObjectName", escapeXml(strObjectName));

		wfInputXml.appendEndCallName(
				"WFGetIdforName",
				"Input");

		String strOutputXml = null;

		// engine call
		strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		return strOutputXml;
	}

	/**
	 * WF Get Template File.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strSessionId
	 *            the str session id
	 * @param strFileName
	 *            the str file name
	 * @param nProcessDefId
	 *            the n process def id
	 * @return the string
	 */
	public static String WFGetTemplateFile(String strJtsIp, int nJtsPort,
			int nDebug, String strEngineName, String strSessionId,
			String strFileName, String nProcessDefId) {
		WFInputXml wfInputXml = new WFInputXml();
		// This method sends the call WFGetResponseFile, and the end call below must use the same
		// name.
		wfInputXml.appendStartCallName(
				"WFGetResponseFile",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		wfInputXml.appendTagAndValue("TemplateFileName", escapeXml(strFileName));
		// nProcessDefId is a String and is sent unchanged.
		wfInputXml.appendTagAndValue("ProcessDefId", nProcessDefId);

		wfInputXml.appendEndCallName(
				"WFGetResponseFile",
				"Input");

		String strOutputXml = null;

		// engine call
		strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		return strOutputXml;
	}

	/**
	 * WF Set Preferences.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strSessionId
	 *            the str session id
	 * @param strOperationFlag
	 *            the str operation flag
	 * @param strObjectId
	 *            the str object id
	 * @param strObjectName
	 *            the str object name
	 * @param strObjectType
	 *            the str object type
	 * @param strNotifyByEmail
	 *            the str notify by email
	 * @param strObjectData
	 *            the str object data
	 * @return the string
	 */
	public static String WFSetPreferences(String strJtsIp, int nJtsPort,
			int nDebug, String strEngineName, String strSessionId,
			String strOperationFlag, String strObjectId, String strObjectName,
			String strObjectType, String strNotifyByEmail, String strObjectData) {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName(
				"WFSetPreferences",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		wfInputXml
				.appendTagAndValue("OperationFlag", strOperationFlag);
		wfInputXml.appendTagStart("ObjectInfo");
		wfInputXml.appendTagAndValue("ObjectID", strObjectId);
		wfInputXml.appendTagAndValue("ObjectName", escapeXml(strObjectName));
		wfInputXml.appendTagAndValue("ObjectType", strObjectType);
		wfInputXml
				.appendTagAndValue("NotifyByEmail", strNotifyByEmail);
		// Data is inserted verbatim and is not escaped.
		wfInputXml.appendTagAndValue("Data", strObjectData);
		wfInputXml.appendTagEnd("ObjectInfo");
		wfInputXml.appendEndCallName(
				"WFSetPreferences",
				"Input");
		String strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		return (strOutputXml);
	}

	/**
	 * WF Get Preferences.
	 * 
	 * @param strJtsIp
	 *            the str jts ip
	 * @param nJtsPort
	 *            the n jts port
	 * @param nDebug
	 *            the n debug
	 * @param strEngineName
	 *            the str engine name
	 * @param strSessionId
	 *            the str session id
	 * @param strObjectId
	 *            the str object id
	 * @param strObjectName
	 *            the str object name
	 * @param strObjectType
	 *            the str object type
	 * @return the string
	 */
	public static String WFGetPreferences(String strJtsIp, int nJtsPort,
			int nDebug, String strEngineName, String strSessionId,
			String strObjectId, String strObjectName, String strObjectType) {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName(
				"WFGetPreferences",
				"Input");
		wfInputXml.appendTagAndValue("EngineName", strEngineName);
		wfInputXml.appendTagAndValue("SessionId", strSessionId);
		
		// ZipBuffer defaults to "Y". If the configuration lookup throws, the element is left out
		// of the request.
		try {
			wfInputXml.appendTagAndValue("ZipBuffer", WFConfiguration.getConfValue("ZipBuffer", "Y"));
		} catch (WFException wf) {}
		
		wfInputXml.appendTagAndValue("ObjectID", strObjectId);
		wfInputXml.appendTagAndValue("ObjectName", escapeXml(strObjectName));
		wfInputXml.appendTagAndValue("ObjectType", strObjectType);
		wfInputXml
				.appendEndCallName("WFGetPreferences", "Input");
		String strOutputXml = WFXmlWrapper.execute(wfInputXml
				.toString(), strJtsIp, nJtsPort, nDebug, null);

		// If DeCompressData throws IOException, the assignment never happens and the response is
		// returned as received.
		try {
			strOutputXml=WDUtility.DeCompressData(strOutputXml);
		} catch (IOException ex) {}
		return (strOutputXml);
	}

	/**
	 * Replaces the five predefined XML entities, for example a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. Null is returned as null. Escaping an already escaped value twice turns &amp;
	 * into &amp;amp;.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
