/*
 * A view-scoped JSF bean that loads the history of one task and shows it as a list. When the page
 * evaluates getM_strInitTaskHistory, it copies the non-empty request parameters into the id fields
 * and calls fetchTaskHistory. fetchTaskHistory builds a WFGetTaskHistory input XML from those ids
 * plus the session's cabinet name and session id, sends it through WFCallBroker to the server in
 * the session's cabinet info, and parses the reply into m_arrTaskHistoryList. Failures are not
 * thrown to the caller. They set m_bError, m_strErrorMessage and m_strErrorFlag instead. The id
 * fields live as long as the view, so a parameter that a later request leaves out keeps its
 * earlier value.
 */
package com.garlevel.wfdesktop.components.task;

import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@ViewScoped
public class WDViewTaskHistory implements Serializable{
	
	/**
	 * Resolved once in the constructor and used for the cabinet name, server address, session id
	 * and date format.
	 */
	private WDSession m_objWDSession=null;
	private String m_strErrorMessage="";
	private boolean m_bError=false;
	/**
	 * Set to "error" when an exception is caught, or to "information" when the server answers with
	 * a non-zero main code. Cleared to empty at the start of each init.
	 */
	private String m_strErrorFlag="";
	private String m_strDateFormat="";
	private String m_strProcessInstanceId="";
	private String m_strProcessDefId="";
	private String m_strWorkitemId="";
	private String m_strActivityId="";
	private String m_strActivityName="";
	private String m_strTaskId="";
	private String m_strSubTaskId="";
	private String m_strTaskName="";
	/**
	 * Filled only by parseXML_WFGetTaskHistory, which clears it in place before each reply is
	 * read.
	 */
	private ArrayList<WDTaskInfo> m_arrTaskHistoryList=new ArrayList<WDTaskInfo>();
	
	public WDViewTaskHistory()
	{
		m_bError=false;
		m_strErrorMessage="";
		 // Resolves the session bean through the EL expression #{wDSession}, so the bean can only
		 // be built while a FacesContext is current.
		 m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}",WDSession.class);
		 // Copied once, so a later change to the session's date format does not reach dates parsed
		 // by this bean.
		 m_strDateFormat=m_objWDSession.getM_strDateFormat();
	}
	
	/**
	 * Returns an empty string so the page can evaluate it as an output expression that triggers
	 * loading. Each evaluation resets the error state and fetches again.
	 */
	public String getM_strInitTaskHistory()
	{
		try
		{
			m_bError=false;
			m_strErrorFlag="";
			m_strErrorMessage="";
			
			HttpServletRequest request =(HttpServletRequest) FacesContext.
			getCurrentInstance().getExternalContext().getRequest();
			
			// A field is overwritten only by a present, non-empty parameter. Otherwise it keeps
			// its previous value from this view.
			if(request.getParameter("ProcessDefId")!=null && !request.getParameter("ProcessDefId").equalsIgnoreCase("") )
			{
				m_strProcessDefId=request.getParameter("ProcessDefId");
			}
			if(request.getParameter("ActivityId")!=null && !request.getParameter("ActivityId").equalsIgnoreCase("") )
			{
				m_strActivityId=request.getParameter("ActivityId");
			}
			if(request.getParameter("taskid")!=null && !request.getParameter("taskid").equalsIgnoreCase("") )
			{
				m_strTaskId=request.getParameter("taskid");
			}
			if(request.getParameter("ProcessInstanceId")!=null && !request.getParameter("ProcessInstanceId").equalsIgnoreCase("") )
			{
				m_strProcessInstanceId=request.getParameter("ProcessInstanceId");
			}
			if(request.getParameter("WorkItemId")!=null && !request.getParameter("WorkItemId").equalsIgnoreCase("") )
			{
				m_strWorkitemId=request.getParameter("WorkItemId");
			}
			if(request.getParameter("subtaskid")!=null && !request.getParameter("subtaskid").equalsIgnoreCase("") )
			{
				m_strSubTaskId=request.getParameter("subtaskid");
			}
			if(request.getParameter("taskname")!=null && !request.getParameter("taskname").equalsIgnoreCase("") )
			{
				// The task name is stored for display but is not part of the request XML.
				setM_strTaskName(request.getParameter("taskname"));
			}
			
			// fetchTaskHistory catches its own exceptions, so the catch below handles only
			// failures in reading the request.
			fetchTaskHistory();
		}
		catch(Exception ex)
		{
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError=true;
			setM_strErrorFlag("error");
			setM_strErrorMessage(ex.getMessage());
		}
		return "";
	}
	
	public void fetchTaskHistory()
	{
		String strInXML="";
		String strOutXML="";
		try
		{
			strInXML=generateXML_WFGetTaskHistory();
			
			// The port is stored as a string and parsed here. A non-numeric port throws
			// NumberFormatException, which the catch below records as an error.
			strOutXML=WFCallBroker.execute(strInXML, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
			parseXML_WFGetTaskHistory(strOutXML);
		}
		catch(Exception ex)
		{
			WDUtility.printErr(ex.getMessage(),ex);
			m_bError=true;
			m_strErrorMessage=ex.getMessage();
			setM_strErrorFlag("error");;
		}
	}
	
	/**
	 * Ids that were never supplied are sent as empty strings, in the order ActivityId, WorkItemId,
	 * ProcessDefId, ProcessInstanceId, TaskId and SubTaskId.
	 */
	private String generateXML_WFGetTaskHistory() {
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetTaskHistory", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession
				.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", m_objWDSession
				.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("ActivityId",m_strActivityId);
		wfInputXml.appendTagAndValue("WorkItemId",m_strWorkitemId);
		wfInputXml.appendTagAndValue("ProcessDefId",m_strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessInstanceId",m_strProcessInstanceId);
		wfInputXml.appendTagAndValue("TaskId", m_strTaskId);
		wfInputXml.appendTagAndValue("SubTaskId", m_strSubTaskId);
		wfInputXml.appendEndCallName("WFGetTaskHistory", "Input");
		return wfInputXml.toString();
	}
	
	public void parseXML_WFGetTaskHistory(String strOutXml)
	{
		try
		{
			
			WDCallStatus objStatus=new WDCallStatus();
			objStatus.populateCallStatus(strOutXml);
			// The list is cleared before the status is checked, so a non-zero main code leaves it
			// empty rather than holding the previous results.
			m_arrTaskHistoryList.clear();
			if (objStatus.getM_iMainCode() == 0) {
				// parser that does not resolve external entities or DTDs
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// XOM parses through the reader configured above, so the entity and DTD settings
				// apply to this build.
				Builder build = new Builder(factory.newSAXParser().getXMLReader());
				Document doc = build.build(new StringReader(strOutXml));
				Element rootNode = doc.getRootElement();
				// The reply is expected as root > History > HistoryInfo. If History is missing,
				// the list stays empty and no error is set.
				Element taskHistory=rootNode.getFirstChildElement("History");
				if(taskHistory!=null)
				{
					Elements taskElements=taskHistory.getChildElements("HistoryInfo");
					WDTaskInfo taskInfo=null;
					for(int i=0;i<taskElements.size();i++)
					{
						taskInfo=new WDTaskInfo();
						// ActionDateTime, SubTaskId and ActionId must be present. If one is
						// missing, getFirstChildElement yields null and the resulting
						// NullPointerException is caught below, leaving only the entries added
						// before it. The date is converted with the session format and a "/"
						// separator.
						taskInfo.setM_strCompletionDate(WDUtility.dateDBtoLocal(taskElements.get(i).getFirstChildElement("ActionDateTime").getValue(),m_strDateFormat,"/"));
						taskInfo.setM_strSubTaskId(taskElements.get(i).getFirstChildElement("SubTaskId").getValue());
						
						// AssignedToUser and AssignedByUser are optional and are left unset when
						// absent.
						if(taskElements.get(i).getFirstChildElement("AssignedToUser")!=null)
						{
							taskInfo.setM_strAssignedTo(taskElements.get(i).getFirstChildElement("AssignedToUser").getValue());
						}
						if(taskElements.get(i).getFirstChildElement("AssignedByUser")!=null)
						{
							taskInfo.setM_strAssignedBy(taskElements.get(i).getFirstChildElement("AssignedByUser").getValue());
						}
						
						taskInfo.setM_strActionId(taskElements.get(i).getFirstChildElement("ActionId").getValue());
						// For action 707, FieldName holds a comma-separated pair that overrides
						// AssignedToUser. For "a,b", divertedTo becomes "a" and assignedTo becomes
						// "b". A value with no comma throws ArrayIndexOutOfBoundsException, which
						// is handled by the catch below.
						if(taskInfo.getM_strActionId().equalsIgnoreCase("707"))
						{
							if(taskElements.get(i).getFirstChildElement("FieldName")!=null)
							{
								final String strFieldName=taskElements.get(i).getFirstChildElement("FieldName").getValue();
								if(!strFieldName.equalsIgnoreCase(""))
								{
									final String users[]=strFieldName.split(",");
									taskInfo.setM_strAssignedTo(users[1]);
									taskInfo.setM_strDivertedTo(users[0]);
								}
							} 	
						}
						// Entries with action 704 or 706 are dropped. All others are kept in the
						// order the reply lists them.
						if(!taskInfo.getM_strActionId().equalsIgnoreCase("704") && !taskInfo.getM_strActionId().equalsIgnoreCase("706"))
						{
							m_arrTaskHistoryList.add(taskInfo);
						}
					}
				}
			}
			else
			{
				// The server's subject text becomes the message, flagged as "information" rather
				// than "error".
				m_bError=true;
				m_strErrorMessage=objStatus.getM_strSubject();
				setM_strErrorFlag("information");
			}
		}
		catch(Exception e)
		{
			// Exceptions stop here and are not logged, so fetchTaskHistory's catch never sees
			// parse failures.
			m_bError=true;
			m_strErrorMessage=e.getMessage();
			setM_strErrorFlag("error");;
		}
	}
	
	
	
	
	/* GETTER and SETTER */
	
	
	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorFlag() {
		return m_strErrorFlag;
	}

	public void setM_strErrorFlag(String m_strErrorFlag) {
		this.m_strErrorFlag = m_strErrorFlag;
	}

	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strWorkitemId() {
		return m_strWorkitemId;
	}

	public void setM_strWorkitemId(String m_strWorkitemId) {
		this.m_strWorkitemId = m_strWorkitemId;
	}

	public String getM_strActivityId() {
		return m_strActivityId;
	}

	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}

	public String getM_strActivityName() {
		return m_strActivityName;
	}

	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}

	public String getM_strTaskId() {
		return m_strTaskId;
	}

	public void setM_strTaskId(String m_strTaskId) {
		this.m_strTaskId = m_strTaskId;
	}

	public String getM_strSubTaskId() {
		return m_strSubTaskId;
	}

	public void setM_strSubTaskId(String m_strSubTaskId) {
		this.m_strSubTaskId = m_strSubTaskId;
	}

	public String getM_strTaskName() {
		return m_strTaskName;
	}

	public void setM_strTaskName(String m_strTaskName) {
		this.m_strTaskName = m_strTaskName;
	}

	/**
	 * Returns the live list, so a holder of this reference sees it cleared and refilled by each
	 * fetch.
	 */
	public ArrayList<WDTaskInfo> getM_arrTaskHistoryList() {
		return m_arrTaskHistoryList;
	}

	/**
	 * The next parse clears and fills whichever list was set here.
	 */
	public void setM_arrTaskHistoryList(ArrayList<WDTaskInfo> m_arrTaskHistoryList) {
		this.m_arrTaskHistoryList = m_arrTaskHistoryList;
	}
	
	
	
	
	

}
