/*
 * Describes one workflow process variable and also loads the list of variables for a queue or
 * process, caching that list by queue ID, process ID and a searchable-only filter. A queue ID that
 * is set and not "0" takes the list from WDProcessVarMapping. Any other queue ID sends a
 * WFGetProcessVariablesExt XML call through WFCallBroker and reads the reply's Attributes section
 * with XOM, turning nested elements into dotted variable names. The loaded list feeds JSF select
 * items and an advanced-query table, whose rows get operator choices chosen by variable type.
 * WFCreateAdvQueryTable reads the previous IDs and the cached list, so WFGetProcessVariable must
 * run on the same instance first.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.components.adminoptions.WDProcessVarMapping;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.ParsingException;

public class WDProcessVariable implements Serializable, Cloneable{

	private String m_strVarName;
	private String m_strVarID;
	private String m_strVarType;
	
	private String m_strAliasID = "";
	private ArrayList m_aliasList;
	private String m_strVarValue = "";
	private String m_strOrderBy = "";
	private String m_strVarDisplayValue = "";
	private String m_strOperator = "";
	private String m_strJoinCondition = "";
	private String m_strAssignOperator = "";
	private String m_strValue = "";

	private String m_strAssignOperator1 = "";
	private String m_strValue1 = "";
	private String m_strVarValue1 = "";
	private String m_strOperator1 = "";

	/**
	 * Supplies the server address, cabinet name, session ID and rights flag for server calls. The
	 * three-argument constructor leaves it null, so objects built that way need setM_objSession
	 * before they fetch from the server.
	 */
	private com.garlevel.wfdesktop.session.WDSession m_objSession; 
	
	private String m_strQueueID;
	private String m_strQueueName;
	private String m_strProcessID;
	private String m_strProcessName;
	/**
	 * Starts at -1 and is only read and written through its accessors here.
	 */
	private int m_iSelectedTab = -1;
	/**
	 * Holds -1 when the reply's Length attribute is missing or is not an integer.
	 */
	private int m_iLength;
	/**
	 * Cached result of the last fetch, and also the list WFCreateAdvQueryTable searches for a
	 * variable's type. Each fetch assigns a new list, so lists handed out by earlier calls keep
	 * their contents.
	 */
	private ArrayList m_arrVarList;
	/**
	 * Third part of the cache key, with m_strQueueID and m_strProcessID.
	 */
	private boolean m_bSearchableOnly;
	
	private ArrayList m_arrSelectItems;
	private ArrayList m_arrOperator;
	private ArrayList m_arrAdvQueryTable;
	
	/**
	 * Set on every WFGetProcessVariable call to the queue and process IDs cached before that call,
	 * or to the passed IDs on the first call.
	 */
	private String m_strPrevProcessID; 
	private String m_strPrevQueueID;
	/**
	 * Filled by extractProcVariables from a variable of type "150", which is not added to the
	 * variable list.
	 */
	private String m_strSearchCriteriaTitle = "";
	private String m_strSearchCriteriaValue = "";
	
	private String m_otherRadioValue = "1";
	private String m_otherDisplayType = "";
	private String m_otherDisplayValue = "";
	private boolean m_boolOtherRule = false;
	
	/**
	 * The string flags and the boolean flags below form pairs. Only the boolean setters update
	 * both, so setting a string flag leaves its boolean unchanged.
	 */
	private String m_strDisplayFlag = "Y";
	private String m_strSortFlag = "N";
	private String m_strSearchFlag = "N";
	
	private boolean m_bDisplayFlag = true;
	private boolean m_bSortFlag = false;
	private boolean m_bSearchFlag = false;

	/**
	 * getM_bDisableSortNSearchCheckBox checks names against this list after upper-casing them, so
	 * "var_int1" matches.
	 */
	private static final ArrayList<String> oldSysVarList = new ArrayList<String>();

	static  {
	  oldSysVarList.add("VAR_DATE1");
	  oldSysVarList.add("VAR_DATE2");
	  oldSysVarList.add("VAR_DATE3");
	  oldSysVarList.add("VAR_DATE4");
	  oldSysVarList.add("VAR_FLOAT1");
	  oldSysVarList.add("VAR_FLOAT2");
	  oldSysVarList.add("VAR_INT1");
	  oldSysVarList.add("VAR_INT2");
	  oldSysVarList.add("VAR_INT3");
	  oldSysVarList.add("VAR_INT4");
	  oldSysVarList.add("VAR_INT5");
	  oldSysVarList.add("VAR_INT6");
	  oldSysVarList.add("VAR_INT7");
	  oldSysVarList.add("VAR_INT8");
	  oldSysVarList.add("VAR_LONG1");
	  oldSysVarList.add("VAR_LONG2");
	  oldSysVarList.add("VAR_LONG3");
	  oldSysVarList.add("VAR_LONG4");
	  oldSysVarList.add("VAR_STR1");
	  oldSysVarList.add("VAR_STR2");
	  oldSysVarList.add("VAR_STR3");
	  oldSysVarList.add("VAR_STR4");
	  oldSysVarList.add("VAR_STR5");
	  oldSysVarList.add("VAR_STR6");
	  oldSysVarList.add("VAR_STR7");
	  oldSysVarList.add("VAR_STR8");
	}
	
	/**
	 * Looks up the "wDSession" bean from the current Faces request.
	 * FacesContext.getCurrentInstance() is null outside a request, so this constructor needs one,
	 * and extractProcVariables also calls it for each parsed variable.
	 */
	public WDProcessVariable(){
		
		m_objSession =  (WDSession)FacesContext.getCurrentInstance().
		getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
	}
	public WDProcessVariable(String strVarID, String strVarName, String strVarType){
		m_strVarID = strVarID;
		m_strVarName = strVarName;
		m_strVarType = strVarType;
	}

	/**
	 * Shallow copy made with Object.clone, so lists such as m_arrVarList are shared with the
	 * original. If super.clone throws, the error is logged and null is returned.
	 */
	public Object clone() 
	{
		Object obj = null;
		try {
			obj = super.clone();
		} catch(CloneNotSupportedException ce) {
	    	WDUtility.printErr(ce.getMessage(), ce);
		}
		return obj;
	}
	
	public String getM_strVarName() {
		return m_strVarName;
	}

	public void setM_strVarName(String m_strVarName) {
		this.m_strVarName = m_strVarName;
	}

	public String getM_strVarID() {
		return m_strVarID;
	}

	public void setM_strVarID(String m_strvarID) {
		this.m_strVarID = m_strvarID;
	}

	public String getM_strVarType() {
		return m_strVarType;
	}

	public void setM_strVarType(String m_strVarType) {
		this.m_strVarType = m_strVarType;
	}

	public String getM_strVarValue()
	{
		return this.m_strVarValue;
	}

	public void setM_strVarValue(String m_strVarValue)
	{
		this.m_strVarValue=m_strVarValue;
	}
	
	public String getM_strOperator() {
		return m_strOperator;
	}

	public void setM_strOperator(String m_strOperator) {
		this.m_strOperator = m_strOperator;
	}

	public String getM_strJoinCondition() {
		return m_strJoinCondition;
	}

	public void setM_strJoinCondition(String m_strJoinCondition) {
		this.m_strJoinCondition = m_strJoinCondition;
	}
	
	/**
	 * Rebuilds m_arrSelectItems on each call, using each variable's name as both the value and the
	 * label. A null result from the fetch gives an empty list.
	 */
	public ArrayList WFGetProcessVarSelectItems(WDSession  objSession,String  strQueueID, String  strProcessID, String strQueuename, String strProcessname)
	{
		List procVars = WFGetProcessVariable(objSession,strQueueID, strProcessID, strQueuename, strProcessname);
		setM_arrSelectItems(new ArrayList());
		for(int i=0; procVars != null && i<procVars.size();i++)
		{
			WDProcessVariable objVar = (WDProcessVariable)procVars.get(i);
			SelectItem temp = new SelectItem(objVar.m_strVarName, objVar.m_strVarName);
			getM_arrSelectItems().add(temp);
		}
		
		return getM_arrSelectItems();
	}
	
	/**
	 * Fetches all variables, not only searchable ones.
	 */
	public ArrayList WFGetProcessVariable(WDSession  objSession,String  strQueueID, String  strProcessID, String strQueuename, String strProcessname)
	{
		return WFGetProcessVariable(objSession, strQueueID, strProcessID, strQueuename, strProcessname, false);
	}
	
	/**
	 * Returns the cached list when the queue ID, process ID and filter match the last call.
	 * Otherwise it refetches, either from the variable mapping or from the server.
	 */
	public ArrayList WFGetProcessVariable(WDSession  objSession,String  strQueueID, String  strProcessID, String strQueuename, String strProcessname, boolean bSearchableOnly)
	{
		String inXml;
		ArrayList objStatus = null;
		
		// The previous IDs are recorded before the cache check, so even a cache hit sets them
		// equal to the current cached IDs.
		if(m_strQueueID != null)
		{
			m_strPrevQueueID = m_strQueueID;
		}
		else	
			m_strPrevQueueID = strQueueID;
		
		
		if(m_strProcessID != null)
			m_strPrevProcessID = m_strProcessID;
		else	
			m_strPrevProcessID = strProcessID;
		
		// same queue, process and filter as the last call: reuse the cached list
		if(m_strQueueID != null && m_strQueueID.equals(strQueueID) && m_bSearchableOnly == bSearchableOnly)
		{
			if(m_strProcessID != null)
			{
				if(m_strProcessID.equals(strProcessID))
					return getM_arrVarList();
			}
			else
			{
				// With no cached process ID, a cache hit needs a process ID that is the empty
				// string, not null.
				if(strProcessID != null && strProcessID.length() == 0)
					return getM_arrVarList();
			}
		}
		
		// The cache keys are overwritten before the fetch and cleared again if it throws, so a
		// later call with the same IDs never gets the list of an earlier queue or process.
		m_strQueueID = strQueueID;
		m_bSearchableOnly = bSearchableOnly;
		m_strProcessID = strProcessID;
		m_strQueueName = strQueuename;
		m_strProcessName = strProcessname;
		
		try
		{
		
			// Example: queue "12" uses the mapping path, while queue "0", "" or null goes to the
			// server.
			if(strQueueID != null && !strQueueID.equals("") && !strQueueID.equals("0"))
			{
				com.garlevel.wfdesktop.components.adminoptions.WDProcessVarMapping objPVMapping = new com.garlevel.wfdesktop.components.adminoptions.WDProcessVarMapping();
				m_arrVarList = new ArrayList();
				// m_strProcessID was just set to strProcessID, so the mapping is looked up for the
				// requested process. The objects in the mapping result are changed in place below.
				ArrayList vectVarList = new ArrayList(objPVMapping.WFGetVariableMapping(m_objSession, strQueueID, m_strProcessID));
				for(int iCount=0;iCount<vectVarList.size();iCount++)
				{
					// When bSearchableOnly is false, every mapped variable is kept. When it is
					// true, only those whose boolean search flag is set are kept. Each kept entry
					// takes its trimmed value as its name and gets an empty value.
					if (bSearchableOnly && ((WDProcessVariable)vectVarList.get(iCount)).getM_bSearchFlag() || !bSearchableOnly) {
					((WDProcessVariable)vectVarList.get(iCount)).m_strVarName = ((WDProcessVariable)vectVarList.get(iCount)).m_strVarValue.trim();
					((WDProcessVariable)vectVarList.get(iCount)).m_strVarValue = "";
					m_arrVarList.add(vectVarList.get(iCount));
					}
				}
				return getM_arrVarList();
			}
			else
			{
				inXml = generateXml_WFGetProcessVariable(strQueueID, strProcessID, strQueuename,strProcessname);
				// A port that does not parse as an integer throws NumberFormatException. The catch
				// below handles it, so the method returns null and clears m_strQueueID.
				String outXml = WFCallBroker.execute(inXml,m_objSession.getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));
				objStatus = parseXml_WFGetProcessVariable(outXml);
			}	
		}
		catch (Exception e)
		{
			m_strQueueID = null;
			WDUtility.printErr(e.getMessage(), e); 
		}
		// Stays null when the server call fails or its reply cannot be read. The mapping branch
		// returns earlier, so this is reached only through the server path.
		return objStatus;
		
	}
	
	/**
	 * Builds the request from the session's cabinet name, session ID and rights flag, plus the
	 * four IDs and names given. SearchScope, ActivityType and UserDefVarFlag are fixed values.
	 */
	private  String generateXml_WFGetProcessVariable(String strQueueID, String strProcessID, String strQueuename,String strProcessname)
	{
		WFInputXml wfInputXml = new WFInputXml();
		wfInputXml.appendStartCallName("WFGetProcessVariablesExt", "Input");
		wfInputXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",m_objSession.getM_objUserInfo().getM_strSessionId());
		wfInputXml.appendTagAndValue("RightFlag",m_objSession.getM_strRightFlag());
		wfInputXml.appendTagAndValue("QueueID",strQueueID);
		wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessID);
		wfInputXml.appendTagAndValue("QueueName", strQueuename);
		wfInputXml.appendTagAndValue("ProcessName",strProcessname);
		wfInputXml.appendTagAndValue("SearchScope","F,C");
		wfInputXml.appendTagAndValue("ActivityType","1");
		wfInputXml.appendTagAndValue("UserDefVarFlag","Y");
		wfInputXml.appendEndCallName("WFGetProcessVariablesExt", "Input");
		return wfInputXml.toString();
	}
	
	public ArrayList parseXml_WFGetProcessVariable(String outXml) throws Exception
	{
		WDCallStatus objStatus = new WDCallStatus();
		String strSubXml = "";
		int iListCount=0;
		// A fresh list is set before parsing, so a call never returns the list of the previous
		// call; an error status (other than 18, no variables) or a reply that cannot be parsed
		// throws, so the caller can tell a failed fetch from an empty one.
		setM_arrVarList(new ArrayList());
		WDParser parser=new WDParser(outXml);
		try
		{
			objStatus.populateCallStatus(outXml);
			if(objStatus.getM_iMainCode() == 0)
			{
				// Only the Attributes part of the reply is passed to XOM. Its root element's
				// children are the variables.
				strSubXml = parser.GetStringValueWithTag("Attributes","",true);
				try
				{
					Builder xmlbuilder=new Builder();
					Document Doc=xmlbuilder.build(new StringReader(strSubXml));
					extractProcVariables(Doc.getRootElement(),getM_arrVarList());
				}
				catch(ParsingException ex)
				{
					throw ex;
				}
				catch(IOException ex)
				{
					throw ex;
				}
				catch(OutOfMemoryError ex)
				{
					throw new Exception(ex);
				}
			}
			else if(objStatus.getM_iMainCode() == 18)
			{
				
			}
			else
				throw new Exception(objStatus.getM_strErrorMsg());
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return (ArrayList)(getM_arrVarList());
	}
	
	/**
	 * Reads each child of the root as one variable when it has no children, and hands children
	 * that have their own children to extractProcVariablesComplex. Both add to the list passed in,
	 * not to the field of the same name.
	 */
	private void extractProcVariables(Node o,ArrayList  m_arrVarList) throws IOException
	{
		if (o instanceof Element) {

			Element objElement = (Element) o;
			Attribute attrib = null;
			String strType = "";
			WDProcessVariable objProcVar = null;
			
			for (int iCount = 0; iCount < objElement.getChildCount(); iCount++) {
				// Every child is cast to Element, so this method expects the Attributes root to
				// contain only elements, with no text nodes.
				Element objElementChild = (Element) objElement.getChild(iCount);
				if(objElementChild.getChildCount()==0){
						objProcVar = new WDProcessVariable();
						objProcVar.setM_strVarName(objElementChild.getQualifiedName());
						attrib = objElementChild.getAttribute("Type");
						
					if (attrib != null)
						objProcVar.setM_strVarType(attrib.getValue());
					else
						objProcVar.setM_strVarType("-1");
					// A type of "150" marks the search criteria title. It is stored on this object
					// instead of being added as a variable.
					if(objProcVar.getM_strVarType().trim().equalsIgnoreCase("150"))
					{
						m_strSearchCriteriaTitle = objProcVar.getM_strVarName().trim();
						// Titles longer than 60 characters are cut. Example: a 70-character title
						// keeps characters 2 to 57 (substring(1, 57), 56 characters) and then
						// "...", giving 59 characters.
						if(m_strSearchCriteriaTitle.length() > 60)
							m_strSearchCriteriaValue = m_strSearchCriteriaTitle.substring(1, 57) + "...";
						else m_strSearchCriteriaValue = m_strSearchCriteriaTitle;
					}
					else{
						// A missing or non-numeric Length gives -1.
						attrib = objElementChild.getAttribute("Length");
						if (attrib != null) {
							try {
								int iLength;
								iLength = Integer.parseInt(attrib.getValue());
								objProcVar.setM_iLength(iLength);
							} catch (NumberFormatException ex) {
								objProcVar.setM_iLength(-1);
							}
						} else
							objProcVar.setM_iLength(-1);
				
			
						// A missing Type was set to "-1" above, and dropping two characters from
						// it leaves the empty string.
						String varType=objProcVar.getM_strVarType();
						objProcVar.setM_strVarType(varType.substring(2));//drop the two-character type prefix
						objProcVar.setM_strVarType(objProcVar.getM_strVarType().trim());
						objProcVar.setM_strVarName(objProcVar.getM_strVarName().trim());
						m_arrVarList.add(objProcVar);
					}
				
				}// end of if
				else
				{ 
					// Passes an empty prefix, so the child's own name starts the dotted path.
					extractProcVariablesComplex(objElementChild, "",m_arrVarList);
					
				}	
			}// end of for
		}
	}
	
	/**
	 * Walks down the tree building a dotted name. Example: Order containing Customer containing a
	 * leaf Name gives the variable "Order.Customer.Name". Nodes that are not elements, such as
	 * text, are skipped.
	 */
	public  void extractProcVariablesComplex(Node o, String parent,ArrayList m_arrVarList) throws IOException
	{
		if (o instanceof Element) {

			Element objElement = (Element) o;
			Attribute attrib = null;
			WDProcessVariable objProcVar = null;
			
			String strParent="";
			String strType = "";
			
			// At the top level the prefix is empty, so the name has no leading dot.
			if (parent.equalsIgnoreCase("")) {
				strParent = objElement.getQualifiedName();
			} else {
				strParent=parent+"."+objElement.getQualifiedName();
			}
			// A leaf must have at least one attribute and no children. An element with neither
			// recurses over zero children and adds nothing.
			if (objElement.getAttributeCount() > 0 && objElement.getChildCount() == 0) {
				objProcVar = new WDProcessVariable();
				objProcVar.setM_strVarName(strParent);
				attrib = objElement.getAttribute("Type");
				if (attrib != null)
					objProcVar.setM_strVarType(attrib.getValue());
				else
					objProcVar.setM_strVarType("-1");
				
				attrib = objElement.getAttribute("Length");
				if (attrib != null) {
					try {
						int iLength;
						iLength = Integer.parseInt(attrib.getValue());
						objProcVar.setM_iLength(iLength);
					} catch (NumberFormatException ex) {
						objProcVar.setM_iLength(-1);
					}
				} else
					objProcVar.setM_iLength(-1);
					String varType=objProcVar.getM_strVarType();
					objProcVar.setM_strVarType(varType.substring(2));//drop the two-character type prefix
					objProcVar.setM_strVarType(objProcVar.getM_strVarType().trim());
					objProcVar.setM_strVarName(objProcVar.getM_strVarName().trim());
					
					m_arrVarList.add(objProcVar);
				
			} else {
				// Inner elements, and also childless elements without attributes, pass their
				// dotted path down to their children.
				for (int i = 0; i < objElement.getChildCount(); i++)
					extractProcVariablesComplex(objElement.getChild(i), strParent,m_arrVarList);
			}

		}

	}
	
	/**
	 * Returns the shared m_arrAdvQueryTable, creating it when absent. A tab change keeps or drops
	 * the current rows, while the same tab appends one row for strVarName. It relies on
	 * m_strPrevQueueID and m_strPrevProcessID set by WFGetProcessVariable.
	 */
	public ArrayList WFCreateAdvQueryTable(WDSession objSession, String strVarName, int iSelectedTab, String strQueueId, String strProcessId, int iPrevSelectedTab)
	{
		WDProcessVariable objProcVar = new WDProcessVariable();
		String strVarType ="";
		if(getM_arrAdvQueryTable() == null)
			setM_arrAdvQueryTable(new ArrayList());
		
		// Queue "-1" together with process "-1" always resets the table to empty.
		if(strQueueId.equals("-1") && strProcessId.equals("-1"))
		{
			setM_arrAdvQueryTable(new ArrayList());
			return getM_arrAdvQueryTable();
		}
		// On a tab change no row is added. The rows stay only when the previous IDs match the
		// given ones, and otherwise the table becomes empty.
		if(iSelectedTab != iPrevSelectedTab)
		{	
			if(m_strPrevQueueID.equals(strQueueId) && m_strPrevProcessID.equals(strProcessId))
				return getM_arrAdvQueryTable();
	
			setM_arrAdvQueryTable(new ArrayList());
			return getM_arrAdvQueryTable();
		}

		objProcVar.setM_strVarName(strVarName);
		objProcVar.setM_arrOperator(new ArrayList());

		// Takes the type of the first cached variable with this exact name. With no match the type
		// stays "", which falls to the last operator branch in WFSetAdvQueryTable.
		for(int iCount=0; iCount<getM_arrVarList().size();iCount++)
		{
			if(((WDProcessVariable)getM_arrVarList().get(iCount)).getM_strVarName().equals(strVarName))
			{	
				strVarType = ((WDProcessVariable)getM_arrVarList().get(iCount)).getM_strVarType();
				break;
			}
		}
		objProcVar.setM_strVarType(strVarType);
		
		WFSetAdvQueryTable(objProcVar);
		
		return getM_arrAdvQueryTable();	
	}
	
	/**
	 * Replaces the row's operator list and appends the row to the table. Each operator is a
	 * SelectItem with a numeric code as its value and a label read from the WDGEN strings.
	 */
	public void WFSetAdvQueryTable(WDProcessVariable  objProcVar)
	{
		if(getM_arrAdvQueryTable() == null)
			setM_arrAdvQueryTable( new ArrayList());
		
		objProcVar.setM_arrOperator(new ArrayList());
		
		// Codes 3 and 4 are always offered first.
		objProcVar.getM_arrOperator().add(new SelectItem(String.valueOf(3),WDUtility.readString("OP_EQUALTO", "WDGEN")));
		objProcVar.getM_arrOperator().add(new SelectItem(String.valueOf(4),WDUtility.readString("OP_NOT_EQUALTO", "WDGEN")));
		
		// Type "10" adds code 7, type "12" adds nothing more, and any other type, the empty string
		// included, adds codes 1, 2, 5 and 6 in that order.
		if(objProcVar.getM_strVarType().equals(String.valueOf(10)))
		{
			objProcVar.getM_arrOperator().add(new SelectItem( String.valueOf(7),WDUtility.readString("OP_LIKE", "WDGEN")));
		}
		else if(objProcVar.getM_strVarType().equals(String.valueOf(12)))
		{
			//do nothing
		}
		else
		{
			objProcVar.getM_arrOperator().add(new SelectItem(String.valueOf(1),WDUtility.readString("OP_LESSTHAN", "WDGEN")));
			objProcVar.getM_arrOperator().add(new SelectItem(String.valueOf(2),WDUtility.readString("OP_LESSTHAN_EQUALTO", "WDGEN")));
			objProcVar.getM_arrOperator().add(new SelectItem(String.valueOf(5),WDUtility.readString("OP_GREATERTHAN", "WDGEN")));
			objProcVar.getM_arrOperator().add(new SelectItem( String.valueOf(6),WDUtility.readString("OP_GREATERTHAN_EQUALTO", "WDGEN")));
		}
		
		getM_arrAdvQueryTable().add(objProcVar);
		
	}
	
	public com.garlevel.wfdesktop.session.WDSession getM_objSession() {
		return m_objSession;
	}
	public void setM_objSession(com.garlevel.wfdesktop.session.WDSession session) {
		m_objSession = session;
	}
	public int getM_iLength() {
		return m_iLength;
	}

	public void setM_iLength(int length) {
		m_iLength = length;
	}
	public int getM_iSelectedTab() {
		return m_iSelectedTab;
	}
	public void setM_iSelectedTab(int selectedTab) {
		m_iSelectedTab = selectedTab;
	}
	public String getM_strPrevProcessID() {
		return m_strPrevProcessID;
	}
	public void setM_strPrevProcessID(String prevProcessID) {
		m_strPrevProcessID = prevProcessID;
	}
	public String getM_strPrevQueueID() {
		return m_strPrevQueueID;
	}
	public void setM_strPrevQueueID(String prevQueueID) {
		m_strPrevQueueID = prevQueueID;
	}
	public String getM_strVarDisplayValue() {
		return m_strVarDisplayValue;
	}
	public void setM_strVarDisplayValue(String varDisplayValue) {
		m_strVarDisplayValue = varDisplayValue;
	}
	public String getM_strQueueID() {
		return m_strQueueID;
	}
	public void setM_strQueueID(String queueID) {
		m_strQueueID = queueID;
	}
	public String getM_strQueueName() {
		return m_strQueueName;
	}
	public void setM_strQueueName(String queueName) {
		m_strQueueName = queueName;
	}
	public String getM_strProcessID() {
		return m_strProcessID;
	}
	public void setM_strProcessID(String processID) {
		m_strProcessID = processID;
	}
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	public void setM_strProcessName(String processName) {
		m_strProcessName = processName;
	}

	public String getM_strSearchCriteriaTitle() {
		return m_strSearchCriteriaTitle;
	}

	public void setM_strSearchCriteriaTitle(String criteriaTitle) {
		m_strSearchCriteriaTitle = criteriaTitle;
	}

	public String getM_strSearchCriteriaValue() {
		return m_strSearchCriteriaValue;
	}

	public void setM_strSearchCriteriaValue(String criteriaValue) {
		m_strSearchCriteriaValue = criteriaValue;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String orderBy) {
		m_strOrderBy = orderBy;
	}
	
	public ArrayList getM_aliasList() {
		return m_aliasList;
	}
	public void setM_aliasList(ArrayList aliasList) {
		m_aliasList = aliasList;
	}
	public String getM_otherRadioValue() {
		return m_otherRadioValue;
	}
	public void setM_otherRadioValue(String otherRadioValue) {
		m_otherRadioValue = otherRadioValue;
	}
	public String getM_otherDisplayType() {
		return m_otherDisplayType;
	}
	public void setM_otherDisplayType(String otherDisplayType) {
		m_otherDisplayType = otherDisplayType;
	}
	public String getM_otherDisplayValue() {
		return m_otherDisplayValue;
	}
	public void setM_otherDisplayValue(String otherDisplayValue) {
		m_otherDisplayValue = otherDisplayValue;
	}
	public boolean isM_boolOtherRule() {
		return m_boolOtherRule;
	}
	public void setM_boolOtherRule(boolean otherRule) {
		m_boolOtherRule = otherRule;
	}
	
	public String getM_strOperator1() {
		return m_strOperator1;
	}

	public void setM_strOperator1(String m_strOperator1) {
		this.m_strOperator1 = m_strOperator1;
	}

	public String getM_strVarValue1()
	{
		return this.m_strVarValue1;
	}

	public void setM_strVarValue1(String m_strVarValue1)
	{
		this.m_strVarValue1=m_strVarValue1;
	}

	public String getM_strValue1() {
		return m_strValue1;
	}

	public void setM_strValue1(String m_strValue1) {
		this.m_strValue1 = m_strValue1;
	}

	public String getM_strAssignOperator1() {
		return m_strAssignOperator1;
	}

	public void setM_strAssignOperator1(String m_strAssignOperator1) {
		this.m_strAssignOperator1 = m_strAssignOperator1;
	}
	
	public String getM_strValue() {
		return m_strValue;
	}

	public void setM_strValue(String m_strValue) {
		this.m_strValue = m_strValue;
	}

	public String getM_strAssignOperator() {
		return m_strAssignOperator;
	}

	public void setM_strAssignOperator(String m_strAssignOperator) {
		this.m_strAssignOperator = m_strAssignOperator;
	}

	public ArrayList getM_arrVarList() {
		return m_arrVarList;
	}
	public void setM_arrVarList(ArrayList varList) {
		m_arrVarList = varList;
	}
	public ArrayList getM_arrSelectItems() {
		return m_arrSelectItems;
	}
	public void setM_arrSelectItems(ArrayList selectItems) {
		m_arrSelectItems = selectItems;
	}

	public ArrayList getM_arrOperator() {
		return m_arrOperator;
	}
	public void setM_arrOperator(ArrayList operator) {
		m_arrOperator = operator;
	}

	public ArrayList getM_arrAdvQueryTable() {
		return m_arrAdvQueryTable;
	}

	public void setM_arrAdvQueryTable(ArrayList advQueryTable) {
		m_arrAdvQueryTable = advQueryTable;
	}

	public String getM_strAliasID() {
		return m_strAliasID;
	}

	public void setM_strAliasID(String aliasID) {
		m_strAliasID = aliasID;
	}
	public String getM_strDisplayFlag() {
		return this.m_strDisplayFlag;
	}
	public void setM_strDisplayFlag(String strDisplayFlag) {
		this.m_strDisplayFlag = strDisplayFlag;
	}
	public String getM_strSortFlag() {
		return this.m_strSortFlag;
	}
	public void setM_strSortFlag(String strSortFlag) {
		this.m_strSortFlag = strSortFlag;
	}
	public String getM_strSearchFlag() {
		return this.m_strSearchFlag;
	}
	public void setM_strSearchFlag(String strSearchFlag) {
		this.m_strSearchFlag = strSearchFlag;
	}
	public boolean getM_bDisplayFlag() {
		return this.m_bDisplayFlag;
	}
	public void setM_bDisplayFlag(boolean bDisplayFlag) {
		// Keeps the "Y"/"N" string form in step with the boolean. The sort and search setters
		// below do the same.
		this.m_strDisplayFlag = bDisplayFlag ? "Y" : "N";
		this.m_bDisplayFlag = bDisplayFlag;
	}
	public boolean getM_bSortFlag() {
		return this.m_bSortFlag;
	}
	public void setM_bSortFlag(boolean bSortFlag) {
		m_strSortFlag = bSortFlag ? "Y" : "N";
		this.m_bSortFlag = bSortFlag;
	}
	public boolean getM_bSearchFlag() {
		return this.m_bSearchFlag;
	}
	public void setM_bSearchFlag(boolean bSearchFlag) {
		m_strSearchFlag = bSearchFlag ? "Y" : "N";
		this.m_bSearchFlag = bSearchFlag;
	}
	public boolean getM_bDisableSortNSearchCheckBox() {
		// True when the name is null or is not one of the listed names. Example: "Var_Str3"
		// upper-cases to "VAR_STR3", which is listed, so the result is false.
		boolean m_bDisableSortNSearchCheckBoxFlag = (m_strVarName == null) ? true : !(oldSysVarList.contains(m_strVarName.toUpperCase()));
		return m_bDisableSortNSearchCheckBoxFlag;
	}
	/**
	 * The value passed in is ignored, because the getter always computes its result from the
	 * variable name.
	 */
	public void setM_bDisableSortNSearchCheckBox(boolean bDisable) {}
}
