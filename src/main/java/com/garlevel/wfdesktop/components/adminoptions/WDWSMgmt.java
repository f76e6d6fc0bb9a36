/*
 * View-scoped JSF bean that lists the web service (WSDL) entries configured for one process
 * definition, one batch at a time, and saves rows edited in that list. A page load with
 * newPage=true reaches getM_strInit, which stores the process name and id and calls go; go clears
 * the flags and calls WDGetWSList, which builds a request in generateXml_WFGetWSList, sends it
 * through WFCallBroker.execute and fills m_arrWsList in parseXml_WFGetWSList. next and previous
 * set m_iAction and the cursor m_strPrevIndex from the last or first row id, call go, then set the
 * action back to 0. changeWsDetails sends only rows whose change flag is set.
 */
package com.garlevel.wfdesktop.components.adminoptions;

import com.garlevel.wfdesktop.baseclasses.WDWSDetailsInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDParser;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

    /**
     * Being view scoped, one instance lives across postbacks of the same view, which paging relies
     * on: the first and last row ids kept from one fetch become the cursor for the next one.
     */
    @ManagedBean
    @ViewScoped
    public class WDWSMgmt implements Serializable {

        /**
         * Resolves the session bean through the EL expression "#{wDSession}" when the bean is
         * created; every request XML later reads the cabinet name, session id, right flag, server
         * address and batch size from it.
         */
        public WDWSMgmt(){

            setM_objSession((WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class));
        }

        /**
         * Returned by getM_strInit, whose real purpose is its side effect.
         */
        private String m_strInit="";
        /**
         * Stays "-1" until getM_strInit copies procId from the request.
         */
        private String m_strProcessDefId="-1";
        /**
         * Rows of the current page as WDWSDetailsInfo objects; each list parse replaces the whole
         * list.
         */
        private ArrayList m_arrWsList=new ArrayList();
        private boolean m_bError=false;
        private boolean m_bNoRecord=false;
        private boolean m_bSuccess=false;
        private String m_strProcessName="";
        private boolean m_bRenderTable=true;
        private WDSession m_objSession=null;
        private String m_strErrorMessage="";
        /**
         * "A" or "D"; next and previous test only for "D" and treat anything else as ascending,
         * while a refresh sends the value as it is.
         */
        private String m_strSortOrder = "A";
        private boolean m_bEnableNextButton=true;
        private boolean m_bEnablePreviousButton=true;
        private String m_strTabIndexForPrevious="-1";
        private String m_strTabIndexForNext="-1";
        /**
         * WSDLURLId of the last displayed row; next() uses it as the cursor.
         */
        private String m_strLastIndex="";
        /**
         * WSDLURLId of the first displayed row; previous() uses it as the cursor.
         */
        private String m_strFirstIndex = "";
        /**
         * TotalCount from the last list response, or -1 when that tag is missing.
         */
        private int m_iTotalFetched = 0;
        /**
         * 0 for refresh, 1 for next, 2 for previous; next() and previous() set it only for the
         * length of their go() call.
         */
        private int m_iAction = 0;
        /**
         * Set while the list request is built and read while the response is parsed, so it tells
         * the parser to reverse the rows of a backward fetch.
         */
        private boolean m_bDescending=false;
        /**
         * Cursor sent as LastIndex on next or previous requests.
         */
        private String m_strPrevIndex = "";

        /**
         * Has a side effect: on a request carrying newPage=true it hides the table and, if
         * procName and procId are both present and non-empty, stores them and loads the first page
         * through go(). Each evaluation on such a request triggers another fetch.
         */
        public String getM_strInit() {

        FacesContext objFacesContext = FacesContext.getCurrentInstance();
        HttpServletRequest  objRequest = null;
        objRequest = (HttpServletRequest) objFacesContext.getExternalContext().getRequest();

         if (objRequest.getParameter("newPage") != null && objRequest.getParameter("newPage").equalsIgnoreCase("true"))//If User navigates from process managment page.
        {
            // The table is hidden even when the parameters are missing, so nothing shows until a
            // fetch succeeds.
            m_bRenderTable=false;
                if ((objRequest.getParameter("procName") != null) && (objRequest.getParameter("procId") != null))
                {
                    if ((objRequest.getParameter("procName").length() > 0) && (objRequest.getParameter("procId").length() > 0))
                    {
                                m_strProcessName = objRequest.getParameter("procName");
                                m_strProcessDefId = objRequest.getParameter("procId");
                                go();
                    }
                }
        }

            return m_strInit;
        }

        public void setM_strInit(String m_strInit) {
            this.m_strInit = m_strInit;
        }

        public String getM_strProcessDefId() {
            return m_strProcessDefId;
        }

        public void setM_strProcessDefId(String m_strProcessDefId) {
            this.m_strProcessDefId = m_strProcessDefId;
        }

        public boolean isM_bError() {
            return m_bError;
        }

        public void setM_bError(boolean m_bError) {
            this.m_bError = m_bError;
        }

        public boolean isM_bSuccess() {
            return m_bSuccess;
        }

        public void setM_bSuccess(boolean m_bSuccess) {
            this.m_bSuccess = m_bSuccess;
        }

        public String getM_strProcessName() {
            return m_strProcessName;
        }

        public void setM_strProcessName(String m_strProcess) {
            this.m_strProcessName = m_strProcess;
        }

        public boolean isM_bRenderTable() {
            return m_bRenderTable;
        }

        public void setM_bRenderTable(boolean m_bRenderTable) {
            this.m_bRenderTable = m_bRenderTable;
        }

        public WDSession getM_objSession() {
            return m_objSession;
        }

        public void setM_objSession(WDSession m_objSession) {
            this.m_objSession = m_objSession;
        }

        /**
         *This function generates input xml for getting the
         *List of configured web services for a particular process.
         *  @return Input XMl
         */
        protected String generateXml_WFGetWSList(){
            WFInputXml  objXml=new WFInputXml();

            objXml.appendStartCallName("WFGetWSDLList", "Input");
            objXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            objXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            objXml.appendTagAndValue("RightFlag", m_objSession.getM_strRightFlag());
            objXml.appendTagAndValue("ProcessDefId", m_strProcessDefId);

            if(m_iAction == 1)//next is clicked
            {
                // This method sets m_bDescending as a side effect, so it must run before
                // parseXml_WFGetWSList within the same fetch.
                m_bDescending = false;
                if(m_strSortOrder.equals("D"))//Keep descending order.
                    objXml.appendTagAndValue("SortOrder", "D");
                else//Keep ascending order
                    objXml.appendTagAndValue("SortOrder", "A");

                objXml.appendTagAndValue("LastIndex", m_strPrevIndex);
            }
            else if(m_iAction == 2)//previous is clicked
            {
                m_bDescending = true;
                // Previous flips the direction: "D" becomes "A" and anything else becomes "D".
                if(m_strSortOrder.equals("D"))//If desc order then change to ascending.
                    objXml.appendTagAndValue("SortOrder", "A");
                else//If asc order then change to descending
                    objXml.appendTagAndValue("SortOrder", "D");

                objXml.appendTagAndValue("LastIndex", m_strPrevIndex);
            }
            else //refresh  is clicked
            {
                m_bDescending = false;
                // A refresh sends no LastIndex, so the fetch starts from the first record in the
                // stored order.
                objXml.appendTagAndValue("SortOrder", m_strSortOrder);
            }

            // The batch size from the user preferences caps the rows in one page, and the button
            // logic compares TotalCount against the rows returned.
            objXml.appendTagAndValue("NoOfRecordsToFetch",String.valueOf(m_objSession.getM_objPreferences().getBatchSize()));
            objXml.appendEndCallName("WFGetWSDLList", "Input");
            return objXml.toString();
        }


        /**
         * Parses the outputxml for getting the
         *List of configured web services for a particular process.
         * @param outXml
         * @return
         */
        protected WDCallStatus parseXml_WFGetWSList(String outXml){
            WDCallStatus objStatus=new WDCallStatus();
            String strSubXml="";
            int iListCount=0;
            int iTotalFetched = 0;
            // The list is cleared first, so after a no-record or error response the table data is
            // empty.
            setM_arrWsList(new ArrayList());
            WDParser wdp=new WDParser(outXml);
            try{
                objStatus.populateCallStatus(outXml);
                if(objStatus.getM_iMainCode()==0){
                    m_iTotalFetched = wdp.GetIntValueOf("TotalCount", -1, true);

                    // Counts the WSDLInfo elements over the whole output, from 0 to its length.
                    iListCount=wdp.GetNoOfFields("WSDLInfo",0,outXml.length());

                    if(iListCount>0){
                        //Populate collection
                        for(int iCount=0;iCount<iListCount;iCount++){
                            // GetFirstValueOf starts the scan and GetNextValueOf continues from
                            // the last position, so the first row must be read first.
                            if(iCount==0){
                                strSubXml=wdp.GetFirstValueOf("WSDLInfo", 0);
                            }
                            else{
                                strSubXml=wdp.GetNextValueOf("WSDLInfo");
                            }

                            WDParser objSubWdp = new WDParser(strSubXml);
                            WDWSDetailsInfo objWsDetail = new WDWSDetailsInfo();
                            String strWsdlURLId = objSubWdp.GetStringValueOf("WSDLURLId", "", true);

                            objWsDetail.setM_strProcessDefId(objSubWdp.GetStringValueOf("ProcessDefId","", true) );
                            objWsDetail.setM_strWsIndex(strWsdlURLId);
                            objWsDetail.setM_strWsUrl(objSubWdp.GetStringValueOf("WSDLURL", "", true));
                            objWsDetail.setM_strUserName(objSubWdp.GetStringValueOf("UserId","", true));

                            // With a single row, the first and last ids are the same value.
                            if(iCount == 0)
                                setM_strFirstIndex(strWsdlURLId);

                            if(iCount == (iListCount - 1))
                                setM_strLastIndex(strWsdlURLId);

                            getM_arrWsList().add(objWsDetail);
                        }

                        // Example: a previous fetch returns ids 9, 8, 7, so first becomes 9 and
                        // last becomes 7; after reversal the list is 7, 8, 9 and the swap makes
                        // first 7 and last 9, matching what is displayed.
                        if(m_bDescending)//If descending order then reverse the order of rows 
                        {
                            ArrayList arrTempDC = new ArrayList();
                            for( int iCount = 0; iCount < getM_arrWsList().size() ; iCount ++){
                                arrTempDC.add(iCount, (WDWSDetailsInfo)getM_arrWsList().get(iCount));
                            }//Copy rows into temp collection

                            getM_arrWsList().clear();
                            int arrTempDCSize = (arrTempDC.size() -1);
                            // Walks the copy from the end: with size 3, index 2 goes to position
                            // 0, 1 to 1, and 0 to 2.
                            for( int iCount = arrTempDCSize;  iCount >= 0; iCount--){
                                getM_arrWsList().add((arrTempDCSize - iCount), (WDWSDetailsInfo)arrTempDC.get(iCount));
                            }//Copy rows in reverse order into original collection

                            arrTempDC.clear();
                            arrTempDC = null;

                            String strTemp = m_strFirstIndex;
                            m_strFirstIndex = m_strLastIndex;
                            m_strLastIndex  = strTemp;
                        }
                    }

                    //Enabling next and preivous button
                    if( m_iAction == 0 )//Refresh clicked
                    {
                        if(m_iTotalFetched > iListCount)
                            m_bEnableNextButton = true;//Next button enabled
                        else
                            m_bEnableNextButton = false;//Next button disabled
                    }
                    else if( m_iAction == 1 )//Next Clicked
                    {
                        // After moving forward there is always a page behind, so previous is
                        // enabled unconditionally.
                        m_bEnablePreviousButton = true;//Previous button enabled
                        if(m_iTotalFetched > iListCount)
                            m_bEnableNextButton = true;//Next button enabled
                        else
                            m_bEnableNextButton = false;
                    }
                    else  if( m_iAction == 2 )//Previous Clicked
                    {
                        // After moving backward there is always a page ahead, so next is enabled
                        // and the TotalCount test decides previous instead.
                        m_bEnableNextButton = true;//Next button enabled
                        if(m_iTotalFetched > iListCount)
                            m_bEnablePreviousButton = true;//Previous button enabled
                        else
                            m_bEnablePreviousButton = false;
                    }

                    // A success clears any earlier error or no-record state and shows the table.
                    m_bError = false;
                    m_bNoRecord=false;
                    m_strErrorMessage="";
                    m_bRenderTable=true;
                }
                else if(objStatus.getM_iMainCode() == 18)//no records fetched 
                {
                    m_bError=false;
                    m_bNoRecord=true;
                    m_strErrorMessage = objStatus.getM_strErrorMsg();
                    m_bRenderTable=false;
                }
                else{
                    // An error message of exactly "null:" is also treated as no records, with the
                    // LABEL_NO_RECORD_FOUND text from the WDGEN resource bundle.
                    if(objStatus.getM_strErrorMsg().equals("null:")){
                      m_bError=false;
                      m_bNoRecord=true;
                      m_strErrorMessage = WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND", "WDGEN");
                    }else{
                    m_bError=true;
                    m_bNoRecord=false;
                    m_strErrorMessage = objStatus.getM_strErrorMsg(); }
                    m_bRenderTable=false;

                }
            }
            catch(Exception ex){

            }
            return objStatus;
        }

        /**
         *Make Call to get Wsdl List
         * @return
         */
        private WDCallStatus WDGetWSList(){
            String outXml="";
            String inXml="";
            WDCallStatus objStatus=null;
            try{

                inXml=generateXml_WFGetWSList();

                outXml= WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));

                objStatus=parseXml_WFGetWSList(outXml);

        }catch(Exception e){
            m_bError=true;
            m_bNoRecord=false;
            m_strErrorMessage = e.getMessage();
            m_bRenderTable=false;
        }

            return objStatus;
        }

        /**
         * Disables both buttons, hides the table and clears error, no-record and success flags
         * before fetching, so a fetch that throws leaves the page with no navigation and no table.
         * Always returns "".
         */
        public String go(){
            try{

                 m_bEnableNextButton=false;
                 m_bEnablePreviousButton=false;
                m_bRenderTable=false;
                WDCallStatus objStatus = new WDCallStatus();
                m_bError = false;
                m_bNoRecord = false;
                m_bSuccess = false;
                m_strErrorMessage = "";

                objStatus=WDGetWSList();
            }
            catch(Exception ex){

                WDUtility.printErr(ex.getMessage(),ex);
                m_bError=true;
                m_strErrorMessage=ex.getMessage();
                m_bRenderTable=false;

            }
            return "";
        }

        /**
         * Sets action 2 and uses the first row id as the cursor, so the fetch runs backward from
         * the current page, then resets the action to 0 so a later go() acts as a refresh.
         */
        public String previous(){
            try{
                setM_iAction(2);//previous button is clicked
                m_strPrevIndex = m_strFirstIndex;
                go();
                setM_iAction(0);

            }catch(Exception e){
                WDUtility.printErr(e.getMessage(),e);
            }

            return "";

        }

        /**
         * Same as previous() in the forward direction, using the last row id as the cursor.
         */
        public String next(){

            try{

                setM_iAction(1);//next button is clicked
                m_strPrevIndex = m_strLastIndex;
                go();
                setM_iAction(0);
            }catch(Exception e){

            }
            return "";
        }


        /**
         * Builds a fixed two-row list and sets m_bRenderTable, without touching m_arrWsList.
         */
        public ArrayList testfunc(){

            ArrayList arrTest=new ArrayList();

            WDWSDetailsInfo objWSDetail=new WDWSDetailsInfo();
            objWSDetail.setM_strWsUrl("http://api.google.com/GoogleSearch.wsdl");

            objWSDetail.setM_strUserName("testUser");

            arrTest.add(objWSDetail);

            objWSDetail=new WDWSDetailsInfo();
            objWSDetail.setM_strWsUrl("https://secure.cdyne.com/creditcardverify/luhnchecker.asmx?WSDL");

            objWSDetail.setM_strUserName("newuser");

            arrTest.add(objWSDetail);

            m_bRenderTable=true;

            return arrTest;
        }




        public String getM_strErrorMessage() {
            return m_strErrorMessage;
        }

        public void setM_strErrorMessage(String m_strErrorMessage) {
            this.m_strErrorMessage = m_strErrorMessage;
        }




        /**
         *This function gives call to wsdlSetInfo api for
         *setting the ws details.
         * @return
         */
        public String changeWsDetails(){

            m_bSuccess=false;
            WDCallStatus objStatus=null;

            try{

                if(m_arrWsList.size()>0){


                    // Building the request already clears every row's change flag and password
                    // before the call is sent.
                    String inXml=generateXml_WFSetWsDetails();

                    if(!inXml.equals("")){
                        String outXml= WFCallBroker.execute(inXml, m_objSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objSession.getM_objCabinetInfo().getM_strServerPort()));

                      objStatus=parseXml_WFSetWsDetails(outXml);

                    }

                }


            }
            catch(Exception ex){

                m_bError=true;
                m_bNoRecord=false;
                m_strErrorMessage = ex.getMessage();
                m_bRenderTable=false;
            }

            return "";
        }

        public String getM_strProcess() {
            return m_strProcessName;
        }

        /**
         *This function generates input xml for setting the web service details
         *for all web services of a particular process.
         *@return
         */
        private String generateXml_WFSetWsDetails(){

            WDWSDetailsInfo objWS=new WDWSDetailsInfo();
            WFInputXml  objXml=new WFInputXml();
            boolean bRowsChanged=false;

            objXml.appendStartCallName("WFSetWSDLInfo", "Input");
            objXml.appendTagAndValue("EngineName", m_objSession.getM_objCabinetInfo().getM_strCabinetName());
            objXml.appendTagAndValue("SessionID", m_objSession.getM_objUserInfo().getM_strSessionId());
            objXml.appendTagAndValue("RightFlag", m_objSession.getM_strRightFlag());
            objXml.appendTagAndValue("ProcessDefinitionId", m_strProcessDefId);

            if(m_arrWsList.size()>0){
                for(int iCount=0;iCount<m_arrWsList.size();iCount++){
                    objWS=(WDWSDetailsInfo) m_arrWsList.get(iCount);

                    if(objWS.isM_bChangeFlag() ){

                        objXml.appendTagStart("WSDLInfo");

                        objXml.appendTagAndValue("ProcessDefId",objWS.getM_strProcessDefId());
                        objXml.appendTagAndValue("WSDLURLId",objWS.getM_strWsIndex());
                        objXml.appendTagAndValue("WSDLURL",objWS.getM_strWsUrl());
                        objXml.appendTagAndValue("UserId",objWS.getM_strUserName());
                        objXml.appendTagAndValue("PWD",objWS.getM_strPassword());

                        objXml.appendTagEnd("WSDLInfo");

                        bRowsChanged = true;
                    }

                    // This runs for every row, flagged or not, so after building, no row is marked
                    // as changed.
                    objWS.setM_bChangeFlag(false);
                    objWS.setM_strPassword("");//Empty the password fields as we have saved the changes
                }

            }

            objXml.appendEndCallName("WFSetWSDLInfo", "Input");

            // Returns "" when no row was flagged; changeWsDetails tests for that and skips the
            // call.
            if(bRowsChanged)//If changes are done in rows then only return inXml
                return objXml.toString();

            return "";
        }



        /**
         * This function parses the output xml for the
         * setting the web service details for all web services
         * of a particular process.
         * @param outXml
         * @return
         */
        private WDCallStatus parseXml_WFSetWsDetails(String outXml){

            WDCallStatus objStatus=new WDCallStatus();
            WDParser wdp=new WDParser(outXml);


            try{

                objStatus.populateCallStatus(outXml);

                if(objStatus.getM_iMainCode()==0){
                    m_bError=false;
                    m_bNoRecord=false;
                    m_strErrorMessage="";
                    m_bSuccess=true;
                    m_bRenderTable=true;

                }
                else{
                    m_bError=true;
                    m_bNoRecord=false;

                    m_strErrorMessage = objStatus.getM_strErrorMsg();
                    m_bRenderTable=false;
                }
            }
            catch(Exception ex){
                m_bError=true;
                m_bNoRecord=false;
                m_strErrorMessage = ex.getMessage();
                m_bRenderTable=false;
            }

            return objStatus;
        }

        /**
         * Bound from the view; only "D" is treated specially when paging.
         */
        public String getM_strSortOrder() {
            return m_strSortOrder;
        }

        public void setM_strSortOrder(String m_strSortOrder) {

            this.m_strSortOrder = m_strSortOrder;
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

        public String getM_strTabIndexForPrevious() {
            return m_strTabIndexForPrevious;
        }

        public void setM_strTabIndexForPrevious(String m_strTabIndexForPrevious) {
            this.m_strTabIndexForPrevious = m_strTabIndexForPrevious;
        }

        public String getM_strTabIndexForNext() {
            return m_strTabIndexForNext;
        }

        public void setM_strTabIndexForNext(String m_strTabIndexForNext) {
            this.m_strTabIndexForNext = m_strTabIndexForNext;
        }

        public String getM_strLastIndex() {
            return m_strLastIndex;
        }

        public void setM_strLastIndex(String m_strLastIndex) {
            this.m_strLastIndex = m_strLastIndex;
        }

        public String getM_strFirstIndex() {
            return m_strFirstIndex;
        }

        public void setM_strFirstIndex(String m_strFirstIndex) {
            this.m_strFirstIndex = m_strFirstIndex;
        }

        public int getM_iTotalFetched() {
            return m_iTotalFetched;
        }

        public void setM_iTotalFetched(int m_iTotalFetched) {
            this.m_iTotalFetched = m_iTotalFetched;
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

        public String getM_strPrevIndex() {
            return m_strPrevIndex;
        }

        public void setM_strPrevIndex(String m_strPrevIndex) {
            this.m_strPrevIndex = m_strPrevIndex;
        }

        /**
         * Returns the field's own list, not a copy, so row changes made through it, including the
         * change flags, are what generateXml_WFSetWsDetails reads.
         */
        public ArrayList getM_arrWsList() {
            return m_arrWsList;
        }

        public void setM_arrWsList(ArrayList m_arrWsList) {
            this.m_arrWsList = m_arrWsList;
        }

        public boolean isM_bNoRecord()
        {
                return m_bNoRecord;
        }

        public void setM_bNoRecord(boolean m_bNoRecord)
        {
                this.m_bNoRecord = m_bNoRecord;
        }

    }
