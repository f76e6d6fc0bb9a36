/*
 * Backs a JSF page that lists authorization requests fetched from a workflow server one page at a
 * time, and sends a completion call for the requests a user ticks. WFGetAuthorizationList builds
 * the list request XML, sends it through WFCallBroker and hands the reply to a XOM-based parser.
 * The parser fills m_vectAuthorizationList, the page boundary fields and the Next/Previous flags.
 * next() and previous() send those boundaries back, so each fetch depends on the state the
 * previous fetch left. Checkbox listeners collect rows into listAuthOpeartions, which
 * WDCompleteAuthorization turns into the completion request and then clears; the action-label map
 * must be filled by a page-load getter before parsing, because row descriptions and action details
 * are looked up in it.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

/**
 * View-scoped, so the list, paging boundaries and ticked rows persist across postbacks of the same
 * view and are dropped when the view changes.
 */
@ManagedBean
@ViewScoped
public class WDQueueProcessAuth extends WDBaseBean implements Serializable 
{
	/**
	 * Zero until the first page-load getter runs. Both getM_InitAuth and getM_initAuthWithDetail
	 * test it and set it to 1, so only the first of them to run in a view does its one-time setup.
	 */
	private int 						m_iPageLoadFlag 			= 0;
	/**
	 * Tab 1 fetches requests with Status "P" and tab 2 with Status "R". Any other value makes
	 * every fetch method here send nothing.
	 */
	private int 						m_iSelectedTab 				= 1;
	/**
	 * Keys are an ActionID concatenated with its AssociationType, and values are display labels.
	 * The map stays empty until setM_hmActionMapping is called with this same map.
	 */
	private HashMap 					m_hmActionMapping;
	
	/**
	 * Returned by getM_InitAuth, which a page reads only to trigger the first load.
	 */
	private String 						m_InitAuth 					= "";		//1st page load
	/**
	 * When "Y", the parser stores each action in its row's action vector and builds its detail
	 * text. It is also sent to the server as DataFlag, and both page-load getters set it to "Y".
	 */
	private String 						m_strDataFlag 				= "N";
	/**
	 * Sent only on a first-page fetch (m_iAction 0). Next and previous fetches force "A" and "D".
	 */
	private String 						m_strSortOrder 				= "A";
	private ArrayList 					m_arrAuthorizationList;
	private String 						m_initAuthWithDetail 		= "";	//authID & SelTab passed from browser
	/**
	 * Actions of the first row returned by a detail load.
	 */
	private Vector 						m_vectActionList 			= new Vector();
	/**
	 * Paging mode for the next fetch: 0 for the first page, 1 set by next(), 2 set by previous().
	 * It chooses the BatchInfo fields and which paging buttons are enabled after the parse.
	 */
	private int 						m_iAction 					= 0;
	private boolean 					m_bError 					= false;
	/**
	 * Set by the request builder, true only when m_iAction is 2, and read by the parser to reverse
	 * the page. It must therefore be computed in the same fetch that parses the reply.
	 */
	private boolean 					m_bDescending 				= false;
	/**
	 * ActionDateTime and AuthorizationID of the first and last displayed rows. next() sends the
	 * last pair and previous() sends the first pair.
	 */
	private String 						m_strFirstField;
	private String 						m_strLastField;
	private String 						m_strFirstFieldIndex;
	private String 						m_strLastFieldIndex;
	private Vector 						m_vectAuthorizationList;
	/**
	 * Recomputed after each successful parse by comparing TotalCount with the number of rows
	 * returned.
	 */
	private boolean 					m_bEnableNextButton 		= false;
	private boolean 					m_bEnablePreviousButton 	= false;
	private String 						m_strErrorMessage 			= "";
	private boolean 					m_bBatching					= true;
	/**
	 * Number of rows requested per fetch, chosen once on the first load.
	 */
	private String 						m_strBatchSize				= "";
	private String 						m_strComments;
	private String 						m_strAuthorizationIDList = ""; 
	private String 						m_strSelectedOperation 		= "";
	private String 						m_strOperation 				= "";
	/**
	 * Select-all checkbox state. disable_AllCheckBox clears it when any displayed row is
	 * unselected.
	 */
	private boolean                     m_bAllCheckbox				= false;
	private String                      m_strExtFunction			= "";
	private String 						m_strInputXml 				= "";
	private String 						m_strOutputXml 				= "";
	private boolean 					m_bInformatoryMsg 			= false;

	/**
	 * Set once a completion reply has been parsed, so the page shows the per-row outcome list.
	 * populateList and clear reset it.
	 */
	private boolean 					m_bFailedSuccesMsg			= false;
	/**
	 * Selected rows after a completion call, each carrying "Success" or "Failed" as its approval
	 * status.
	 */
	private Vector 						m_vectFailedOrSuccessList;
	/**
	 * Rows ticked by the user, in tick order and without repeats. This list, not the rows'
	 * selection flags, supplies the Authorization entries of the completion request.
	 */
	private ArrayList<WDAuthorization_Base> listAuthOpeartions = new ArrayList <WDAuthorization_Base>();
		  
	public WDQueueProcessAuth()
	{
		m_hmActionMapping = new HashMap();
	}

	/**
	 * Acts as a page-load hook. Reading this property stores a non-empty CallBack request
	 * parameter and forces DataFlag to "Y". On the first read in a view it also resets state,
	 * fills the action labels, picks the batch size and fetches the first page of the selected
	 * tab.
	 */
	public String getM_InitAuth()
	{
		FacesContext   context = FacesContext.getCurrentInstance();
		
		HttpServletRequest request = null;
		request = (HttpServletRequest)context.getExternalContext().getRequest();
		m_strDataFlag = "Y";
		if (request.getParameter("CallBack") != null && !request.getParameter("CallBack").equalsIgnoreCase(""))
		{
			setM_strExtFunction((String)request.getParameter("CallBack"));
		}
		if(getM_iPageLoadFlag() == 0)
		{
			clear();
			// Passes the bean's own map, so the labels land in the field, because the setter
			// writes into its argument.
			setM_hmActionMapping(getM_hmActionMapping());
			// Batch size precedence is a non-empty preference value, then a non-empty session
			// value, then "10".
			if((getWDSession().getM_objPreferences() != null) && !(getWDSession().getM_objPreferences().getBatchSize().equalsIgnoreCase("")))
			{	
				m_strBatchSize = getWDSession().getM_objPreferences().getBatchSize();
			}
			else if(!(getWDSession().getM_strBatchsize().equalsIgnoreCase("")))
			{
				m_strBatchSize = getWDSession().getM_strBatchsize();
			}
			else
			{
				m_strBatchSize = "10";
			}
			// Set before the fetch, so later reads in this view skip the load even when the fetch
			// fails.
			setM_iPageLoadFlag(1);
			if(getM_iSelectedTab() == 1)
			{
				WFGetAuthorizationList("P","");
			}
			else if(getM_iSelectedTab() == 2)
			{
				WFGetAuthorizationList("R","");
			}
		}
		return m_InitAuth;
	}
	
	/**
	 * Loads one authorization for a detail view from the AuthorizationID and SelectedTab request
	 * parameters. Both must be non-empty, and SelectedTab must parse as an integer or parseInt
	 * throws.
	 */
	public String getM_initAuthWithDetail()
	{
		FacesContext   context = FacesContext.getCurrentInstance();
		
		HttpServletRequest request = null;
		request = (HttpServletRequest)context.getExternalContext().getRequest();
		
		if(m_iPageLoadFlag == 0)
		{
			// Fills the action-label map on first use in this view. Unlike getM_InitAuth, it does
			// no first-page fetch and no batch-size setup.
			setM_hmActionMapping(m_hmActionMapping);
			m_iPageLoadFlag = 1;
		}
		if (request.getParameter("AuthorizationID") != null && request.getParameter("AuthorizationID").length() > 0 &&
				request.getParameter("SelectedTab") != null && request.getParameter("SelectedTab").length() > 0)
		{
			String AuthId = (String)request.getParameter("AuthorizationID");
			m_iSelectedTab = Integer.parseInt((String)request.getParameter("SelectedTab"));
			// "Y" makes the parser store each action and its detail text on the row, which the
			// detail view reads below.
			setM_strDataFlag("Y");
			if(m_iSelectedTab == 1)
				WFGetAuthorizationList("P",AuthId);
			else if(m_iSelectedTab == 2)
				WFGetAuthorizationList("R",AuthId);
			
			// Only the first returned row supplies the action list. With no rows, m_vectActionList
			// keeps its earlier value.
			if(m_vectAuthorizationList.size() > 0)
			{
				WDAuthorization_Base objWFAuthAction_Base = (WDAuthorization_Base)m_vectAuthorizationList.get(0);
				m_vectActionList = objWFAuthAction_Base.getM_vectActions();
			}
		}
		return m_initAuthWithDetail;
	}
	
	/**
	 * Fetches one page for the given status, narrowed to one AuthorizationID when that argument is
	 * non-empty. A transport or server exception, including a non-numeric port, sets the error
	 * flag and message and returns before parsing, so the list keeps its previous contents. A
	 * malformed reply throws from XOM after the parser has already replaced the list with an empty
	 * one.
	 */
	public void WFGetAuthorizationList(String strStatus, String strAuthorizationID)
	{
		String strInputXml = "";
		String strOutputXml = "";
		strInputXml = generateXML_WFGetAuthorizationList(strStatus, strAuthorizationID);
		try
		{
			strOutputXml = WFCallBroker.execute(strInputXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));
		}
		catch(WFException ex)
		{
			m_bError = true;
			m_strErrorMessage = ex.getDescription();
			return;
		}
		catch(Exception e)
		{
			m_bError = true;
			m_strErrorMessage = e.getMessage();
			return;
		}
		try
		{
			parseXML_WDGetAuthorizationList(strOutputXml);
		}
		catch(IOException ex)
		{
			m_bError = true;
			m_strErrorMessage = ex.getMessage();
			return;
		}
		catch(ParsingException ex)
		{
			m_bError = true;
			m_strErrorMessage = ex.getMessage();
			return;
		}
	}
	
	/**
	 * Builds the WFGetAuthorizationList request. Besides returning the XML, it sets m_bDescending,
	 * which the parser reads afterwards.
	 */
	protected String generateXML_WFGetAuthorizationList(String strStatus, String strAuthorizationID)
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetAuthorizationList","Input");
		wfInputXml.appendTagAndValue("EngineName", getCabinetName());
		wfInputXml.appendTagAndValue("SessionID", getWDSession().getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("Status", strStatus);
		wfInputXml.appendTagAndValue("Privileges", "1111111111000000");
		wfInputXml.appendTagAndValue("RightFlag", WDUtility.GetRightString());
		wfInputXml.appendTagAndValue("AuthorizationID", strAuthorizationID);
		wfInputXml.appendTagAndValue("DataFlag", m_strDataFlag);
		// Mode 1 sends SortOrder "A" with the last displayed row's ActionDateTime and ID. Mode 2
		// sends "D" with the first displayed row's pair. Any other mode sends the configured sort
		// order with empty LastIndex and LastValue.
		wfInputXml.appendTagStart("BatchInfo");
		if (m_iAction == 1)
		{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", "A");
			wfInputXml.appendTagAndValue("LastValue", getM_strLastField());
			wfInputXml.appendTagAndValue("LastAuthorizationID", getM_strLastFieldIndex());
		}
		else if (m_iAction == 2)
		{
			m_bDescending = true;
			wfInputXml.appendTagAndValue("SortOrder", "D");
			wfInputXml.appendTagAndValue("LastValue", getM_strFirstField());
			wfInputXml.appendTagAndValue("LastAuthorizationID", getM_strFirstFieldIndex());
		}
		else
		{
			m_bDescending = false;
			wfInputXml.appendTagAndValue("SortOrder", m_strSortOrder);
			wfInputXml.appendTagAndValue("LastIndex", "");
			wfInputXml.appendTagAndValue("LastValue", "");
		}
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch", m_strBatchSize);
		wfInputXml.appendTagEnd("BatchInfo");
		wfInputXml.appendEndCallName("WFGetAuthorizationList","Input");
		return wfInputXml.toString();
	}
	
	/**
	 * Parses the list reply. Error flags and the displayed list are reset first, so any outcome
	 * other than a parsed page leaves an empty list. The WDCallStatus main code picks the branch:
	 * 0 builds rows, 18 gives an informatory no-more-records message, and 11 or any other code
	 * reports the reply subject as an error. Every non-zero code turns off both paging buttons.
	 */
	private void parseXML_WDGetAuthorizationList(String strOutputXml) throws ParsingException, IOException
	{
		m_bError = false;
		m_bInformatoryMsg = false;
		m_strErrorMessage = "";
		
		Vector objTemp = new Vector();
		setM_vectAuthorizationList(new Vector());
		Builder build = new Builder();
		Document doc = build.build(new StringReader(strOutputXml));
		Element root = doc.getRootElement();
		Element totalCount;
		Element authorizationListElement = null;
		Elements authorization = null;
		Element actionsElement = null;
		Elements action = null;
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutputXml);
		WDAuthorization_Base.WFAuthAction_Base objWFAuthAction_Base = null;
		m_arrAuthorizationList = new ArrayList();
		WDAuthorization_Base objAuthorization_Base = null;
		int iCount = 0;
		int iTotalCount = 0;
		// When the reply has Authorizations but no TotalCount, getValue on the missing element
		// throws. When Authorizations is absent, the list stays empty and the paging flags keep
		// their earlier values.
		totalCount = root.getFirstChildElement("TotalCount");
		authorizationListElement = root.getFirstChildElement("Authorizations");
		if(objStatus.getM_iMainCode() == 0)
		{
			if (authorizationListElement != null)
			{
				iTotalCount = Integer.parseInt(totalCount.getValue());
				authorization = authorizationListElement.getChildElements("Authorization");
				iCount = authorization.size();
				for (int iLoop = 0; iLoop < iCount; iLoop++)
				{
					objAuthorization_Base = new WDAuthorization_Base();
					Hashtable htActions = new Hashtable();
					Element authorizationInfoElement = authorization.get(iLoop);

					// Each Authorization needs AuthorizationID, EntityType, EntityID,
					// ActionDateTime and MakerUserName children, or getValue throws. EntityType
					// "Q" and "P" get display labels; other types leave the display label unset.
					objAuthorization_Base.setM_strAuthorizationID(authorizationInfoElement.getFirstChildElement("AuthorizationID").getValue());
					objAuthorization_Base.setM_strEntityType(authorizationInfoElement.getFirstChildElement("EntityType").getValue());

					if("Q".equalsIgnoreCase(authorizationInfoElement.getFirstChildElement("EntityType").getValue()))
					{
						objAuthorization_Base.setM_strEntityTypeDisplay(WDUtility.GetRSBMessage("LABEL_QUEUE", "WDGEN"));
					}
					else if("P".equalsIgnoreCase(authorizationInfoElement.getFirstChildElement("EntityType").getValue()))
					{
						objAuthorization_Base.setM_strEntityTypeDisplay(WDUtility.GetRSBMessage("LABEL_PROCESSES", "WDGEN"));
					}
					
					objAuthorization_Base.setM_strEntityID(authorizationInfoElement.getFirstChildElement("EntityID").getValue());
					
					if(authorizationInfoElement.getFirstChildElement("EntityName")!= null )
					{
						// The short name keeps 7 characters plus "..." only when the name is
						// longer than 12 characters. For example, a 13-character name becomes 10
						// characters.
						objAuthorization_Base.setM_strShortNameEntityName(getShortNameTest(authorizationInfoElement.getFirstChildElement("EntityName").getValue(), 7));
						objAuthorization_Base.setM_strEntityName(authorizationInfoElement.getFirstChildElement("EntityName").getValue());
						objAuthorization_Base.setM_strOrgEntityName(authorizationInfoElement.getFirstChildElement("EntityName").getValue());
					}
					String strActionDateTime = authorizationInfoElement.getFirstChildElement("ActionDateTime").getValue();
					// The first 11 characters of ActionDateTime are converted to the session date
					// format. A value shorter than 11 characters throws here, outside the try. A
					// failed conversion only blanks the displayed date. The full value is kept
					// below as the paging boundary.
					String strAction = strActionDateTime.substring(0,11);
					try
					{
						objAuthorization_Base.setM_strActionDateTime(WDUtility.reverseDate(strAction, WDUtility.getGenRSB(), getWDSession().getM_strDateFormat()));
					}
					catch(Exception ex)
					{
						objAuthorization_Base.setM_strActionDateTime("");
					}
					objAuthorization_Base.setM_strMakerUserName(authorizationInfoElement.getFirstChildElement("MakerUserName").getValue());
					
					// A request whose maker is the logged-in user (compared ignoring case) gets
					// "*" appended to its display name and operation flag "001". Any other request
					// gets "110". The unmarked name stays in OrgEntityName for the completion
					// request.
					if (getWDSession().getM_objUserInfo().getM_strUserName().equalsIgnoreCase(objAuthorization_Base.getM_strMakerUserName()))
					{
						objAuthorization_Base.setM_strEntityName(objAuthorization_Base.getM_strEntityName() + "*");
						objAuthorization_Base.setM_strOperationFlag("001");
					}
					else
						objAuthorization_Base.setM_strOperationFlag("110");
					objAuthorization_Base.setM_strCheckerUserName(WDUtility.getValueFromTag(authorizationInfoElement, "CheckerUserName"));
					objAuthorization_Base.setM_strShortNameComments(getShortNameTest(WDUtility.getValueFromTag(authorizationInfoElement, "Comments"),25));
					objAuthorization_Base.setM_strComments(WDUtility.getValueFromTag(authorizationInfoElement, "Comments"));
					objAuthorization_Base.setM_strStatus(WDUtility.getValueFromTag(authorizationInfoElement, "Status"));
					// Only with DataFlag "Y" is each action stored on the row and given detail
					// text. Every action also enters htActions, keyed by ActionID plus
					// AssociationType, where the first action for a key wins, so repeated actions
					// add just one description sentence.
					actionsElement = authorizationInfoElement.getFirstChildElement("Actions");
					if (actionsElement != null)
					{
						action = actionsElement.getChildElements("Action");
						int iCount1 = action.size();
						for (int jLoop = 0; jLoop < iCount1; jLoop++)
						{
							objWFAuthAction_Base = new WDAuthorization_Base.WFAuthAction_Base();
							Element actionInfoElement = action.get(jLoop);
							objWFAuthAction_Base.setM_strActionID(WDUtility.getValueFromTag(actionInfoElement, "ActionID"));
							objWFAuthAction_Base.setM_strActionID(objWFAuthAction_Base.getM_strActionID().trim());
							objWFAuthAction_Base.setM_strAssociationType(WDUtility.getValueFromTag(actionInfoElement, "AssociationType"));
							objWFAuthAction_Base.setM_strProcessState(WDUtility.getValueFromTag(actionInfoElement, "ProcessState"));
							if(m_strDataFlag.equalsIgnoreCase("Y"))
							{
								objAuthorization_Base.getM_vectActions().add(objWFAuthAction_Base);
								parseXML_ActionList(actionInfoElement, objWFAuthAction_Base);
							}
							if(!htActions.containsKey(objWFAuthAction_Base.getM_strActionID()+objWFAuthAction_Base.getM_strAssociationType()))
								htActions.put(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType(), objWFAuthAction_Base);
							
						}
					}
					// Appends one label sentence per distinct action key found in the label map;
					// unmapped keys add nothing. Hashtable iteration order is unspecified, so the
					// sentence order need not follow the reply. For ActionID "21", an Enabled or
					// Disabled state label goes before the label.
					if(!htActions.isEmpty())
					{
						Iterator listIterator = htActions.values().iterator();
						
						while(listIterator.hasNext())
						{
							objWFAuthAction_Base = (WDAuthorization_Base.WFAuthAction_Base)listIterator.next();
							StringBuilder strActionDesc = new StringBuilder(""); 
							if (getM_hmActionMapping().containsKey(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType()))
							{
								if (objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("21"))
								{
									if (objWFAuthAction_Base.getM_strProcessState().equalsIgnoreCase("Enabled"))
									{
										strActionDesc.append(WDUtility.GetRSBMessage("LABEL_ENABLED", "WDGEN")).append(" ");
									}
									else if (objWFAuthAction_Base.getM_strProcessState().equalsIgnoreCase("Disabled"))
									{
										strActionDesc.append(WDUtility.GetRSBMessage("LABEL_DISABLED", "WDGEN")).append(" ");
									}
									strActionDesc.append(((String)getM_hmActionMapping().get(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType()))).append(".");
								}
								else
								{
									strActionDesc.append(((String)getM_hmActionMapping().get(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType()))).append(".");
								}
								objAuthorization_Base.setM_strActionDesc(objAuthorization_Base.getM_strActionDesc()+strActionDesc);
							}
						}
					}
					// Records the page boundaries from the raw ActionDateTime. The first row sets
					// FirstField and FirstFieldIndex, and the last row sets LastField and
					// LastFieldIndex; with a single row, both pairs come from it.
					if(iLoop == 0)
					{
						setM_strFirstFieldIndex(objAuthorization_Base.getM_strAuthorizationID());
						setM_strFirstField(strActionDateTime);
					}
					if(iLoop == iCount - 1)
					{
						setM_strLastFieldIndex(objAuthorization_Base.getM_strAuthorizationID());
						setM_strLastField(strActionDateTime);
					}
					objTemp.add(objAuthorization_Base);
				}
				// Example: previous() receives rows C, B, A. The loop recorded first=C and last=A,
				// so the list becomes A, B, C and the swap makes first=A and last=C, matching the
				// displayed order.
				if(m_bDescending)
				{
					// a previous page arrives in descending order: reverse it and swap the boundary values
					for(int iLoop = objTemp.size() - 1; iLoop >= 0; iLoop -- )
					{
						getM_vectAuthorizationList().add(objTemp.get(iLoop));
					}
					String strTemp = new String(m_strFirstField);
					m_strFirstField = m_strLastField;
					m_strLastField = strTemp;
					strTemp = new String(m_strFirstFieldIndex);
					m_strFirstFieldIndex = m_strLastFieldIndex;
					m_strLastFieldIndex = strTemp;
				}
				else
				{
					m_vectAuthorizationList = objTemp;
				}
				// Example with 10 rows returned and TotalCount 25: a first-page fetch enables Next
				// only. After next(), Previous is always on and Next depends on TotalCount. After
				// previous(), Next is always on and Previous stays on only while TotalCount
				// exceeds 10.
				m_bEnableNextButton = false;
				m_bEnablePreviousButton = false;
				if (m_iAction == 0)
				{
					if(iTotalCount > iCount)
						m_bEnableNextButton = true;
					else
						m_bEnableNextButton = false;
				}
				else if (m_iAction == 1)
				{
					m_bEnablePreviousButton = true;
					if(iTotalCount > iCount)
						m_bEnableNextButton = true;
					else
						m_bEnableNextButton = false;
				}
				else if (m_iAction == 2)
				{
					m_bEnableNextButton = true;
					if(iTotalCount > iCount)
						m_bEnablePreviousButton = true;
					else
						m_bEnablePreviousButton = false;
				}
			}
		}
		else if(objStatus.getM_iMainCode() == 11)
		{
			m_bError = true;
			m_bInformatoryMsg = false;
			m_strErrorMessage = objStatus.getM_strSubject();
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			return;
		}
		else if(objStatus.getM_iMainCode() == 18)
		{
			m_bError = false;
			m_bInformatoryMsg = true;
			setM_strErrorMessage( WDUtility.GetRSBMessage("NO_MORE_RECORDS", "WDERROR"));
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			return;
		}
		else
		{
			m_bError = true;
			m_bInformatoryMsg = false;
			m_bEnableNextButton = false;
			m_bEnablePreviousButton = false;
			m_strErrorMessage = objStatus.getM_strSubject();
		}
		
	}
	
	//call status being generated in calling method
	public String parseXML_ActionList(Element action, WDAuthorization_Base.WFAuthAction_Base objWFAuthAction_Base) throws ParsingException, ValidityException, IOException
	{
		if (m_hmActionMapping.containsKey(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType()))
		{
			objWFAuthAction_Base.setM_strActionDisplay((String)m_hmActionMapping.get(objWFAuthAction_Base.getM_strActionID() + objWFAuthAction_Base.getM_strAssociationType()));
			StringBuilder strActionValue = new StringBuilder("");
			// For ActionID "51", one phrase is added per non-empty child: Comments, cut to 20
			// characters plus "..." when longer than 25; QueueType, a letter mapped to a label,
			// where unknown letters give empty quotes; QueueFilter; OrderBy "13" or "10";
			// AllowReassignment "Y" or "N"; and FilterOption 1 to 3, where 2 and 3 also need a
			// FilterValue child.
			if (objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("51"))
			{
				if (action.getFirstChildElement("Comments") != null && action.getFirstChildElement("Comments").getValue().length() > 0)
				{
					strActionValue.append(WDUtility.GetRSBMessage("COMMENT_CHANGED_TO", "WDGEN")).append(" '").append(getShortNameTest((action.getFirstChildElement("Comments").getValue()),20)).append("' ");
				}
				if (action.getFirstChildElement("QueueType") != null && action.getFirstChildElement("QueueType").getValue().length() > 0)
				{
					strActionValue.append(WDUtility.GetRSBMessage("QUEUE_CHANGED_TO", "WDGEN")).append(" '");
					String strQueueType = action.getFirstChildElement("QueueType").getValue();
					if (strQueueType.equalsIgnoreCase("S"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_PERMANENT", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("D"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_DYNAMIC", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("I"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_INTRODUCTION", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("U"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_USER_QUEUE", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("F"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_FIFO", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("N"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_NOASSIGNMENT", "WDGEN"));
					}
					else if (strQueueType.equalsIgnoreCase("T"))
					{
						strActionValue.append(WDUtility.GetRSBMessage("QUEUE_TYPE_SEARCH", "WDGEN"));
					}
					
					strActionValue.append("' ");
				}
				if (action.getFirstChildElement("QueueFilter") != null && action.getFirstChildElement("QueueFilter").getValue().length() > 0)
				{
					strActionValue.append(" '" + WDUtility.GetRSBMessage("FILTER_SET_TO", "WDGEN")).append(" '").append(action.getFirstChildElement("QueueFilter").getValue()).append("' ");
				}
				if (action.getFirstChildElement("OrderBy") != null && action.getFirstChildElement("OrderBy").getValue().length() > 0)
				{
					if (action.getFirstChildElement("OrderBy").getValue().equalsIgnoreCase("13"))
						strActionValue.append(" '" + WDUtility.GetRSBMessage("FETCH_ORDER_INTRODUCTION_DATE_TIME", "WDGEN")).append("' ");
					else if (action.getFirstChildElement("OrderBy").getValue().equalsIgnoreCase("10"))
						strActionValue.append(" '" + WDUtility.GetRSBMessage("FETCH_ORDER_ENTRY_DATE_TIME", "WDGEN")).append("' ");
				}
				if (action.getFirstChildElement("AllowReassignment") != null && action.getFirstChildElement("AllowReassignment").getValue().length() > 0)
				{
					if (action.getFirstChildElement("AllowReassignment").getValue().equalsIgnoreCase("Y"))
						strActionValue.append(WDUtility.GetRSBMessage("ALLOW_REASSIGNMENT", "WDGEN"));
					else if (action.getFirstChildElement("AllowReassignment").getValue().equalsIgnoreCase("N"))
						strActionValue.append(WDUtility.GetRSBMessage("DONNOT_ALLOW_REASSIGNMENT", "WDGEN"));
				}
				if (action.getFirstChildElement("FilterOption") != null && action.getFirstChildElement("FilterOption").getValue().length() > 0)
				{
					String filterOption = action.getFirstChildElement("FilterOption").getValue();
					if (filterOption.equalsIgnoreCase("1"))
					{
						strActionValue.append(",\r\n").append(WDUtility.GetRSBMessage("SHOW_WORKITEM", "WDGEN"));
					}
					else if (filterOption.equalsIgnoreCase("2"))
					{
						strActionValue.append(",\r\n").append(WDUtility.GetRSBMessage("SHOW_WORKITEMS_LOGGED_IN_INDEX", "WDGEN")).append(action.getFirstChildElement("FilterValue").getValue());
					}
					else if (filterOption.equalsIgnoreCase("3"))
					{
						strActionValue.append(",\r\n").append(WDUtility.GetRSBMessage("SHOW_WORKITEMS_LOGGED_IN_INDEX_NOT_EQUL_TO", "WDGEN")).append(action.getFirstChildElement("FilterValue").getValue());
					}
				}
			}
			
			else if (objWFAuthAction_Base.getM_strActionID() != null && (objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("60") || objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("61") ))
			{
				// For "60" and "61", a non-empty QueryFilter replaces the builder rather than
				// appending to it.
				if (action.getFirstChildElement("QueryFilter") != null && action.getFirstChildElement("QueryFilter").getValue().length() > 0)
				{
					strActionValue = new StringBuilder(" " + WDUtility.GetRSBMessage("FILTER", "WDGEN") + WDUtility.GetRSBMessage("COLON", "WDGEN") + " " + action.getFirstChildElement("QueryFilter").getValue());
					
				}
			}
			else if (objWFAuthAction_Base.getM_strActionID() != null && objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("21"))
			{
				// Action "21" needs VersionNo and ProcessState children, or getValue throws.
				strActionValue.append(WDUtility.GetRSBMessage("VERSION_NO_COLON", "WDGEN")).append(action.getFirstChildElement("VersionNo").getValue() + " " + action.getFirstChildElement("ProcessState").getValue());
			}
			else if (objWFAuthAction_Base.getM_strActionID() != null && (objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("62") ||  objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("63") ))
			{
				// Actions "62" and "63" need an ActivityName child.
				strActionValue = new StringBuilder(action.getFirstChildElement("ActivityName").getValue());
			}
			else if (objWFAuthAction_Base.getM_strActionID() != null && objWFAuthAction_Base.getM_strActionID().equalsIgnoreCase("77"))
			{
				if (action.getFirstChildElement("QueryFilter") != null && action.getFirstChildElement("QueryFilter").getValue().length() > 0)
				{
					strActionValue.append("").append(WDUtility.GetRSBMessage("COLON", "WDGEN")).append(" ").append(action.getFirstChildElement("QueryFilter").getValue());
				}
			}
			// A UserName child, when present, is put in front of whatever detail text was built,
			// joined by a space; when no other part matched, the text is the user name and a
			// trailing space.
			if(action.getFirstChildElement("UserName") != null)
			{
				strActionValue = new StringBuilder(action.getFirstChildElement("UserName").getValue() + " " + strActionValue);
			}
			objWFAuthAction_Base.setM_strActionValue(strActionValue.toString());
		}
		return "";
	}
	
	/**
	 * Sends the completion call for the rows in listAuthOpeartions and parses the reply into
	 * per-row outcomes. Any exception, including a failed broker call or a non-numeric port, sets
	 * the error message. listAuthOpeartions is cleared afterwards in every case, so rows must be
	 * ticked again before another call.
	 */
	public void WDCompleteAuthorization(String strOperation, String strAuthorizationIDs)
	{
		try
		{
			m_bError = false;
			m_strErrorMessage = "";
			m_bDescending = false;
			String inXml = generateXML_WDCompleteAuthorization(strOperation, strAuthorizationIDs);
			String strOutputXml = WFCallBroker.execute(inXml, getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()));

			parseXML_WFCompleteAuthorization(strOutputXml);
			
			// Input and output XML are stored only when the call and the parse return without
			// exception.
			setM_strInputXml(inXml);
			// The regex "\\n" removes newline characters before the reply is stored for display.
			strOutputXml = strOutputXml.replaceAll("\\n","");
			setM_strOutputXml(strOutputXml);
		}
		catch(Exception e)
		{
			setM_bError(true);
			setM_strErrorMessage(e.getMessage());
		}
		listAuthOpeartions.clear();
	}
	
	/**
	 * With main code 0 and no FailedAuthorization entries, every selected row is marked "Success".
	 * When there are failures, the first failed entry's MainCode picks the message: "830" and
	 * "607" have their own texts, and any other code gives a generic partial-failure text. Every
	 * row flagged isM_bConfNameSelected then goes into the outcome list. A non-zero main code only
	 * sets the error from the status.
	 */
	private WDCallStatus parseXML_WFCompleteAuthorization(String outXml)
	{
		setM_vectFailedOrSuccessList(new Vector());
		m_bFailedSuccesMsg = true;
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(outXml);
		if (objStatus.getM_iMainCode() == 0 )
		{
			WDParser parser = new WDParser(outXml);
			WDParser subParser;
			String strSubXml;
			String mainCode;
			String authorizationID;
			String failedDes;
			String comments;
			String subject;
			WDAuthorization_Base objAuthorization_Base = null;
			int iFailedListCount = parser.GetNoOfFields("FailedAuthorization", 0, outXml.length());
		
			if(iFailedListCount > 0)
			{
				m_bError = true;
				try
				{
					strSubXml = parser.GetFirstValueOf("FailedAuthorization", 0);
					subParser = new WDParser(strSubXml);
					mainCode = subParser.GetStringValueOf("MainCode","",true);
					
					if(mainCode.equals("830"))
					{
						m_strErrorMessage = WDUtility.GetRSBMessage("NO_RIGHTS_ON_CURRENT_OBJECT", "WDGEN");
					}
					else if(mainCode.equals("607"))
					{
						m_strErrorMessage = WDUtility.GetRSBMessage("Authorization_ID_INVALID", "WDGEN");
					}
					else
					{
						m_strErrorMessage = WDUtility.GetRSBMessage("SOME_OF_THE_REQUESTS_HAVE_BEEN_FAILED", "WDGEN");
					}
					// For each failed entry, the status comment joins Subject and Description as
					// "S: D", or uses whichever one is non-empty. Selected rows with the failed ID
					// become "Failed". Other selected rows become "Success" only while their
					// status is still empty, so a row marked "Success" on an earlier pass is
					// overwritten if a later failed entry names it.
					for (int iCount=0 ; iCount < iFailedListCount ; iCount++)
					{
						if(iCount == 0)
							strSubXml = parser.GetFirstValueOf("FailedAuthorization", 0);
						else
							strSubXml = parser.GetNextValueOf("FailedAuthorization");
						subParser = new WDParser(strSubXml);
						authorizationID = subParser.GetStringValueOf("AuthorizationID","",true);
						failedDes = subParser.GetStringValueOf("Description","",true);
		
						subject = subParser.GetStringValueOf("Subject","",true);
		
						comments = "";
		
						if(subject != null && !"".equals(subject))
						{
							comments = subject;
						}
		
						if("".equals(comments))
						{
							if (failedDes != null && !"".equals(failedDes))
							{
								comments = failedDes;
							}
						}
						else if (failedDes != null && !"".equals(failedDes))
						{
							comments = comments + ": " + failedDes;	
						}
		
						failedDes = getShortNameTest(failedDes, 6);
						
						for(int jLoop=0;jLoop<getM_vectAuthorizationList().size();jLoop++)
						{
							objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(jLoop);
							if(objAuthorization_Base.isM_bConfNameSelected() )
							{
								if(objAuthorization_Base.getM_strAuthorizationID().equalsIgnoreCase(authorizationID))
								{
									objAuthorization_Base.setM_strApprovalStatus("Failed");
									objAuthorization_Base.setM_strStatusComments(comments);
								}
								else
								{
									if(objAuthorization_Base.getM_strApprovalStatus().length() == 0 && !("Failed".equals(objAuthorization_Base.getM_strApprovalStatus())))
										objAuthorization_Base.setM_strApprovalStatus("Success");
								}
							}
						}
					}
				}
				catch(Exception e)
				{
					// Any exception while walking the failed entries replaces the message with the
					// generic one. Rows not reached yet keep their earlier status.
					m_strErrorMessage = WDUtility.GetRSBMessage("SOME_OF_THE_REQUESTS_HAVE_BEEN_FAILED", "WDGEN");
				}
			}
			
			// Only selected rows are collected. Their status is forced to "Success" here only when
			// there were no failed entries; otherwise the statuses set above stand.
			for(int iLoop=0;iLoop<getM_vectAuthorizationList().size();iLoop++)
			{
				objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(iLoop);
				if(objAuthorization_Base.isM_bConfNameSelected() )
				{
					if(iFailedListCount == 0)
					{
						objAuthorization_Base.setM_strApprovalStatus("Success");
					}
					getM_vectFailedOrSuccessList().add(objAuthorization_Base);
				}
			}
		}
		else
		{
			m_bError = true;
			m_strErrorMessage = objStatus.getM_strErrorMsg();
		}
		return objStatus;
	}
	
	/**
	 * Builds WFCompleteAuthorization with the operation, the shared comments and one Authorization
	 * element per entry in listAuthOpeartions. Each entry carries the unmarked entity name. An
	 * empty list yields an empty Authorizations element.
	 */
	protected String generateXML_WDCompleteAuthorization(String strOperation, String strAuthorizationIDs)
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFCompleteAuthorization", "Input");
		wfInputXml.appendTagAndValue("EngineName", getWDSession().getM_objCabinetInfo().getM_strCabinetName()); 
		wfInputXml.appendTagAndValue("SessionID", getWDSession().getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag", getWDSession().getM_strRightFlag());
		wfInputXml.appendTagAndValue("Operation", strOperation);
		wfInputXml.appendTagAndValue("Comments", getM_strComments());
		wfInputXml.appendTagStart("Authorizations");
		WDAuthorization_Base objAuthorization_Base = null;
		if(listAuthOpeartions != null && listAuthOpeartions.size() > 0)
		{
			for(int iCount = 0; iCount < listAuthOpeartions.size() ; iCount++)
			{
				objAuthorization_Base = (WDAuthorization_Base)listAuthOpeartions.get(iCount);
				wfInputXml.appendTagStart("Authorization");
				wfInputXml.appendTagAndValue("AuthorizationID", objAuthorization_Base.getM_strAuthorizationID());
				wfInputXml.appendTagAndValue("EntityType", objAuthorization_Base.getM_strEntityType());	
				wfInputXml.appendTagAndValue("EntityID", objAuthorization_Base.getM_strEntityID());
				wfInputXml.appendTagAndValue("EntityName", objAuthorization_Base.getM_strOrgEntityName());
				wfInputXml.appendTagEnd("Authorization");
			}
		}
		wfInputXml.appendTagEnd("Authorizations");
		wfInputXml.appendEndCallName("WFCompleteAuthorization", "Input");
		return wfInputXml.toString();
	}
	
	/**
	 * Completes the rows in listAuthOpeartions with the operation bound to m_strSelectedOperation.
	 */
	public String authAction()
	{
		WDCompleteAuthorization(getM_strSelectedOperation(), m_strAuthorizationIDList);
		return "";
	}
	
	/**
	 * Refetches the first page of the current tab and hides the outcome list. Boundaries are not
	 * cleared, but a first-page request does not send them.
	 */
	public String populateList()
	{
		m_bFailedSuccesMsg = false;
		m_iAction = 0;
		if(getM_iSelectedTab() == 1)
		{
			WFGetAuthorizationList("P","");
		}
		else if(getM_iSelectedTab() == 2)
		{
			WFGetAuthorizationList("R","");
		}
		return "";
	}
	
	public String submit()
	{
		return "";
	}
	
	/**
	 * Mode 2 makes the builder send the first displayed row's boundary in descending order.
	 * Exceptions are only logged, so nothing new is shown to the user for them.
	 */
	public String previous()
	{
		try
		{
			m_iAction = 2;
			if(getM_iSelectedTab() == 1)
			{	
				WFGetAuthorizationList("P","");
			}
			else if(getM_iSelectedTab() == 2)
			{
				WFGetAuthorizationList("R","");
			}
		}
		catch(Exception e)
		{
			WDUtility.printErr((String)e.getMessage(),e);
		}
		return "";
	}
	
	/**
	 * Mode 1 makes the builder send the last displayed row's boundary in ascending order,
	 * continuing from the current page.
	 */
	public String next()
	{
		try
		{
			m_iAction = 1;
			if(getM_iSelectedTab() == 1)
			{
				WFGetAuthorizationList("P","");
			}
			else if(getM_iSelectedTab() == 2)
			{
				WFGetAuthorizationList("R","");
			}
		}catch(Exception e)
		{
			WDUtility.printErr((String)e.getMessage(),e);
		}
		return "";
	}
	/**
	 * Clears the select-all flag when at least one displayed row is unselected. It never sets the
	 * flag to true, and it needs a loaded list.
	 */
	public String disable_AllCheckBox()
	{
		for(int iCount = 0; iCount < m_vectAuthorizationList.size(); iCount++)
		{
			WDAuthorization_Base objWDAuthorization_Base = (WDAuthorization_Base)m_vectAuthorizationList.get(iCount);
			if(!objWDAuthorization_Base.isM_bConfNameSelected())
			{
				setM_bAllCheckbox(false);
				break;
			}
		}
		return "";
	}
	/**
	 * Returns paging to the first-page mode and clears the boundaries without fetching. A later
	 * populateList or tab switch does the fetch.
	 */
	public String searchonfilter()
	{
		try
		{
			m_iAction = 0;
			m_strFirstField = "";
			m_strLastField = "";
			m_strFirstFieldIndex = "";
			m_strLastFieldIndex = "";
		}
		catch(Exception e)
		{
			WDUtility.printErr((String)e.getMessage(),e);
		}
		return "";
	}
	/**
	 * Switching tabs clears errors, boundaries, the select-all flag and paging state before
	 * fetching the first page for that tab's status. listAuthOpeartions is not cleared here.
	 */
	public void renderActionPendingTab() 
	{
		m_iSelectedTab = 1;
		clear();
		WFGetAuthorizationList("P","");
	}
	public String renderActionRejectedTab() 
	{
		m_iSelectedTab = 2;
		clear();
		WFGetAuthorizationList("R","");
		return "";
	}
	public void clear()
	{
		m_bError = false;
		m_strFirstField = "";
		m_strLastField = "";
		m_strFirstFieldIndex = "";
		m_strLastFieldIndex = "";
		m_bAllCheckbox = false;
		m_bEnableNextButton = false;
		m_bEnablePreviousButton = false;
		m_bError = false;
		m_strErrorMessage = "";
		m_bInformatoryMsg = false;
		m_bDescending = false;
		m_iAction = 0;
		m_bFailedSuccesMsg = false;
	}

	/**
	 * Returns Name unchanged unless it is longer than size+5 characters, in which case it returns
	 * the first size characters plus "...". For example, size 6 and a 12-character value give 9
	 * characters. Name must not be null.
	 */
	public String getShortNameTest(String Name, int size)
	{
		if(Name.length()>size+5) 
		{
			String tempName= Name.substring(0,size);
			String Name1=tempName+"...";
			return Name1;
		}
		else 
			return Name;
	}
	public int  getM_iPageLoadFlag() {
		return m_iPageLoadFlag;
	}

	public void setM_iPageLoadFlag(int m_iPageLoadFlag) {
		this.m_iPageLoadFlag = m_iPageLoadFlag;
	}

	public int getM_iSelectedTab() {
		return m_iSelectedTab;
	}

	public void setM_iSelectedTab(int m_iSelectedTab) {
		this.m_iSelectedTab = m_iSelectedTab;
	}
	
	public HashMap getM_hmActionMapping() {
		return m_hmActionMapping;
	}

	/**
	 * The argument shadows the field, so labels are written into whichever map is passed; callers
	 * here pass this bean's own map. Keys match ActionID plus AssociationType, so ActionID "60"
	 * with AssociationType "0" matches "600". Running it again only overwrites the same keys.
	 */
	public void setM_hmActionMapping(HashMap m_hmActionMapping) {
		m_hmActionMapping.put("21", WDUtility.GetRSBMessage("THE_PROCESS", "WDGEN"));
		m_hmActionMapping.put("50", WDUtility.GetRSBMessage("ADDED_QUEUE", "WDGEN"));
		m_hmActionMapping.put("51", WDUtility.GetRSBMessage("CHANGED_QUEUE", "WDGEN"));
		m_hmActionMapping.put("52", WDUtility.GetRSBMessage("DELETED_QUEUE", "WDGEN"));
		m_hmActionMapping.put("600",WDUtility.GetRSBMessage("USERS_ADDED", "WDGEN"));
		m_hmActionMapping.put("601",WDUtility.GetRSBMessage("GROUPS_ADDED", "WDGEN"));
		m_hmActionMapping.put("610",WDUtility.GetRSBMessage("USERS_DELETED", "WDGEN"));
		m_hmActionMapping.put("611",WDUtility.GetRSBMessage("GROUPS_DELETED", "WDGEN"));
		m_hmActionMapping.put("62", WDUtility.GetRSBMessage("ADDED_THE_WORKSTEPS", "WDGEN"));
		m_hmActionMapping.put("63", WDUtility.GetRSBMessage("DELETED_THE_WORKSTEPS", "WDGEN"));
		m_hmActionMapping.put("77", WDUtility.GetRSBMessage("QUERY_FILTER_SET", "WDGEN"));
		m_hmActionMapping.put("770", WDUtility.GetRSBMessage("QUERY_FILTER_SET_FOR_USER", "WDGEN"));
		m_hmActionMapping.put("771",WDUtility.GetRSBMessage("QUERY_FILTER_SET_FOR_GROUP", "WDGEN"));
	}
	
	/**
	 * Select-all listener. A true value adds every displayed row to listAuthOpeartions unless it
	 * is already there; any other value removes every displayed row. Entries that are not in the
	 * displayed list are left as they are.
	 */
	public void updateAllAuthOpeartions(ValueChangeEvent event)
	{
		if(event.getNewValue().equals(true))
		{
			if(getM_vectAuthorizationList() != null && getM_vectAuthorizationList().size() > 0)
			{
				WDAuthorization_Base objAuthorization_Base = null;
				for(int iCount = 0; iCount < getM_vectAuthorizationList().size() ; iCount++)
				{
					objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(iCount);
					if (!listAuthOpeartions.contains(objAuthorization_Base)) 
					{
						listAuthOpeartions.add(objAuthorization_Base);
					}
					if(objAuthorization_Base.isM_bConfNameSelected())
					{
						
					}
				}
			}
		}
		else
		{
			if(getM_vectAuthorizationList() != null && getM_vectAuthorizationList().size() > 0)
			{
				WDAuthorization_Base objAuthorization_Base = null;
				for(int iCount = 0; iCount < getM_vectAuthorizationList().size() ; iCount++)
				{
					objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(iCount);
					listAuthOpeartions.remove(objAuthorization_Base);
				}
			}
		}
	}
	
	/**
	 * Single-row listener. The row index comes from the checkbox client id, from the segment
	 * between the last ':' before ":checkBox" and ":checkBox"; for example, "f:tbl:3:checkBox"
	 * gives index 3 in the displayed list. A client id without ":checkBox" is ignored, and a
	 * non-numeric segment throws.
	 */
	public void updateAuthOpeartions(ValueChangeEvent event) 
	{
		if(getM_vectAuthorizationList() != null && getM_vectAuthorizationList().size() > 0)
		{
			WDAuthorization_Base objAuthorization_Base = null;
			if(event.getNewValue().equals(true))
			{
				HtmlSelectBooleanCheckbox chkBox = (HtmlSelectBooleanCheckbox)event.getSource();
				// the row index is the client id segment just before ":checkBox"
				int toIndex = chkBox.getClientId().lastIndexOf(":checkBox");
				if (toIndex >-1)
				{
					String substr = chkBox.getClientId().substring(0,toIndex);
					int fromIndex = substr.lastIndexOf(":");
					int index = Integer.parseInt(chkBox.getClientId().substring(fromIndex+1,toIndex));
					objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(index);
					if (!listAuthOpeartions.contains(objAuthorization_Base)) 
					{
						listAuthOpeartions.add(objAuthorization_Base);
					}
				}
			}
			else
			{
				HtmlSelectBooleanCheckbox chkBox = (HtmlSelectBooleanCheckbox)event.getSource();

				int toIndex = chkBox.getClientId().lastIndexOf(":checkBox");
				if (toIndex >-1)
				{
					String substr = chkBox.getClientId().substring(0,toIndex);
					int fromIndex = substr.lastIndexOf(":");
					int index = Integer.parseInt(chkBox.getClientId().substring(fromIndex+1,toIndex));
					objAuthorization_Base = (WDAuthorization_Base)getM_vectAuthorizationList().get(index);
					listAuthOpeartions.remove(objAuthorization_Base);
				}
			}
		}
	}
	
	public void setM_InitAuth(String m_InitAuth) {
		this.m_InitAuth = m_InitAuth;
	}

	public String getM_strDataFlag() {
		return m_strDataFlag;
	}

	public void setM_strDataFlag(String m_strDataFlag) {
		this.m_strDataFlag = m_strDataFlag;
	}
	public void setM_initAuthWithDetail(String m_initAuthWithDetail) {
		this.m_initAuthWithDetail = m_initAuthWithDetail;
	}

	public Vector getM_vectActionList() {
		return m_vectActionList;
	}

	public void setM_vectActionList(Vector m_vectActionList) {
		this.m_vectActionList = m_vectActionList;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public int getM_iAction() {
		return m_iAction;
	}

	public void setM_iAction(int m_iAction) {
		this.m_iAction = m_iAction;
	}

	public boolean isM_bDescending() {
		return m_bDescending;
	}

	public void setM_bDescending(boolean m_bDescending) {
		this.m_bDescending = m_bDescending;
	}

	public String getM_strFirstField() {
		return m_strFirstField;
	}

	public void setM_strFirstField(String m_strFirstField) {
		this.m_strFirstField = m_strFirstField;
	}

	public String getM_strLastField() {
		return m_strLastField;
	}

	public void setM_strLastField(String m_strLastField) {
		this.m_strLastField = m_strLastField;
	}

	public String getM_strFirstFieldIndex() {
		return m_strFirstFieldIndex;
	}

	public void setM_strFirstFieldIndex(String m_strFirstFieldIndex) {
		this.m_strFirstFieldIndex = m_strFirstFieldIndex;
	}

	public String getM_strLastFieldIndex() {
		return m_strLastFieldIndex;
	}

	public void setM_strLastFieldIndex(String m_strLastFieldIndex) {
		this.m_strLastFieldIndex = m_strLastFieldIndex;
	}

	public ArrayList getM_arrAuthorizationList() {
		return m_arrAuthorizationList;
	}

	public void setM_arrAuthorizationList(ArrayList m_arrAuthorizationList) {
		this.m_arrAuthorizationList = m_arrAuthorizationList;
	}

	public boolean isM_bEnableNextButton() {
		return m_bEnableNextButton;
	}

	public void setM_bEnableNextButton(boolean m_bEnableNextButton) {
		this.m_bEnableNextButton = m_bEnableNextButton;
	}

	public boolean isM_bEnablePreviousButton() {
		return m_bEnablePreviousButton;
	}

	public void setM_bEnablePreviousButton(boolean m_bEnablePreviousButton) {
		this.m_bEnablePreviousButton = m_bEnablePreviousButton;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public boolean isM_bBatching() {
		return m_bBatching;
	}

	public void setM_bBatching(boolean m_bBatching) {
		this.m_bBatching = m_bBatching;
	}

	public String getM_strComments() {
		return m_strComments;
	}

	public void setM_strComments(String m_strComments) {
		this.m_strComments = m_strComments;
	}

	/**
	 * Passed by authAction to WDCompleteAuthorization.
	 */
	public String getM_strAuthorizationIDList() {
		return m_strAuthorizationIDList;
	}

	public void setM_strAuthorizationIDList(String m_strAuthorizationIDList) {
		this.m_strAuthorizationIDList = m_strAuthorizationIDList;
	}

	public String getM_strSelectedOperation() {
		return m_strSelectedOperation;
	}

	public void setM_strSelectedOperation(String m_strSelectedOperation) {
		this.m_strSelectedOperation = m_strSelectedOperation;
	}

	/**
	 * The parser replaces this vector on every parse with newly built row objects. Rows ticked on
	 * an earlier page therefore stay in listAuthOpeartions as separate instances.
	 */
	public Vector getM_vectAuthorizationList() {
		return m_vectAuthorizationList;
	}

	public void setM_vectAuthorizationList(Vector m_vectAuthorizationList) {
		this.m_vectAuthorizationList = m_vectAuthorizationList;
	}

	public boolean isM_bAllCheckbox() {
		return m_bAllCheckbox;
	}

	public void setM_bAllCheckbox(boolean m_bAllCheckbox) {
		this.m_bAllCheckbox = m_bAllCheckbox;
	}

	/**
	 * Holds the CallBack request parameter captured by getM_InitAuth.
	 */
	public String getM_strExtFunction() {
		return m_strExtFunction;
	}

	public void setM_strExtFunction(String m_strExtFunction) {
		this.m_strExtFunction = m_strExtFunction;
	}

	public String getM_strInputXml() {
		return m_strInputXml;
	}

	public void setM_strInputXml(String m_strInputXml) {
		this.m_strInputXml = m_strInputXml;
	}

	public String getM_strOutputXml() {
		return m_strOutputXml;
	}

	public void setM_strOutputXml(String m_strOutputXml) {
		this.m_strOutputXml = m_strOutputXml;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	/**
	 * Sent as NoOfRecordsToFetch. getM_InitAuth overwrites it on the first load of a view.
	 */
	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}
	
	public String getM_strOperation() {
		return m_strOperation;
	}

	public void setM_strOperation(String m_strOperation) {
		this.m_strOperation = m_strOperation;
	}

	public boolean isM_bInformatoryMsg() {
		return m_bInformatoryMsg;
	}
	
	public void setM_bInformatoryMsg(boolean m_bInformatoryMsg) {
		this.m_bInformatoryMsg = m_bInformatoryMsg;
	}
	/**
	 * Returns the live list, so anything added to it is sent by the next completion call.
	 */
	public ArrayList<WDAuthorization_Base> getListAuthOpeartions() {
		return listAuthOpeartions;
	}
	public void setListAuthOpeartions(
			ArrayList<WDAuthorization_Base> listAuthOpeartions) {
		this.listAuthOpeartions = listAuthOpeartions;
	}
	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}
	
	public boolean isM_bFailedSuccesMsg() {
		return m_bFailedSuccesMsg;
	}

	public void setM_bFailedSuccesMsg(boolean m_bFailedSuccesMsg) {
		this.m_bFailedSuccesMsg = m_bFailedSuccesMsg;
	}

	/**
	 * Null until the first completion reply is parsed.
	 */
	public Vector getM_vectFailedOrSuccessList() {
		return m_vectFailedOrSuccessList;
	}

	public void setM_vectFailedOrSuccessList(Vector m_vectFailedOrSuccessList) {
		this.m_vectFailedOrSuccessList = m_vectFailedOrSuccessList;
	}
}
