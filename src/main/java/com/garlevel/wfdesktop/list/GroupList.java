/*
 * A view-scoped JSF bean that loads the groups from the workflow server one batch at a time and
 * gives the page the rows, the paging-button states and a message to show. getM_strInit reads the
 * request's Action and AllGroupsFlag parameters and loads the first batch. NextBatch, PrevBatch
 * and Search set m_iAction and call FetchGroupList, which builds the WFGetGroupList input, sends
 * it through WFCallBroker to the cabinet's server and passes the reply to parseXML_GetGroupList.
 * The first and last group name and ID of each batch are kept between calls as paging cursors, and
 * m_iAction chooses the sort order sent, the cursor used and which buttons end up enabled.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.baseclasses.WDGroupInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

@ManagedBean
@ViewScoped
public class GroupList implements Serializable{
	/**
	 * Taken from the wDSession bean in the constructor; it supplies the cabinet name, server
	 * address, session ID and batch size for every request.
	 */
	private WDSession m_objWDSession;
	private boolean m_bError=false;
	private String m_strErrorMsg="";
	private String m_strMsgType="";
	/**
	 * Only the setter changes this; the getter is read by the page for its side effect of loading
	 * the list.
	 */
	private String m_strInit="";
	private ArrayList<WDGroupInfo> m_arrGroupInfo=new ArrayList<WDGroupInfo>();
		
	private boolean m_bEnablePrevBut=true;
	private boolean m_bEnableNextBut=true;
	/**
	 * 1 fetches from the start (first load or search), 2 fetches the batch after the last cursor,
	 * and 3 fetches the batch before the first cursor.
	 */
	private int m_iAction=1;
	/**
	 * Set by generateXML_FetchGroupList, true only for action 3, and read by the parser to put a
	 * descending reply back into ascending order.
	 */
	private boolean m_bDescending=false;
	/**
	 * The four cursor fields always hold the first and last rows as displayed, so they stay
	 * ascending even after a previous-batch fetch.
	 */
	private String m_strFirstFieldName="";
	private String m_strFirstFieldIndex="";
	private String m_strLastFieldName="";
	private String m_strLastFieldIndex="";
	private String m_strSearchPrefix="";
	private String m_strDefaultSearchPrefix="";
	private boolean m_bSearch=false;
	/**
	 * When "Y" (any case), each parsed batch starts with an extra default entry whose ID is "0".
	 */
	private String m_strAllGroupFlag="N";
		
	public GroupList(){
		m_objWDSession=(WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}",WDSession.class);
	}
	
	public boolean isM_bError() {
		return m_bError;
	}
	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}
	/**
	 * Resets the message state, then loads only when Action is 1. If Action is missing or not a
	 * number, parseInt throws, and the catch turns that into an error message on the page.
	 */
	public String getM_strInit(){
		try{
			m_bError=false;
			m_strErrorMsg="";
			setM_strMsgType("");
			HttpServletRequest request=(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			if(request!=null){
				m_iAction=Integer.parseInt(request.getParameter("Action"));
				if(request.getParameter("AllGroupsFlag")!=null)
					m_strAllGroupFlag=request.getParameter("AllGroupsFlag");
				if(m_iAction==1){
					FetchGroupList();
				}
			}
		} catch(Exception exp){
			m_bError=true;
			setM_strMsgType("error");
			m_strErrorMsg=exp.getMessage();
		}
		return m_strInit;
	}
	
	public void FetchGroupList() throws Exception{
		String strInXml=generateXML_FetchGroupList();
		// The port is kept as a string and parsed here, so a non-numeric value throws to the
		// caller before any call is made.
		String strOutXml=WFCallBroker.execute(strInXml, getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
		parseXML_GetGroupList(strOutXml);
	}
		
	public String generateXML_FetchGroupList(){
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetGroupList", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("OrderBy", "2");
		// Next pages forward from the last displayed row in ascending order. Previous asks for
		// rows before the first displayed row in descending order, so the reply holds the nearest
		// earlier rows first.
		if(m_iAction==2){
			setM_bDescending(false);
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", getM_strLastFieldName());
			wfInputXml.appendTagAndValue("LastIndex", getM_strLastFieldIndex());
		}else if(m_iAction==3){
			setM_bDescending(true);
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastValue", getM_strFirstFieldName());
			wfInputXml.appendTagAndValue("LastIndex", getM_strFirstFieldIndex());
		}else{
			setM_bDescending(false);
			wfInputXml.appendTagAndValue("SortOrder", "A");
		}
		// m_bSearch is never reset once Search sets it, so later next and previous requests keep
		// the same prefix filter.
		if(m_bSearch){
			wfInputXml.appendTagAndValue("Prefix", WDUtility.getFilterString(m_strSearchPrefix.trim(), m_objWDSession.getM_objCabinetInfo().getM_strCabinetName()));
		}
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_objWDSession.getM_objPreferences().getBatchSize());
		wfInputXml.appendTagEnd("BatchInfo");
		wfInputXml.appendEndCallName("WFGetGroupList", "Input");
		return wfInputXml.toString();
	}
	
	public void parseXML_GetGroupList(String strOutXML) throws IOException, ParsingException{
		m_bError=false;
		m_strErrorMsg="";
		setM_strMsgType("");
		
		Builder build=new Builder();
		Document doc=build.build(new StringReader(strOutXML));
		Element rootNode=doc.getRootElement();
		Element totalCount=null;
		Element groupList=null;
		Elements groupInfo=null;
		WDGroupInfo objGroupInfo=null;
		WDCallStatus objStatus=new WDCallStatus();
		int iGroupCount=0;
		int iTotalCount=0;
		// Cleared before the status is checked, so on any non-zero main code the page shows an
		// empty list with the message.
		m_arrGroupInfo.clear();
		ArrayList<WDGroupInfo> tmpGroupList=new ArrayList<WDGroupInfo>();
		
		objStatus.populateCallStatus(strOutXML);
		totalCount=rootNode.getFirstChildElement("TotalCount");
		groupList=rootNode.getFirstChildElement("GroupList");
		if(objStatus.getM_iMainCode()==0){
			if(groupList!=null){
				// The default entry goes in before the server rows and is never used as a cursor.
				if(m_strAllGroupFlag.equalsIgnoreCase("Y")){
					objGroupInfo=new WDGroupInfo();
					objGroupInfo.setM_strGroupId("0");
					objGroupInfo.setM_strGroupName(WDUtility.GetRSBMessage("DEFAULT_GROUP", "wdgen"));
					m_arrGroupInfo.add(objGroupInfo);	
				}
				
				iTotalCount=Integer.parseInt(totalCount.getValue());
				groupInfo=groupList.getChildElements("GroupInfo");
				iGroupCount=groupInfo.size();
				for(int iLoop=0;iLoop<iGroupCount;iLoop++){
					objGroupInfo=new WDGroupInfo();
					objGroupInfo.setM_strGroupId(groupInfo.get(iLoop).getFirstChildElement("ID").getValue());
					objGroupInfo.setM_strGroupName(groupInfo.get(iLoop).getFirstChildElement("GroupName").getValue());
					tmpGroupList.add(objGroupInfo);
					// Cursors are taken in received order; for a descending reply they come out
					// reversed and are swapped below.
					if(iLoop==0){
						setM_strFirstFieldName(objGroupInfo.getM_strGroupName());
						setM_strFirstFieldIndex(objGroupInfo.getM_strGroupId());
					}
					if(iLoop==iGroupCount-1){
						setM_strLastFieldName(objGroupInfo.getM_strGroupName());
						setM_strLastFieldIndex(objGroupInfo.getM_strGroupId());
					}
				}
				
				if(m_bDescending){
					for(int iCount=tmpGroupList.size()-1;iCount>=0;iCount--){
						m_arrGroupInfo.add(tmpGroupList.get(iCount));
					}
					String strTmp="";
					strTmp=new String(m_strFirstFieldIndex);
					m_strFirstFieldIndex=m_strLastFieldIndex;
					m_strLastFieldIndex=strTmp;
					strTmp=new String(m_strFirstFieldName);
					m_strFirstFieldName=m_strLastFieldName;
					m_strLastFieldName=strTmp;
				}else{
					for(int iCount=0;iCount<=tmpGroupList.size()-1;iCount++){
						m_arrGroupInfo.add(tmpGroupList.get(iCount));
					}
				}
				
				// Both buttons start off and each action re-enables them. Example: action 1 with
				// TotalCount 25 and 10 rows returned enables Next only. Action 2 always enables
				// Previous. Action 3 always enables Next, since a later batch was just shown, and
				// enables Previous only when TotalCount exceeds the rows returned.
				setM_bEnableNextBut(false);
				setM_bEnablePrevBut(false);
				if(m_iAction==1){
					if(iTotalCount > iGroupCount){
						setM_bEnableNextBut(true);
					}else{
						setM_bEnableNextBut(false);
					}
				}else if(m_iAction==2){
					setM_bEnablePrevBut(true);
					if(iTotalCount > iGroupCount){
						setM_bEnableNextBut(true);
					}else{
						setM_bEnableNextBut(false);
					}
				}else if(m_iAction==3){
					setM_bEnableNextBut(true);
					if(iTotalCount > iGroupCount){
						setM_bEnablePrevBut(true);
					}else{
						setM_bEnablePrevBut(false);
					}
				}
							
			}
		}else if(objStatus.getM_iMainCode()==18){//records not found(show messsage)
			m_bError=true;
			setM_strMsgType("information");
			m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "wdgen");
			m_bEnableNextBut=false;
			m_bEnablePrevBut=false;
		}else if(objStatus.getM_iMainCode()==11){
			m_bError=true;
			setM_strMsgType("error");
			m_strErrorMsg=objStatus.getM_strSubject();
			m_bEnableNextBut=false;
			m_bEnablePrevBut=false;
		}else{//error
			m_bError=true;
			setM_strMsgType("error");
			m_strErrorMsg=objStatus.getM_strErrorMsg();
			m_bEnableNextBut=false;
			m_bEnablePrevBut=false;
		}
	}
	
	/**
	 * Failures are only logged here; m_bError and the message are not set, so the page keeps
	 * whatever the last successful parse left.
	 */
	public String NextBatch(){
		try{
			m_iAction=2;
			FetchGroupList();
		} catch(Exception exp){
			WDUtility.printErr(exp.getMessage(),exp);
		}
		return "";
	}
	
	/**
	 * Depends on the first cursor left by the last parse; with empty cursors it sends blank
	 * LastValue and LastIndex.
	 */
	public String PrevBatch(){
		try{
			m_iAction=3;
			FetchGroupList();
		} catch(Exception exp){
			WDUtility.printErr(exp.getMessage(),exp);
		}
		return "";
	}
	
	/**
	 * Clears the cursors and restarts at the first batch, so paging begins again inside the
	 * filtered results.
	 */
	public String Search(){
		try{
			m_bError=false;
			m_strErrorMsg="";
			setM_strMsgType("");
			m_iAction=1;
			m_strFirstFieldName="";
			m_strFirstFieldIndex="";
			m_strLastFieldName="";
			m_strLastFieldIndex="";
			m_bSearch=true;
			FetchGroupList();
		}catch(Exception exp){
			WDUtility.printErr(exp.getMessage(),exp);
		}
		return "";
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	public ArrayList<WDGroupInfo> getM_arrGroupInfo() {
		return m_arrGroupInfo;
	}
	public void setM_arrGroupInfo(ArrayList<WDGroupInfo> m_arrGroupInfo) {
		this.m_arrGroupInfo = m_arrGroupInfo;
	}
	public boolean isM_bEnablePrevBut() {
		return m_bEnablePrevBut;
	}
	public void setM_bEnablePrevBut(boolean m_bEnablePrevBut) {
		this.m_bEnablePrevBut = m_bEnablePrevBut;
	}
	public boolean isM_bEnableNextBut() {
		return m_bEnableNextBut;
	}
	public void setM_bEnableNextBut(boolean m_bEnableNextBut) {
		this.m_bEnableNextBut = m_bEnableNextBut;
	}
	public int getM_iAction() {
		return m_iAction;
	}
	public void setM_iAction(int m_iAction) {
		this.m_iAction = m_iAction;
	}

	public String getM_strFirstFieldName() {
		return m_strFirstFieldName;
	}

	public void setM_strFirstFieldName(String m_strFirstFieldName) {
		this.m_strFirstFieldName = m_strFirstFieldName;
	}

	public String getM_strFirstFieldIndex() {
		return m_strFirstFieldIndex;
	}

	public void setM_strFirstFieldIndex(String m_strFirstFieldIndex) {
		this.m_strFirstFieldIndex = m_strFirstFieldIndex;
	}

	public String getM_strLastFieldName() {
		return m_strLastFieldName;
	}

	public void setM_strLastFieldName(String m_strLastFieldName) {
		this.m_strLastFieldName = m_strLastFieldName;
	}

	public String getM_strLastFieldIndex() {
		return m_strLastFieldIndex;
	}

	public void setM_strLastFieldIndex(String m_strLastFieldIndex) {
		this.m_strLastFieldIndex = m_strLastFieldIndex;
	}

	public String getM_strSearchPrefix() {
		return m_strSearchPrefix;
	}

	public void setM_strSearchPrefix(String m_strSearchPrefix) {
		this.m_strSearchPrefix = m_strSearchPrefix;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}



	public boolean isM_bDescending() {
		return m_bDescending;
	}



	public void setM_bDescending(boolean m_bDescending) {
		this.m_bDescending = m_bDescending;
	}



	public boolean isM_bSearch() {
		return m_bSearch;
	}



	public void setM_bSearch(boolean m_bSearch) {
		this.m_bSearch = m_bSearch;
	}



	public String getM_strAllGroupFlag() {
		return m_strAllGroupFlag;
	}



	public void setM_strAllGroupFlag(String m_strAllGroupFlag) {
		this.m_strAllGroupFlag = m_strAllGroupFlag;
	}



	public String getM_strMsgType() {
		return m_strMsgType;
	}



	public void setM_strMsgType(String m_strMsgType) {
		this.m_strMsgType = m_strMsgType;
	}



	public String getM_strDefaultSearchPrefix() {
		// Reloaded from the "wdgen" resource on every read, so a value given through the setter is
		// replaced the next time the page reads it.
		m_strDefaultSearchPrefix = WDUtility.GetRSBMessage("SEARCH_GROUP","wdgen");
		return m_strDefaultSearchPrefix;
	}



	public void setM_strDefaultSearchPrefix(String m_strDefaultSearchPrefix) {
		this.m_strDefaultSearchPrefix = m_strDefaultSearchPrefix;
	}
}
