/*
 * Pages through the distinct values of one workflow attribute, fetched from the workflow server in
 * batches, for a JSF picker page. When the page reads getM_strInit, the bean takes its settings
 * from the request parameters and, for action 1, loads the first batch. NextBatch and PrevBatch
 * switch the action to 2 or 3 and fetch again. Each fetch builds a WFPickList input XML, sends it
 * through WFCallBroker and parses the reply into m_arrValue, the first/last bounds and the paging
 * button flags. The bounds stored by one parse are sent back as LastValue by the next request, so
 * paging continues from the edge of the batch on screen.
 */
package com.garlevel.wfdesktop.list;

import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Being view-scoped, the bean keeps its fields, including the bounds and action, across the
 * NextBatch and PrevBatch postbacks of the same view.
 */
@ManagedBean
@ViewScoped
public class PickList implements Serializable{
    private WDSession m_objWDSession;
    private boolean m_bError=false;
    private String m_strErrorMsg="";
    private String m_strInit="";
    private boolean m_bEnablePrevBut=true;
    private boolean m_bEnableNextBut=true;
    /**
     * 1 loads the first batch, 2 moves forward after m_strLastValue, 3 moves back before
     * m_strFirstValue; any other value is sent like 1.
     */
    private int m_iAction=1;
    /**
     * Set by generateXML_WFPickList when it asks for descending order, and read by
     * parseXML_WFPickList to put the reply back into ascending order, so both must run within the
     * same fetch.
     */
    private boolean m_bDescending=false;
    /**
     * Bounds of the batch on screen in display form (local date text, grouped numbers);
     * generateXML_WFPickList converts them back to server form before sending.
     */
    private String m_strFirstValue="";
    private String m_strLastValue="";
    /**
     * Replaced with a new list at the start of every parse, so after a failed or empty reply it
     * holds no values.
     */
    private ArrayList m_arrValue;
    private String m_strAttributeName="";
    /**
     * Type code text; "8" goes through the date converters, "15" the short-date ones, "17" the
     * duration ones, and the WDCONST int, float and long codes through number formatting.
     */
    private String m_strAttributeType="";
    /**
     * Set to null rather than empty when the request gives no value.
     */
    private String m_strQueueId="";
    private String m_strProcessDefId="";
    private String m_strDateFormat="";
    private String m_strPrefix="";
    
       /**
        * Resolves the #{wDSession} bean through EL and copies its date format once, so later
        * changes to that format are not seen by this bean.
        */
       public PickList(){
            m_objWDSession=(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}",WDSession.class);
            m_strDateFormat=m_objWDSession.getM_strDateFormat();
        }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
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
     * Works as a page-load hook: it always returns m_strInit but, on every evaluation, re-reads
     * the request and, for action 1, fetches again. Any exception is caught and stored, including
     * the NumberFormatException from Integer.parseInt when Action is missing or not a whole
     * number.
     */
    public String getM_strInit() {
        HttpServletRequest request;
        try{
            request  = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if(request!=null){                
                m_iAction=Integer.parseInt(request.getParameter("Action"));
                String strTemp="";                                
                strTemp=request.getParameter("QueueId");
                // Only null and empty count as absent here; the text "null" is kept as a queue id.
                if(strTemp!=null && !strTemp.equalsIgnoreCase(""))
                    m_strQueueId=strTemp;
                else
                    m_strQueueId=null;
                strTemp=request.getParameter("ProcessDefId");                
                // Unlike QueueId, the text "null" and "0" are also treated as no process
                // definition.
                if(strTemp!=null && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase("") && !strTemp.equalsIgnoreCase("0"))
                    m_strProcessDefId=strTemp;
                else
                    m_strProcessDefId=null;
                strTemp=request.getParameter("AttributeName");
                
                if(strTemp!=null && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase(""))
                    m_strAttributeName=strTemp;
                else
                    m_strAttributeName="";
                strTemp=request.getParameter("AttributeType");
                if(strTemp!=null && !strTemp.equalsIgnoreCase("null") && !strTemp.equalsIgnoreCase(""))
                    m_strAttributeType=strTemp;
                else
                    m_strAttributeType="";
                
                // Only replaced when the parameter is present, so an earlier prefix survives a
                // request without it; an empty parameter does clear it.
                if(request.getParameter("Prefix")!=null)
                m_strPrefix=request.getParameter("Prefix");
                // Actions 2 and 3 fetch only through NextBatch and PrevBatch.
                if(m_iAction==1)
                    FetchPickListValues();
            }
        }
        catch(Exception e){
            // m_bError is only ever set to true in this class; only the setter can clear it.
            m_bError=true;
            m_strErrorMsg=e.getMessage();
        }
        return m_strInit;
    }
    
    /**
     * The server port is parsed from the cabinet info, so a non-numeric port fails before the
     * call; every exception from building, sending or parsing goes to the caller.
     */
    public void FetchPickListValues()throws Exception{
        String strInXml=generateXML_WFPickList();
        String strOutXml=WFCallBroker.execute(strInXml,getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(),Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
        parseXML_WFPickList(strOutXml);
    }
    /**
     * Tags are appended in a fixed order, with LastValue only for actions 2 and 3. Also sets
     * m_bDescending, which the following parse relies on.
     */
    public String generateXML_WFPickList(){
        WFInputXml wfInputXml= new WFInputXml();
        wfInputXml.appendStartCallName("WFPickList","Input");
        wfInputXml.appendTagAndValue("EngineName",m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        wfInputXml.appendTagAndValue("SessionId",m_objWDSession.getM_objUserInfo().getM_strSessionId());
        wfInputXml.appendTagAndValue("QueueId", m_strQueueId);
        wfInputXml.appendTagAndValue("ProcessDefID",m_strProcessDefId);
        wfInputXml.appendTagAndValue("Attribute",m_strAttributeName);
        HttpServletRequest request  = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();        
        String tempValue="";
        // The preferred locale of the request is taken from the Accept-Language header; when the
        // header is missing the server's default locale is used.
        NumberFormat format=NumberFormat.getNumberInstance(request.getLocale() == null ? Locale.getDefault() : request.getLocale());
        // Forward paging asks for ascending values after the last one shown. For numeric types the
        // displayed text is parsed with the request locale, e.g. "1,234.5" under an English locale
        // becomes 1234.5 and is sent as "1234.5".
        if(m_iAction==2){
            setM_bDescending(false);
            wfInputXml.appendTagAndValue("SortOrder","A");            
            // An empty last value skips number parsing and is sent as it is.
            if(m_strAttributeType.equalsIgnoreCase("8"))
                tempValue=WDUtility.dateLocaltoDb(getM_strLastValue(),m_strDateFormat,"/");
            else if(m_strAttributeType.equalsIgnoreCase("15"))
                tempValue=WDUtility.shortdateLocaltoDb(getM_strLastValue(),m_strDateFormat,"/");
            else if(m_strAttributeType.equalsIgnoreCase("17"))
                tempValue=WDUtility.durationLocaltoDb(getM_strLastValue());
            else if((m_strAttributeType.equals(WDCONST.NG_VAR_INT) || m_strAttributeType.equals(WDCONST.NG_VAR_FLOAT) || m_strAttributeType.equals(WDCONST.NG_VAR_LONG)) && !getM_strLastValue().equals(""))
            {
                    // If the text cannot be parsed as a number, the displayed text is sent
                    // unchanged.
                    try{
                        Number number = format.parse(getM_strLastValue()); 
                        tempValue=number.toString();
                        }
                        catch(Exception e){
                        tempValue=getM_strLastValue();
                        }                
            }
            else
                tempValue=getM_strLastValue();
            
            wfInputXml.appendTagAndValue("LastValue",tempValue);
        }
        else if(m_iAction==3){
            // Backward paging sends the first shown value under the LastValue tag with descending
            // order, so the server returns the values just before the current batch, nearest
            // first.
            setM_bDescending(true);
            wfInputXml.appendTagAndValue("SortOrder","D");
            if(m_strAttributeType.equalsIgnoreCase("8"))
                tempValue=WDUtility.dateLocaltoDb(getM_strFirstValue(),m_strDateFormat,"/");
            else if(m_strAttributeType.equalsIgnoreCase("15"))
                tempValue=WDUtility.shortdateLocaltoDb(getM_strFirstValue(),m_strDateFormat,"/");
            else if(m_strAttributeType.equalsIgnoreCase("17"))
                tempValue=WDUtility.durationLocaltoDb(getM_strFirstValue());
            else if((m_strAttributeType.equals(WDCONST.NG_VAR_INT) || m_strAttributeType.equals(WDCONST.NG_VAR_FLOAT) || m_strAttributeType.equals(WDCONST.NG_VAR_LONG)) && !getM_strFirstValue().equals(""))
            {
                    try{
                        Number number = format.parse(getM_strFirstValue()); 
                        tempValue=number.toString(); 
                        }
                        catch(Exception e){                        
                        tempValue=getM_strFirstValue();
                        }               
            }
            else
                tempValue=getM_strFirstValue();
            wfInputXml.appendTagAndValue("LastValue",tempValue);
        }
        else{
            // No LastValue is sent, so the server starts from the beginning of the ascending list.
            setM_bDescending(false);
            wfInputXml.appendTagAndValue("SortOrder","A");
        }      
        wfInputXml.appendTagAndValue("Prefix",m_strPrefix);
        // The batch size comes from the user's preferences held in the session.
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch",m_objWDSession.getM_objPreferences().getBatchSize());
        wfInputXml.appendEndCallName("WFPickList","Input");
        return wfInputXml.toString();
    }    
    /**
     * Parses the WFPickList reply with a SAX reader configured as below and fills m_arrValue, the
     * bounds and the button flags. Malformed XML raises ParsingException to the caller.
     */
    public void parseXML_WFPickList(String strOutXML)throws IOException,ParsingException{
        // parser that does not resolve external entities or DTDs
        XMLReader reader;
        try{
            SAXParserFactory factory=SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
            reader=factory.newSAXParser().getXMLReader();
        }catch(ParserConfigurationException | SAXException e){
            throw new IOException(e);
        }
        Builder build= new Builder(reader);
        Document doc=build.build(new StringReader(strOutXML));		
        Element rootNode=doc.getRootElement();        
        Element totalCount=null;
        Element values=null;
        Elements value=null;
        WDCallStatus objStatus=new WDCallStatus();
        int iValueCount=0;
        int iTotalCount=0;
        ArrayList tmpValue=new ArrayList();
        m_arrValue=new ArrayList();
        // The call status is read from the raw reply text, separately from the XOM tree.
        objStatus.populateCallStatus(strOutXML);
        totalCount=rootNode.getFirstChildElement("TotalCount");
        values=rootNode.getFirstChildElement("Values");
        // Grouping size and float precision come from cabinet configuration, defaulting to "3" and
        // "2".
        String dgGroupSize=WDCabinetList.getConfValue(getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName(),"DigitGroupingSize","3");
        String dgFloatPrecision=WDCabinetList.getConfValue(getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName(),"FloatPrecision","2");
        HttpServletRequest request  = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();            
        
        // Main code 0 is success, 18 shows the no-record label, and any other code shows the
        // reply's subject as the error.
        if(objStatus.getM_iMainCode()==0){
            // On success without a Values element the list stays empty and the button flags keep
            // their earlier state. When Values is present, TotalCount must be too, or getValue
            // fails on null.
            if(values!=null){
                iTotalCount=Integer.parseInt(totalCount.getValue());
                value=values.getChildElements("Value");
                iValueCount=value.size();
                for(int iLoop=0;iLoop<iValueCount;iLoop++){
                    String strtmp=value.get(iLoop).getValue();
                    // The date text is cut at its first space, so a value with a time part keeps
                    // only the text before it.
                    if(m_strAttributeType.equalsIgnoreCase("8")){
                        strtmp=WDUtility.dateDBtoLocal(strtmp,m_strDateFormat,"/");
                        // keep only the date part
                        int index=strtmp.indexOf(" ");
                        if(index>-1){  
                            strtmp=strtmp.substring(0,index);
                        }  
                    }
                    else if(m_strAttributeType.equalsIgnoreCase("15"))
                        strtmp=WDUtility.shortdateDBtoLocal(strtmp,m_strDateFormat,"/");
                    else if(m_strAttributeType.equalsIgnoreCase("17"))    
                        strtmp=WDUtility.durationDBtoLocal(strtmp);                    
                    // Server numbers are formatted for display with the configured grouping and
                    // precision; text that BigDecimal cannot read throws NumberFormatException out
                    // of this method.
                    if((m_strAttributeType.equals(WDCONST.NG_VAR_INT) || m_strAttributeType.equals(WDCONST.NG_VAR_FLOAT) || m_strAttributeType.equals(WDCONST.NG_VAR_LONG)) && !strtmp.equals(""))
                    {
                        NumberFormat formatter =WDUtility.getNumberFormatter(dgGroupSize,m_strAttributeType,dgFloatPrecision,request);                        
                        strtmp=formatter.format(new BigDecimal(strtmp));
                   }
                    
                    tmpValue.add(strtmp);
                    // Bounds are taken in the order the server sent them; for a descending reply
                    // the first one recorded is the largest.
                    if(iLoop==0){
                        String tmp=(String)tmpValue.get(iLoop);
                        setM_strFirstValue(tmp);
                    }
                    if(iLoop==iValueCount-1){
                        String tmp=(String)tmpValue.get(iLoop);
                        setM_strLastValue(tmp);
                    }
                }
                // E.g. a descending reply c, b, a records first c and last a; reversing gives a,
                // b, c and the swap makes first a and last c, matching ascending display.
                if(m_bDescending){
                    // values arrived in descending order; reverse them and swap the bounds
                    for(int iCount=tmpValue.size()-1;iCount>=0;iCount--){
                        m_arrValue.add(tmpValue.get(iCount));
                    }
                    String strTmp=m_strFirstValue;
                    m_strFirstValue=m_strLastValue;
                    m_strLastValue=strTmp;                    
                }
                else{
                    for(int iCount=0;iCount<=tmpValue.size()-1;iCount++){
                        m_arrValue.add(tmpValue.get(iCount));
                    } 
                }
                // Both flags start off and are switched on per action below.
                setM_bEnableNextBut(false);
                setM_bEnablePrevBut(false);
                
                // E.g. TotalCount 120 with 50 values returned turns Next on; Prev stays off on the
                // first batch.
                if(m_iAction==1){
                    if(iTotalCount>iValueCount)
                        setM_bEnableNextBut(true);
                    else
                        setM_bEnableNextBut(false);
                }
                else if(m_iAction==2){
                    // After moving forward an earlier batch exists, so Prev is always on.
                    setM_bEnablePrevBut(true);
                    if(iTotalCount>iValueCount)
                        setM_bEnableNextBut(true);    
                    else
                        setM_bEnableNextBut(false);
                }
                else if(m_iAction==3){
                    // After moving back a later batch exists, so Next is always on; Prev depends
                    // on the count.
                    setM_bEnableNextBut(true);
                    if(iTotalCount>iValueCount)
                        setM_bEnablePrevBut(true);
                    else
                        setM_bEnablePrevBut(false);
                }
            }
        }
        else if(objStatus.getM_iMainCode()==18){
            m_bError=true;
            m_strErrorMsg=WDUtility.GetRSBMessage("LABEL_NO_RECORD_FOUND","wdgen");
            m_bEnableNextBut=false;
            m_bEnablePrevBut=false;
        }
        else{
            m_bError=true;
            m_strErrorMsg=objStatus.getM_strSubject();
            m_bEnableNextBut=false;
            m_bEnablePrevBut=false;
        }        
    }
    /**
     * Exceptions are only logged through printErr; m_bError and m_strErrorMsg are not set by this
     * catch, and the method returns an empty outcome.
     */
    public String NextBatch(){
        try{
            m_iAction=2;
            FetchPickListValues();        
        }catch(Exception e){
            WDUtility.printErr(e.getMessage(),e);
        }
        return "";
    }
    /**
     * Same as NextBatch but with action 3, so the fetch moves to the batch before the first shown
     * value.
     */
    public String PrevBatch(){
        try{
            m_iAction=3;
            FetchPickListValues();        
        }catch(Exception e){
            WDUtility.printErr(e.getMessage(),e);
        }
        return "";       
    }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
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

    /**
     * Setting the action triggers no fetch; it only affects the next generateXML_WFPickList and
     * parse.
     */
    public void setM_iAction(int m_iAction) {
        this.m_iAction = m_iAction;
    }

    public boolean isM_bDescending() {
        return m_bDescending;
    }

    public void setM_bDescending(boolean m_bDescending) {
        this.m_bDescending = m_bDescending;
    }

    public String getM_strFirstValue() {
        return m_strFirstValue;
    }

    public void setM_strFirstValue(String m_strFirstValue) {
        this.m_strFirstValue = m_strFirstValue;
    }

    public String getM_strLastValue() {
        return m_strLastValue;
    }

    public void setM_strLastValue(String m_strLastValue) {
        this.m_strLastValue = m_strLastValue;
    }

    /**
     * Returns the list itself, which the next parse replaces rather than clears.
     */
    public ArrayList getM_arrValue() {
        return m_arrValue;
    }

    public void setM_arrValue(ArrayList m_arrValue) {
        this.m_arrValue = m_arrValue;
    }

    public String getM_strAttributeName() {
        return m_strAttributeName;
    }

    public void setM_strAttributeName(String m_strAttributeName) {
        this.m_strAttributeName = m_strAttributeName;
    }

    public String getM_strAttributeType() {
        return m_strAttributeType;
    }

    public void setM_strAttributeType(String m_strAttributeType) {
        this.m_strAttributeType = m_strAttributeType;
    }

    public String getM_strQueueId() {
        return m_strQueueId;
    }

    public void setM_strQueueId(String m_strQueueId) {
        this.m_strQueueId = m_strQueueId;
    }

    public String getM_strProcessDefId() {
        return m_strProcessDefId;
    }

    public void setM_strProcessDefId(String m_strProcessDefId) {
        this.m_strProcessDefId = m_strProcessDefId;
    }

    public String getM_strDateFormat() {
        return m_strDateFormat;
    }

    public void setM_strDateFormat(String m_strDateFormat) {
        this.m_strDateFormat = m_strDateFormat;
    }

    public String getM_strPrefix() {
        return m_strPrefix;
    }

    public void setM_strPrefix(String m_strPrefix) {
        this.m_strPrefix = m_strPrefix;
    }
}
