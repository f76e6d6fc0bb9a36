/*
 * Loads a list of quick search variables from the workflow server, lets the user add and remove
 * entries in the page, and saves the queued changes in one server call. The loaded list lives in
 * m_vectQSV and drives the display. Every add or remove also writes an insert ("I") or delete
 * ("D") record to m_vectOperation. OK sends that queue through WFSetQuickSearchVariables and then
 * reloads the list through WFGetQuickSearchVariables. Each step reports its outcome through the
 * shared fields m_bError, m_bInformatory and m_strErrorMessage, and each parse resets them first.
 * Reading getM_strInit empties the queue, so any unsaved change is lost when that getter is read
 * again.
 */
package com.garlevel.wfdesktop.search;

import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.Vector;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;

/**
 * View scoped, so the list and the queue last only as long as the JSF view that created the bean,
 * and Serializable because the container may store the bean along with that view.
 */
@ManagedBean
@ViewScoped
public class WDQuickSearch implements Serializable 
{  
    private String m_strInit = "";
    private WDSession m_objWDSession;
    private String m_strProcessID = "";
    private String m_strProcessNameFilter = "";
    private String m_strQSVName = "";
    private String m_strQSVAliasName = "";
    private boolean m_bSearchAllVersionFlag = false;  
    private boolean m_bRefreshQuickSearchVariableList = false;
    /**
     * Once true, every list request sends empty ProcessDefinitionID and ProcessName values, so the
     * reload is not filtered. A successful save sets it, and only its setter sets it back.
     */
    private boolean m_bRefresh = false;
    private boolean m_bError = false;
    private boolean m_bInformatory = false;
    private String m_strErrorMessage = "";
    /**
     * Set true only when a save comes back with main code 0 and no FailedList element.
     */
    private boolean m_bCloseWindow = false;
    /**
     * Holds WDQuickSearchVarible entries in display order, pending inserts included. Removed
     * entries leave at once, before the server is told.
     */
    private Vector m_vectQSV = null;
    /**
     * Turned off when a load leaves the list empty. Nothing in this class turns it back on except
     * its setter.
     */
    private boolean m_bRenderQuickSearchControls = true;
    private boolean m_bFailedListError = false;
    private String m_strFailedListErrorMerssage = "";
    /**
     * Pending insert and delete records in the order they will be sent. Building the save request
     * empties it.
     */
    private Vector m_vectOperation = null;
    private boolean m_bWorkstepDisabled = true;
    private boolean m_bRenderRemove = false;
    private boolean m_bRenderApply = false;
    private String m_strDeletedIndex = "";
    /**
     * Sent as ActionComments with each save request.
     */
    private String m_strActionComments = "";
    private HtmlInputHidden m_inputHiddenForTransientState = null;
    private boolean m_bSuccess = false;
    
    public WDQuickSearch()
    {
      // Resolves the session bean through the EL expression #{wDSession}, so the bean can only be
      // built while a FacesContext is active.
      m_objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
      // Both vectors start empty rather than null, because later code calls size() and clear() on
      // them with no null check.
      m_vectQSV = new Vector();
      m_vectOperation = new Vector();
    }

    /**
     * Getter with side effects: each read fetches the list again and records any failure as an
     * error message instead of throwing. It then drops every pending change. It returns "" so a
     * binding to it shows nothing.
     */
    public String getM_strInit() 
    {
        try
        {
            FetchProcessVariableListValues();          
        }
        catch(Exception e)
        {
            m_bError = true;
            m_strErrorMessage = e.getMessage();  
        }
        // Runs after a failed fetch too, so unsaved inserts and deletes are discarded on every
        // read.
        m_vectOperation.clear();
        return "";
    }
   
    public void setM_strInit(String m_strInit) 
    {
        this.m_strInit = m_strInit;
    }
    
    /**
     * Same request, call and parse as getsearchvariable. The port string goes through
     * Integer.parseInt, so a non-numeric port throws NumberFormatException before any call is
     * made.
     */
    public void FetchProcessVariableListValues() throws Exception
    {  
        String strInXml = generateXML_WFGetQuickSearchVariables();
        String strOutXml = WFCallBroker.execute(strInXml,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
        parseXml_WFGetQuickSearchVariables(strOutXml);
    }
    
    /**
     * The request carries the cabinet name, session id and right flag, plus either the filters
     * entered on the page or blanks when m_bRefresh is set.
     */
    private String generateXML_WFGetQuickSearchVariables()
    {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionID",m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("RightFlag",m_objWDSession.getM_strRightFlag()); 
        if(m_bRefresh)
        {
            wfInputXml.appendTagAndValue("ProcessDefinitionID",""); 
            wfInputXml.appendTagAndValue("ProcessName","");
        }
        else
        {
            wfInputXml.appendTagAndValue("ProcessDefinitionID",m_strProcessID);        
            wfInputXml.appendTagAndValue("ProcessName",m_strProcessNameFilter);
        }
        wfInputXml.appendEndCallName("WFGetQuickSearchVariables", "Input");
        return wfInputXml.toString();
    }
    
    /**
     * Main code 0 rebuilds the list from the response, 18 is shown as an informatory message, and
     * any other code is shown as an error. Exceptions are logged and swallowed, and the status
     * object is still returned.
     */
    private WDCallStatus parseXml_WFGetQuickSearchVariables(String outXml )
    {
        m_bError = false;
        m_bInformatory = false;
        m_strErrorMessage = "";
        m_bCloseWindow = false;
        WDCallStatus objStatus = new WDCallStatus();
        String strSubXml = "";
        int iListCount = 0;
        WDParser parser = new WDParser(outXml);
        try
        {
            objStatus.populateCallStatus(outXml);
            if(objStatus.getM_iMainCode() == 0)
            {              
                // The list is cleared only on success, so after an error or code 18 the entries
                // already shown stay in place.
                m_vectQSV.clear();
                m_bRefreshQuickSearchVariableList = true;
                // Counts SearchVariable elements over the whole response. The first element is
                // read from offset 0 and the later ones with GetNextValueOf, so the loop depends
                // on reading them in this order.
                iListCount = parser.GetNoOfFields("SearchVariable", 0, outXml.length());
                WDParser subParser    = null;
                if(iListCount > 0)
                {
                    for(int iCount = 0; iCount < iListCount; iCount++)
                    {
                        if (iCount == 0)
                            strSubXml = parser.GetFirstValueOf("SearchVariable",0);
                        else
                            strSubXml = parser.GetNextValueOf("SearchVariable");

                        subParser  = new WDParser(strSubXml);
                        WDQuickSearchVarible objSearchVar = new WDQuickSearchVarible();
                        String procName=subParser.GetStringValueOf("ProcessName","",true);
                        String procVersion=subParser.GetStringValueOf("ProcessVersion","-1",true);
                        objSearchVar.setM_strProcessDefId(subParser.GetStringValueOf("ProcessDefinationId","-1",true));
                        // Name and version are joined with no separator, for example "Loan" and
                        // "2" give "Loan2". When the version tag is missing, "-1" is passed as its
                        // default.
                        objSearchVar.setM_strProcessName(procName+procVersion);
                        objSearchVar.setM_strShortProcessName(getShortName(objSearchVar.getM_strProcessName(),15));
                        objSearchVar.setM_strQSVName(subParser.GetStringValueOf("Name","",true));
                        objSearchVar.setM_strShortQSVName(getShortName(objSearchVar.getM_strQSVName(),15));
                        objSearchVar.setM_strQSVAliasName(subParser.GetStringValueOf("Alias","",true));
                        objSearchVar.setM_strShortQSVAliasName(getShortName(objSearchVar.getM_strQSVAliasName(),15));
                        // Only the Yes/No text is set here, not the boolean flag. removeQSV
                        // rebuilds the flag from this text when it queues a delete.
                        objSearchVar.setM_strSearchAllVersion(toYesNo(subParser.GetStringValueOf("SearchAllVersion","",true)));
                        objSearchVar.setM_strOperation(subParser.GetStringValueOf("Operation","",true));
                        objSearchVar.setM_strVariableLength(subParser.GetStringValueOf("Length","",true));
                        objSearchVar.setM_strVariableType(subParser.GetStringValueOf("Type","",true));
                        m_vectQSV.add(objSearchVar);
                    }
                }  
            }
            else if(objStatus.getM_iMainCode() == 18)
            {
                setM_bInformatory(true); 
                m_strErrorMessage = objStatus.getM_strErrorMsg();
            }
            else
            {
                m_bError = true;
                m_bInformatory=false;
                m_strErrorMessage = objStatus.getM_strErrorMsg();
            }
            // Checked after every outcome, so an error on a bean whose list is already empty also
            // hides the controls.
            if(m_vectQSV.size() == 0)
                m_bRenderQuickSearchControls = false;
        } 
        catch (Exception ex) 
        {
            WDUtility.printErr(ex.getMessage(), ex); 
        }
        return objStatus;
    }

	/**
	 * Cuts a name to its first size characters plus "..." only when that makes it shorter. With
	 * size 15, an 18-character name is kept whole, while a 19-character name becomes 15 characters
	 * plus "...", 18 in all. A null name throws NullPointerException.
	 */
	public String getShortName(String Name,int size)
	{
        if(Name.length()>size+3)
        {
            String tempName=Name.substring(0,size);
            String Name1= tempName+"...";
            return Name1 ;
        }
        else
        return Name;	
    }
    
    /**
     * Checks run in this order: process, variable name, alias, blocked characters in the alias,
     * then a duplicate alias. The first failure sets an error, sets a FocusId response header
     * naming the field at fault, and returns without changing the list or the queue.
     */
    public String addQSV() 
    {
           m_bSuccess = false;
           if(m_strProcessNameFilter == null || m_strProcessNameFilter.trim().length()==0)
           {
               m_bError = true;
               m_bInformatory = false;
               m_strErrorMessage = WDUtility.GetRSBMessage("NO_VALUE_IS_SPECIFIED_FOR_PROCESS","wdgen");
               WDUtility.setResponseHeader("FocusId","quicksearchmgmt:ProcessName");
                return "";
           }
           if(m_strQSVName == null || m_strQSVName.trim().length()==0)
           {
               m_bError = true;
               m_bInformatory = false;
               m_strErrorMessage = WDUtility.GetRSBMessage("NO_VALUE_IS_SPECIFIED_FOR_PROCESS_VARIABLE","wdgen");
               WDUtility.setResponseHeader("FocusId","quicksearchmgmt:txtProcessVarName");
                return "";
           }
           if(m_strQSVAliasName == null || m_strQSVAliasName.trim().length()==0)
           {
               m_bError=true;  
               m_bInformatory=false;
               m_strErrorMessage = WDUtility.GetRSBMessage("NO_VALUE_IS_SPECIFIED_FOR_ALIAS","wdgen");
               WDUtility.setResponseHeader("FocusId","quicksearchmgmt:txtProcessVaraliasName");
                return "";
           }  
           // Only the alias is checked against WDCONST.BLOCKED_CHARSET_1. The message lists the
           // blocked characters and then the localized text.
           if(WDUtility.patternMatcher(WDCONST.BLOCKED_CHARSET_1, m_strQSVAliasName))
           {
                m_bError = true;
                m_bInformatory = false;
                m_strErrorMessage = WDUtility.getCharachterString(WDCONST.BLOCKED_CHARSET_1)+" "+WDUtility.GetRSBMessage("CHARACTERS_ARE_NOT_ALLOWED","WDERROR");
                WDUtility.setResponseHeader("FocusId","quicksearchmgmt:txtProcessVaraliasName");
                return "";
           } 
           if(m_vectQSV != null && m_vectQSV.size() > 0)
           {
                for(int i=0;i<m_vectQSV.size();i++)
                {
                    WDQuickSearchVarible objSearchVar = (WDQuickSearchVarible)m_vectQSV.get(i);
                    // Checked only against the displayed list, ignoring case, so "Amount" clashes
                    // with "amount". That list includes inserts not yet saved but not entries
                    // already removed, so an alias removed in this view can be added again.
                    if(m_strQSVAliasName.equalsIgnoreCase(objSearchVar.getM_strQSVAliasName()))
                    {
                        m_bError=true; 
                        m_bInformatory=false;
                        m_strErrorMessage = WDUtility.GetRSBMessage("ALIAS_NAME_ALREADY_EXISTS","wdgen");
                        WDUtility.setResponseHeader("FocusId","quicksearchmgmt:txtProcessVaraliasName");          
                        return "";
                    }   
                }
           } 
           m_bError = false;
           m_bInformatory = false;
           m_bCloseWindow = false;
           m_strErrorMessage = "";
           m_bRefreshQuickSearchVariableList = false;
           // The boolean flag feeds the save request and the Yes/No text feeds the display, so
           // both are set from the checkbox.
           WDQuickSearchVarible objVar = new WDQuickSearchVarible();
           objVar.setM_strProcessName(m_strProcessNameFilter);
           objVar.setM_strShortProcessName(getShortName(m_strProcessNameFilter,15));
           objVar.setM_strProcessDefId(m_strProcessID);
           objVar.setM_strQSVName(m_strQSVName);
           objVar.setM_strShortQSVName(getShortName(m_strQSVName,15));
           objVar.setM_strOperation("I");
           objVar.setM_strQSVAliasName(m_strQSVAliasName);
           objVar.setM_strShortQSVAliasName(getShortName(m_strQSVAliasName,15));
           objVar.setM_bSearchAllVersion(m_bSearchAllVersionFlag);
           if(m_bSearchAllVersionFlag)
            objVar.setM_strSearchAllVersion(toYesNo("Y"));
           else
            objVar.setM_strSearchAllVersion(toYesNo("N"));
           // The same instance goes into the display list and the pending queue.
           m_vectQSV.add(objVar);
           m_vectOperation.add(objVar);
           // Clears only the text inputs and the checkbox. m_strProcessID keeps its value for the
           // next add.
           clear();
           m_bWorkstepDisabled = true;
           return "";
    }  
    
    /**
     * Each selected entry is removed from the display. If a pending insert with the same alias
     * (ignoring case) already exists, the two cancel out and that insert is dropped. Otherwise
     * a delete ("D") is queued.
     */
    public String removeQSV() 
    {
          // Resets the status fields before the scan, so on success the page shows no message.
          m_bCloseWindow = false;
        m_bFailedListError = false;
        m_strFailedListErrorMerssage = "";
        m_bRefreshQuickSearchVariableList = false;
        m_bError = false;
        m_bSuccess = false;
        m_strErrorMessage="";
       boolean duplicateflag =false;
       boolean deleteflag =false;
       WDQuickSearchVarible objsearch = new WDQuickSearchVarible();
       for(int index=0;index<m_vectQSV.size();index++)
       {
           objsearch=(WDQuickSearchVarible)m_vectQSV.get(index);
          if(objsearch.isM_bSelected())
          {
               deleteflag =true;
               // Reset for each selected entry, so one match in the queue cancels only the entry
               // that produced it.
               duplicateflag =false;
               m_vectQSV.remove(index);
               // the next element has shifted into this position
               index--;
               // The delete record copies the definition id, name, alias and search-all setting,
               // but not the process name, which the save request does not send.
               WDQuickSearchVarible objsearchUpdation = new WDQuickSearchVarible();
               objsearchUpdation.setM_strProcessDefId(objsearch.getM_strProcessDefId());
               objsearchUpdation.setM_strQSVName(objsearch.getM_strQSVName());
               objsearchUpdation.setM_strQSVAliasName(objsearch.getM_strQSVAliasName());
               objsearchUpdation.setM_strSearchAllVersion(objsearch.getM_strSearchAllVersion());
               // The stored text is "Yes" or "No" (see toYesNo), so it is turned back into the
               // flag that is sent as Y or N.
               objsearchUpdation.setM_bSearchAllVersion(isYes(objsearch.getM_strSearchAllVersion()));
               objsearchUpdation.setM_strOperation("D");
               for(int iCount=0;iCount<m_vectOperation.size();iCount++)
               {
                 WDQuickSearchVarible objTemp=(WDQuickSearchVarible)m_vectOperation.get(iCount);
                 if(objTemp.getM_strOperation().equalsIgnoreCase("I") && objTemp.getM_strQSVAliasName().equalsIgnoreCase(objsearchUpdation.getM_strQSVAliasName()))
                 {
                  duplicateflag=true;
                  m_vectOperation.remove(iCount);
                  break;
                 }
               }
               if(duplicateflag == false)
               m_vectOperation.add(objsearchUpdation);
          }
       }  
       // An error comes up only when nothing was selected. A removal that worked returns with no
       // message.
       if(deleteflag == false)
       {
          m_bError = true;
          m_bInformatory = false;
          m_strErrorMessage = WDUtility.GetRSBMessage("PLEASE_SELECT_A_QUICK_VARIABLE_TO_REMOVE","wdgen");
          WDUtility.setResponseHeader("FocusId", null); 
          return "";
       }
        return "";
    } 
    
    /**
     * Case-insensitive match on "Yes", so "", "No" or any other text gives false. A null argument
     * throws NullPointerException.
     */
    private boolean isYes(String boolval)
    {
       boolean flag =false;
       if(boolval.equalsIgnoreCase("Yes"))
         flag=true;
       return flag;
    }
    
    public void clear() 
    {
        m_strProcessNameFilter = ""; 
        m_strQSVName = ""; 
        m_strQSVAliasName = ""; 
        m_bSearchAllVersionFlag = false; 
    }
    
    /**
     * Leaves m_bInformatory as it was.
     */
    public void clearError() 
    {
         m_bError = false;
         m_strErrorMessage = "";
    }
    
    /**
     * "Y" and "N" in any case become "Yes" and "No", and any other value becomes "". A null
     * argument throws NullPointerException.
     */
    private String toYesNo(String version)
    {
        String strVersion = "";
        if(version.equalsIgnoreCase("Y"))
            strVersion = "Yes";
        else if(version.equalsIgnoreCase("N"))
            strVersion = "No";
        return strVersion;    
    }
    
    /**
     * The server is called only when changes are pending. Success is reported only if the response
     * parsing left m_bError false. Exceptions from the call are reported as an error and the
     * pending changes are kept.
     */
    public String OK() 
    {
        // With an empty queue no call is made and the status fields keep their earlier values.
        m_bSuccess = false;
        m_bFailedListError = false;
        m_strFailedListErrorMerssage = "";
        m_bRefreshQuickSearchVariableList = false;
        if(m_vectOperation.size() > 0 )
        {
            // Copied first because building the request empties m_vectOperation. The copy is put
            // back only in the catch block, so a save that returns an error code without throwing
            // leaves the queue empty.
            Vector vectPending = new Vector(m_vectOperation);
            try
            {
                String strXml = generateXML_WFSetQuickSearchVariables();
                String strOutputXml=WFCallBroker.execute(strXml,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
                parseXML_WFSetQuickSearchVariables(strOutputXml,m_objWDSession);   
                // When the save succeeds, m_bError comes from the reload that follows it. A code
                // 18 reply also counts as success here, and its informatory message is replaced by
                // the saved message. A save whose response has a FailedList also gets the saved
                // message, with m_bFailedListError set.
                if(!m_bError)
                {
                    m_bSuccess = true;
                    m_bInformatory = false;
                    m_strErrorMessage = WDUtility.GetRSBMessage("CHANGES_SAVED_SUCCESSFULLY","WDGEN");
                } 
            }
            catch(Exception ex)
            {       
                // This catch also covers exceptions thrown by the reload after a save succeeded,
                // and in that case the operations that were sent go back into the queue.
                m_vectOperation = vectPending;
                m_bError = true;
                m_bInformatory = false;
                m_strErrorMessage = ex.getMessage();
            }
        }
        return "";
    }
    
    /**
     * Each record sends Name, Alias and SearchAllVersion, which comes from the boolean flag and
     * not the display text. ProcessDefinitionID and Operation are added only for "I" or "D",
     * compared ignoring case.
     */
    private String generateXML_WFSetQuickSearchVariables()
    {
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetQuickSearchVariables", "Input");
        wfInputXml.appendTagAndValue("SessionID",m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("RightFlag",m_objWDSession.getM_strRightFlag());
        wfInputXml.appendTagAndValue("ActionComments",m_strActionComments);
        wfInputXml.appendTagStart("SearchVariables");
        for(int iCount=0; iCount<m_vectOperation.size(); iCount++)
        {
            wfInputXml.appendTagStart("SearchVariable");
            WDQuickSearchVarible objsearch=(WDQuickSearchVarible)m_vectOperation.get(iCount);
            wfInputXml.appendTagAndValue("Name",objsearch.getM_strQSVName());
            wfInputXml.appendTagAndValue("Alias",objsearch.getM_strQSVAliasName());
            if(objsearch.isM_bSearchAllVersion())
                wfInputXml.appendTagAndValue("SearchAllVersion", "Y");
            else
                wfInputXml.appendTagAndValue("SearchAllVersion", "N");
            if(objsearch.getM_strOperation().equalsIgnoreCase("I"))
            {
                wfInputXml.appendTagAndValue("ProcessDefinitionID",objsearch.getM_strProcessDefId());
                wfInputXml.appendTagAndValue("Operation","I");
            }
            else if(objsearch.getM_strOperation().equalsIgnoreCase("D"))
            {
                wfInputXml.appendTagAndValue("ProcessDefinitionID",objsearch.getM_strProcessDefId());
                wfInputXml.appendTagAndValue("Operation","D");
            }
            wfInputXml.appendTagEnd("SearchVariable");
        }
        wfInputXml.appendTagEnd("SearchVariables");
        wfInputXml.appendEndCallName("WFSetQuickSearchVariables", "Input");
        // Clearing happens while the request is built, so this method can only be called once per
        // save, and OK has to keep its own copy.
        m_vectOperation.clear();
        return wfInputXml.toString();
    }
    
    /**
     * Unlike the list parser, it does not catch exceptions, so a failure here or in the reload
     * reaches OK.
     */
    private WDCallStatus parseXML_WFSetQuickSearchVariables(String outXml,WDSession objSession) throws Exception
    {
        m_bError = false;
        m_bInformatory = false;
        m_strErrorMessage = "";
        m_bCloseWindow = false;
        int iListCount=0;
        WDCallStatus objStatus = new WDCallStatus();
        WDParser parser = new WDParser(outXml);
        objStatus.populateCallStatus(outXml);
        if(objStatus.getM_iMainCode()==0)
        {     
            m_bRefreshQuickSearchVariableList = true;
            iListCount = parser.GetNoOfFields("FailedList", 0, outXml.length());
            if( iListCount == 0 )
            {
                m_bCloseWindow=true;
                m_bRefresh = true;
                // The reload runs unfiltered because m_bRefresh was just set. It resets m_bError,
                // m_bInformatory and m_strErrorMessage from its own result.
                getsearchvariable();
            }
            else
            {
                // A FailedList keeps the window open, but the list is still reloaded so the page
                // shows what the server now holds.
                m_bFailedListError=true;
                m_bCloseWindow=false; 
                m_bRefresh = true;
                getsearchvariable();
            }             
        }
        else if(objStatus.getM_iMainCode() == 18)
        {
            setM_bInformatory(true); 
            m_strErrorMessage = objStatus.getM_strErrorMsg();
        }
        else
        {
            m_bError=true;  
            m_bInformatory=false;
            m_strErrorMessage = objStatus.getM_strErrorMsg();
        }            
        return objStatus;
    }

    public WDSession getM_objWDSession() 
    {
        return m_objWDSession;
    }

    /**
     * Fetches the list again with the new session. Any exception is discarded, so the status
     * fields keep whatever the parse set, or stay as they were if the call failed first.
     */
    public void setM_objWDSession(WDSession m_objWDSession) 
    {
        this.m_objWDSession = m_objWDSession;
        try
        {
            getsearchvariable();
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Returns "" so it can also serve as a JSF action that stays on the page.
     */
    public String getsearchvariable() throws Exception
    {
        String strXmlforsearchvariable = generateXML_WFGetQuickSearchVariables();
        String strOutputXml=WFCallBroker.execute(strXmlforsearchvariable,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
        parseXml_WFGetQuickSearchVariables(strOutputXml);
        return "";
    }
    
    public String getM_strProcessID() 
    {
        return m_strProcessID;
    }

    public void setM_strProcessID(String m_strProcessID) 
    {
        this.m_strProcessID = m_strProcessID;
    }

    public String getM_strProcessNameFilter() 
    {
        return m_strProcessNameFilter;
    }

    public void setM_strProcessNameFilter(String m_strProcessNameFilter) 
    {
        this.m_strProcessNameFilter = m_strProcessNameFilter;
    }

    public String getM_strQSVName() 
    {
        return m_strQSVName;
    }

    public void setM_strQSVName(String m_strQSVName) 
    {
        this.m_strQSVName = m_strQSVName;
    }

    public String getM_strQSVAliasName() 
    {
        return m_strQSVAliasName;
    }

    public void setM_strQSVAliasName(String m_strQSVAliasName) 
    {
        this.m_strQSVAliasName = m_strQSVAliasName;
    }

    public boolean isM_bSearchAllVersionFlag() 
    {
        return m_bSearchAllVersionFlag;
    }

    public void setM_bSearchAllVersionFlag(boolean m_bSearchAllVersionFlag) 
    {
        this.m_bSearchAllVersionFlag = m_bSearchAllVersionFlag;
    }

    public boolean isM_bRefreshQuickSearchVariableList() 
    {
        return m_bRefreshQuickSearchVariableList;
    }

    public void setM_bRefreshQuickSearchVariableList(boolean m_bRefreshQuickSearchVariableList) 
    {
        this.m_bRefreshQuickSearchVariableList = m_bRefreshQuickSearchVariableList;
    }   

    public boolean isM_bRefresh() 
    {
        return m_bRefresh;
    }

    public void setM_bRefresh(boolean m_bRefresh) 
    {
        this.m_bRefresh = m_bRefresh;
    }

    public boolean isM_bCloseWindow() 
    {
        return m_bCloseWindow;
    }

    public void setM_bCloseWindow(boolean m_bCloseWindow) 
    {
        this.m_bCloseWindow = m_bCloseWindow;
    }

    public boolean isM_bError() 
    {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) 
    {
        this.m_bError = m_bError;
    }

    public boolean isM_bRenderQuickSearchControls() 
    {
        return m_bRenderQuickSearchControls;
    }

    public void setM_bRenderQuickSearchControls(boolean m_bRenderQuickSearchControls) 
    {
        this.m_bRenderQuickSearchControls = m_bRenderQuickSearchControls;
    }

    public String getM_strErrorMessage() 
    {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) 
    {
        this.m_strErrorMessage = m_strErrorMessage;
    }
    
    public Vector getM_vectQSV() 
    {
        return m_vectQSV;
    }

    public void setM_vectQSV(Vector m_vectQSV) 
    {
        this.m_vectQSV = m_vectQSV;
    }

    public boolean isM_bFailedListError() 
    {
        return m_bFailedListError;
    }

    public void setM_bFailedListError(boolean m_bFailedListError) 
    {
        this.m_bFailedListError = m_bFailedListError;
    }

    public String getM_strFailedListErrorMerssage() 
    {
        return m_strFailedListErrorMerssage;
    }

    public void setM_strFailedListErrorMerssage(String m_strFailedListErrorMerssage) 
    {
        this.m_strFailedListErrorMerssage = m_strFailedListErrorMerssage;
    }

    public Vector getM_vectOperation() 
    {
        return m_vectOperation;
    }

    public void setM_vectOperation(Vector m_vectOperation) 
    {
        this.m_vectOperation = m_vectOperation;
    }

    /**
     * Worked out from the list on each call: Remove is offered whenever at least one entry is
     * shown, pending inserts included.
     */
    public boolean isM_bRenderRemove() 
    {
        if(m_vectQSV.size() > 0)
            return true;
        return false;
    }

    public void setM_bRenderRemove(boolean m_bRenderRemove) 
    {
        this.m_bRenderRemove = m_bRenderRemove;
    }

    public boolean isM_bWorkstepDisabled() 
    {
        return m_bWorkstepDisabled;
    }

    public void setM_bWorkstepDisabled(boolean m_bWorkstepDisabled) 
    {
        this.m_bWorkstepDisabled = m_bWorkstepDisabled;
    }

    public String getM_strDeletedIndex() 
    {
        return m_strDeletedIndex;
    }

    public void setM_strDeletedIndex(String m_strDeletedIndex) 
    {
        this.m_strDeletedIndex = m_strDeletedIndex;
    }

    /**
     * Apply is offered whenever at least one insert or delete is queued.
     */
    public boolean isM_bRenderApply() 
    {
        if(getM_vectOperation().size() > 0)
            return true;
        return false;
    }

    public void setM_bRenderApply(boolean m_bRenderApply) 
    {
        this.m_bRenderApply = m_bRenderApply;
    }

    public String getM_strActionComments() 
    {
        return m_strActionComments;
    }

    public void setM_strActionComments(String m_strActionComments) 
    {
        this.m_strActionComments = m_strActionComments;
    }

    /**
     * Builds a new hidden input on every read. Being transient, JSF leaves it out of the saved
     * view state.
     */
    public HtmlInputHidden getM_inputHiddenForTransientState() 
    {
        m_inputHiddenForTransientState = new HtmlInputHidden();
        m_inputHiddenForTransientState.setTransient(true);
        return m_inputHiddenForTransientState;
    }

    public void setM_inputHiddenForTransientState(HtmlInputHidden m_inputHiddenForTransientState) 
    {
        this.m_inputHiddenForTransientState = m_inputHiddenForTransientState;
    }


    public boolean isM_bSuccess() 
    {
        return m_bSuccess;
    }

    public void setM_bSuccess(boolean m_bSuccess) 
    {
        this.m_bSuccess = m_bSuccess;
    }

    public boolean isM_bInformatory() 
    {
        return m_bInformatory;
    }

    public void setM_bInformatory(boolean m_bInformatory) 
    {
        this.m_bInformatory = m_bInformatory;
    }
    
}
