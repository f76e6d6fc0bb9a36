/*
 * Builds and queues an email for the current workitem when the trigger fires. fireTrigger works
 * out the sender, To, CC and BCC addresses and a priority from the configured fields. Each comes
 * from one of three places: the literal value ("C"), the workdesk's dynamic constant map ("F"), or
 * a workitem attribute looked up by variable id and checked as an email address. Subject and
 * message then have variables replaced from the workdesk attribute map, and the mail goes to the
 * mail queue with the session's cabinet and the workitem's route, stage, process instance and
 * workitem ids. The result is a one-element JSON array with code "-1" on a validation or call
 * failure or "0" on success, while a positive server MainCode is thrown as a WFException.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import org.apache.commons.validator.EmailValidator;

/**
 * Holds one mail trigger's configuration; each field ending in Type selects how the matching User
 * or VariableId field is read when the trigger fires.
 */
public class MailTrigger extends WFTrigger {

	/**
	 * The external object ids are only stored and exposed through accessors; fireTrigger does not
	 * read them.
	 */
	private String externalObjectIdFrom;
	private String externalObjectIdTo;
	private String externalObjectIdCC;
	private String externalObjectIdBCC;
	/**
	 * "C" means the User field is the address itself, "F" means it names a dynamic constant, and
	 * any other value means the address is read from a workitem variable.
	 */
	private String fromType;
	private String toType;
	private String ccType;
	private String bccType;
	private String subject;
	/**
	 * For To, CC and BCC under the variable type, an empty User value means that recipient is left
	 * out and no variable is looked up.
	 */
	private String fromUser;
	private String toUser;
	private String ccUser;
	private String bccUser;
	private String message;
	/**
	 * Keys into the workdesk's variable id map, used only when the matching Type is neither "C"
	 * nor "F".
	 */
	private String fromVariableId;
	private String toVariableId;
	private String ccVariableId;
	private String bccVariableId;
	/**
	 * Used literally when mailPriorityType is "C"; otherwise it is the attribute key and must
	 * parse as an integer.
	 */
	private String mailPriority;
	private String mailPriorityType;
	private String mailPriorityVariableId;

	public MailTrigger() {
	}

	public MailTrigger(String triggerIndex, String triggerName,
			String triggerType, String className,
			String externalObjectIdFrom, String externalObjectIdTo,
			String externalObjectIdCC, String externalObjectIdBCC,
			String fromType, String toType, String ccType, String bccType,
			String subject, String fromUser, String toUser, String ccUser,
			String bccUser, String message, String fromVariableId,
			String toVariableId, String ccVariableId, String bccVariableId,
			String mailPriority, String mailPriorityType,
			String mailPriorityVariableId) {
		super(triggerIndex, triggerName, triggerType, className);

		this.externalObjectIdFrom = externalObjectIdFrom;
		this.externalObjectIdTo = externalObjectIdTo;
		this.externalObjectIdCC = externalObjectIdCC;
		this.externalObjectIdBCC = externalObjectIdBCC;

		// Null types, users and priority become empty strings so the equalsIgnoreCase checks in
		// fireTrigger have a value to compare; mailPriorityType, subject, message and the ids are
		// stored as given.
		if (fromType == null)
			fromType = "";
		if (fromUser == null)
			fromUser = "";
		if (toType == null)
			toType = "";
		if (toUser == null)
			toUser = "";
		if (ccType == null)
			ccType = "";
		if (ccUser == null)
			ccUser = "";
		if (bccType == null)
			bccType = "";
		if (bccUser == null)
			bccUser = "";
		if (mailPriority == null)
			mailPriority = "";
		this.fromType = fromType;
		this.toType = toType;
		this.ccType = ccType;
		this.bccType = bccType;
		this.mailPriorityType = mailPriorityType;
		this.subject = subject;
		this.fromUser = fromUser;
		this.toUser = toUser;
		this.ccUser = ccUser;
		this.bccUser = bccUser;
		this.mailPriority = mailPriority;
		this.message = message;
		this.fromVariableId = fromVariableId;
		this.toVariableId = toVariableId;
		this.ccVariableId = ccVariableId;
		this.bccVariableId = bccVariableId;
		this.mailPriorityVariableId = mailPriorityVariableId;
	}

	@Override
	public JSONArray fireTrigger(WorkdeskModel currentworkdesk)
			throws WFException {
		EmailValidator.getInstance();

		// Supplies the localized failure messages by key, e.g. INVALID_EMAIL_ID_To.
		ResourceBundle genRSB = this.getRSB();

		String strFromUser = "";
		String strToUser = "";
		String strCCUser = "";
		String strBCCUser = "";
		String strSubject = "";
		String strMessage = "";
		String strPriority = "";

		JSONArray responseArray = new JSONArray();
		String strMailTriggerOutputXml = "";
		int nMailTriggerMainCode = 0;
		WorkItemBean wiBean = currentworkdesk.getWorkitem();

		// Created empty and filled with the queue call's reply XML once the call returns.
		WFXmlResponse MailTriggerXmlResponse = new WFXmlResponse("");

		// attributeMap feeds the subject and message substitution, while attributeIdMap resolves
		// variable ids to attributes.
		LinkedHashMap attributeMap = currentworkdesk.getAttributeMap();
		LinkedHashMap attributeIdMap = currentworkdesk.getVariableIdMap();

		WorkdeskAttribute wiAttribute = null;

		// "C": constant address, "F": dynamic constant, otherwise a workitem variable
		if (this.fromType.equalsIgnoreCase("C")) {
			strFromUser = this.fromUser;
		} else if (this.fromType.equalsIgnoreCase("F")) {
			// The address is the value of the dynamic constant whose key is fromUser.
			WFDynamicConstant objExpression = (WFDynamicConstant) (currentworkdesk
					.getDynamicConstantMap()).get(this.fromUser);

			strFromUser = objExpression.getConstantValue();
		} else {
			// The sender has no empty-value shortcut, so under the variable type the attribute is
			// always looked up and must hold a valid address.
			wiAttribute = (WorkdeskAttribute) attributeIdMap
					.get(this.fromVariableId);

			if (WDUtility.isValidEmailAddress(wiAttribute.getValue())) {
				strFromUser = wiAttribute.getValue();
			} else {
				// Each failure returns at once, so later recipients are never resolved.
				responseArray.add(triggerFailed("-1", "M",
						genRSB.getString("INVALID_EMAIL_ID_From")));
				return responseArray;
			}
		}

		if (this.toType.equalsIgnoreCase("C")) {
			strToUser = this.toUser;
		} else if (this.toType.equalsIgnoreCase("F")) {
			WFDynamicConstant objExpression = (WFDynamicConstant) (currentworkdesk
					.getDynamicConstantMap()).get(this.toUser);

			strToUser = objExpression.getConstantValue();
		} else {
			// The emptiness check is on toUser, but the lookup uses toVariableId.
			if (this.toUser.equalsIgnoreCase("")) {
				strToUser = "";
			} else {
				wiAttribute = (WorkdeskAttribute) attributeIdMap
						.get(this.toVariableId);

				if (WDUtility.isValidEmailAddress(wiAttribute.getValue())) {
					strToUser = wiAttribute.getValue();
				} else {
					responseArray.add(triggerFailed("-1", "M",
							genRSB.getString("INVALID_EMAIL_ID_To")));
					return responseArray;
				}
			}
		}

		// CC and BCC follow the same three-way resolution as To, each with its own failure message
		// key.
		if (this.ccType.equalsIgnoreCase("C")) {
			strCCUser = this.ccUser;
		} else if (this.ccType.equalsIgnoreCase("F")) {
			WFDynamicConstant objExpression = (WFDynamicConstant) (currentworkdesk
					.getDynamicConstantMap()).get(this.ccUser);

			strCCUser = objExpression.getConstantValue();
		} else {
			if (this.ccUser.equalsIgnoreCase("")) {
				strCCUser = "";
			} else {
				wiAttribute = (WorkdeskAttribute) attributeIdMap
						.get(this.ccVariableId);

				if (WDUtility.isValidEmailAddress(wiAttribute.getValue())) {
					strCCUser = wiAttribute.getValue();
				} else {
					responseArray.add(triggerFailed("-1", "M",
							genRSB.getString("INVALID_EMAIL_ID_CC")));
					return responseArray;
				}
			}
		}

		if (this.bccType.equalsIgnoreCase("C")) {
			strBCCUser = this.bccUser;
		} else if (this.bccType.equalsIgnoreCase("F")) {
			WFDynamicConstant objExpression = (WFDynamicConstant) (currentworkdesk
					.getDynamicConstantMap()).get(this.bccUser);

			strBCCUser = objExpression.getConstantValue();
		} else {
			if (this.bccUser.equalsIgnoreCase("")) {
				strBCCUser = "";
			} else {
				wiAttribute = (WorkdeskAttribute) attributeIdMap
						.get(this.bccVariableId);
				if (WDUtility.isValidEmailAddress(wiAttribute.getValue())) {
					strBCCUser = wiAttribute.getValue();
				} else {
					responseArray.add(triggerFailed("-1", "M",
							genRSB.getString("INVALID_EMAIL_ID_BCC")));
					return responseArray;
				}
			}
		}

		// Priority has no "F" branch, so every type other than "C" takes the variable path.
		if (this.mailPriorityType.equalsIgnoreCase("C")) {
			strPriority = this.mailPriority;
		} else {
			if (this.mailPriority.equalsIgnoreCase("")) {
				strPriority = "";
			} else {
				// The attribute is looked up by the mailPriority value itself, and that value must
				// parse as an integer. For example, "3" passes and the attribute under key "3"
				// supplies the priority, while "high" fails with INVALID_EMAIL_PRIORITY.
				wiAttribute = (WorkdeskAttribute) attributeIdMap
						.get(this.mailPriority);
				try {
					Integer.parseInt(this.mailPriority);
				} catch (NumberFormatException nfe) {
					responseArray.add(triggerFailed("-1", "M",
							genRSB.getString("INVALID_EMAIL_PRIORITY")));
					return responseArray;
				}
				strPriority = wiAttribute.getValue();
			}
		}

		// At least one of To or CC must be non-empty, so a mail with only a BCC address still
		// fails here.
		if (strCCUser.equalsIgnoreCase("") && strToUser.equalsIgnoreCase("")) {
			responseArray.add(triggerFailed("-1", "M",
					genRSB.getString("BLANK_EMAILID_TO_CC")));
			return responseArray;
		}

		// Substitution runs only after every address has passed, and both texts draw on the same
		// attribute map.
		strSubject = GeneralFns.replaceVarsWithVals(this.subject, attributeMap);

		strMessage = GeneralFns
				.replaceVarsWithVals(this.message, attributeMap);

		WDSession objWDSession = this.getWDSession();

		// Any exception from the queue call is reported as a failed trigger with code "-1".
		try {
			// The server port is parsed from a string inside the try, so a bad port is reported
			// like any other call failure; "Mail Trigger" and "Web-Client" are fixed labels sent
			// with every mail.
			strMailTriggerOutputXml = WDWorkitem.WFAddToMailQueue(
					objWDSession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(objWDSession.getM_objCabinetInfo()
							.getM_strServerPort()), objWDSession
							.getM_objCabinetInfo().getM_strCabinetName(),
					objWDSession.getM_objUserInfo().getM_strSessionId(),
					wiBean.getRouteId(), wiBean.getWorkStageID(),
					wiBean.getProcessInstanceId(), wiBean.getWorkitemID(),
					strFromUser, strToUser, strCCUser, strBCCUser, strSubject,
					strMessage, "Mail Trigger", "Web-Client", strPriority);
		} catch (Exception e) {
			// The exception's text becomes the failure message returned to the caller.
			responseArray.add(triggerFailed("-1", "M", e.toString()));
			return responseArray;
		}

		MailTriggerXmlResponse.setXmlString(strMailTriggerOutputXml);

		// MainCode is read from the reply XML; a value of zero or below is treated as success.
		nMailTriggerMainCode = Integer.parseInt(MailTriggerXmlResponse
				.getVal("MainCode"));

		if (nMailTriggerMainCode > 0) {
			// The server's sub-code, error type, subject and description are carried into the
			// exception together with the page name "mail_process.jsp".
			throw new WFException(MailTriggerXmlResponse.getVal("MainCode"),
					MailTriggerXmlResponse.getVal("SubErrorCode"),
					MailTriggerXmlResponse.getVal("TypeOfError"),
					MailTriggerXmlResponse.getVal("Subject"),
					MailTriggerXmlResponse.getVal("Description"),
					"mail_process.jsp");
		}
		// Success is reported through the same triggerFailed builder, with code "0".
		responseArray.add(triggerFailed("0", "M", "success"));

		return responseArray;

	}

	/**
	 * Plain accessors; the setters store values as given, without the constructor's null-to-empty
	 * defaults.
	 */
	public String getExternalObjectIdFrom() {
		return this.externalObjectIdFrom;
	}

	public void setExternalObjectIdFrom(String externalObjectIdFrom) {
		this.externalObjectIdFrom = externalObjectIdFrom;
	}

	public String getExternalObjectIdTo() {
		return this.externalObjectIdTo;
	}

	public void setExternalObjectIdTo(String externalObjectIdTo) {
		this.externalObjectIdTo = externalObjectIdTo;
	}

	public String getExternalObjectIdCC() {
		return this.externalObjectIdCC;
	}

	public void setExternalObjectIdCC(String externalObjectIdCC) {
		this.externalObjectIdCC = externalObjectIdCC;
	}

	public String getFromType() {
		return this.fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getToType() {
		return this.toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public String getCcType() {
		return this.ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFromUser() {
		return this.fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return this.toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getCcUser() {
		return this.ccUser;
	}

	public void setCcUser(String ccUser) {
		this.ccUser = ccUser;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFromVariableId() {
		return this.fromVariableId;
	}

	public void setFromVariableId(String fromVariableId) {
		this.fromVariableId = fromVariableId;
	}

	public String getToVariableId() {
		return this.toVariableId;
	}

	public void setToVariableId(String toVariableId) {
		this.toVariableId = toVariableId;
	}

	public String getCcVariableId() {
		return this.ccVariableId;
	}

	public void setCcVariableId(String ccVariableId) {
		this.ccVariableId = ccVariableId;
	}

	/**
	 * This overload and genDocType return empty arrays, so for a mail trigger they do nothing.
	 */
	public JSONArray fireTrigger(WorkdeskModel currentworkdesk,
			String genDocIndex, String changeEvt) throws WFException {
		JSONArray array = new JSONArray();
		return array;
	}

	public JSONArray genDocType(WorkdeskModel currentworkdesk)
			throws WFException {
		JSONArray array = new JSONArray();
		return array;
	}

	public String getBccUser() {
		return bccUser;
	}

	public void setBccUser(String bccUser) {
		this.bccUser = bccUser;
	}

	public String getExternalObjectIdBCC() {
		return externalObjectIdBCC;
	}

	public void setExternalObjectIdBCC(String externalObjectIdBCC) {
		this.externalObjectIdBCC = externalObjectIdBCC;
	}

	public String getBccType() {
		return bccType;
	}

	public void setBccType(String bccType) {
		this.bccType = bccType;
	}

	public String getBccVariableId() {
		return bccVariableId;
	}

	public void setBccVariableId(String bccVariableId) {
		this.bccVariableId = bccVariableId;
	}

	public String getMailPriority() {
		return mailPriority;
	}

	public void setMailPriority(String mailPriority) {
		this.mailPriority = mailPriority;
	}

	public String getMailPriorityType() {
		return mailPriorityType;
	}

	public void setMailPriorityType(String mailPriorityType) {
		this.mailPriorityType = mailPriorityType;
	}

	public String getMailPriorityVariableId() {
		return mailPriorityVariableId;
	}

	public void setMailPriorityVariableId(String mailPriorityVariableId) {
		this.mailPriorityVariableId = mailPriorityVariableId;
	}
}
