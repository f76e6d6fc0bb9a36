/*
 * Fetches the attribute list for one field from the workflow server and exposes it to a JSF page,
 * together with the owning process instance, activity and task name. When the bean is built, init
 * reads the request parameters and immediately calls WFGetAttributeMessage. That method builds the
 * request XML, sends it through WFCallBroker and hands the reply to
 * parseXML_WFGetAttributeMessage. The reply carries a JSON document inside its Message tag, and
 * each attribute in it becomes a WorkdeskAttribute appended to m_arrAttributeList. Failures during
 * the server call and parsing are reported through m_bError and m_strErrorMsg instead of being
 * thrown to the page.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * This is a managed bean class which is used to get attribute string
 * form server for respective fieldID 
 */
@ManagedBean
@RequestScoped
public class WDAttributeMessage extends WDBaseBean implements Serializable {

    /**
     * Set when the server call, the reply status or attribute parsing fails; the page reads it
     * with m_strErrorMsg to show why.
     */
    private boolean m_bError = false;
    private String m_strErrorMsg = "";
    private WDSession m_objWDSession;
    /**
     * FieldId and ActionId are overwritten with the raw request values in init, so they become
     * null, not empty, when those parameters are absent.
     */
    private String m_strFieldId = "";
    private String m_strProcessInstanceId = "";
    private String m_strActivityName = "";
    private String m_strTaskName = "";
    private String m_strActionID = "";
    /**
     * Filled in reply order by parseXML_WFGetAttributeMessage, one entry per Attribute in the
     * reply.
     */
    private ArrayList<WorkdeskAttribute> m_arrAttributeList = new ArrayList<>();
    private String m_strArchivalMode = "";

    @PostConstruct
    public void init() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        m_objWDSession = getWDSession();
        m_strFieldId = request.getParameter("FieldId");
        
        m_strActionID = request.getParameter("ActionId");
        
        // Sent to the server as ArchiveSearch; a missing or empty parameter falls back to "N".
        if(request.getParameter("ArchivalMode")!=null && !request.getParameter("ArchivalMode").equalsIgnoreCase(""))
            m_strArchivalMode = request.getParameter("ArchivalMode");
        else
            m_strArchivalMode = "N";
        
        // The fetch runs during bean construction, so the page sees populated fields on first
        // render without calling any action.
        WFGetAttributeMessage();
    }

    /**
     * Resets the error state, then performs the round trip. Any exception ends with m_bError true
     * and the exception's message, which may be null; examples are a NumberFormatException from a
     * non-numeric server port, or a parsing error from an attribute value.
     */
    public void WFGetAttributeMessage() {
        m_bError = false;
        m_strErrorMsg = "";

        try {

            String strInputXml = "";
            String strOutputXml = "";

            strInputXml = generateXML_WFGetAttributeMessage();
            // Server address and port come from the cabinet info held in the user's session.
            strOutputXml = WFCallBroker.execute(strInputXml, m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort()));
            parseXML_WFGetAttributeMessage(strOutputXml);



        } catch (Exception e) {
            m_bError = true;
            m_strErrorMsg = e.getMessage();
        }
    }

    /**
     * Function to generate traverse attribute message xml
     *
     * @return returns xml as string
     */
    public String generateXML_WFGetAttributeMessage() {
        WFInputXml inputXml = new WFInputXml();
        inputXml.appendStartCallName("WFGetAttributeMessage", "Input");
        inputXml.appendTagAndValue("EngineName", m_objWDSession.getM_objCabinetInfo().getM_strCabinetName());
        inputXml.appendTagAndValue("SessionId", m_objWDSession.getM_objUserInfo().getM_strSessionId());
        inputXml.appendTagAndValue("FieldId", m_strFieldId);
        inputXml.appendTagAndValue("ArchiveSearch", m_strArchivalMode);
        inputXml.appendEndCallName("WFGetAttributeMessage", "Input");
        return inputXml.toString();
    }

    /**
     * Chooses by main code: 0 parses the attributes, 11 reports the status subject, and any other
     * code reports the status error message. IOException and XOM ParsingException from attribute
     * values propagate to WFGetAttributeMessage, which records them.
     */
    public void parseXML_WFGetAttributeMessage(String strOutputXML) throws IOException, ParsingException {
        
        m_bError = false;
        m_strErrorMsg = "";
        WDCallStatus objCallStatus = new WDCallStatus();
        objCallStatus.populateCallStatus(strOutputXML);
        if (objCallStatus.getM_iMainCode() == 0) 
        {
            // The Message tag holds JSON text rather than nested XML, so it is read as a string
            // and parsed with json-simple.
            WFXmlResponse strMessageXML = new WFXmlResponse("");
            strMessageXML.setXmlString(strOutputXML);
            String messageJSONString = strMessageXML.getVal("Message");
            
            JSONObject jsonObj = null;
            JSONObject messageObj = null;

            try 
            {
                // A JSON parse failure is swallowed and leaves jsonObj null, so the method returns
                // with no attributes and without setting the error flag.
                jsonObj = (JSONObject) new JSONParser().parse(new StringReader(messageJSONString.toString())); 
            } 
            catch (Exception e) {
            }
            
            if (jsonObj != null) 
            {
                messageObj = (JSONObject) jsonObj.get("Message");                
                m_strProcessInstanceId = messageObj.get("ProcessInstance").toString();                
                m_strActivityName = messageObj.get("ActivityName").toString();
                // TaskName is read only when the action id is 706. m_strActionID is the raw
                // request parameter, so it is null when the request has no ActionId.
                if ("706".equalsIgnoreCase(m_strActionID)) 
                    m_strTaskName = messageObj.get("TaskName").toString();              
                
                
                JSONObject fieldNameObj = (JSONObject) messageObj.get("FieldName");
                
                
                JSONObject attributesObj = (JSONObject) fieldNameObj.get("Attributes");               
                JSONObject objAttribute = null;
                
                WorkdeskAttribute attributeInfo = null;
                
                String value = "";
                Builder build = new Builder();
                Document doc = null;
                // A single attribute arrives as a JSON object and several arrive as a JSON array,
                // so both shapes are handled; each branch builds the same kind of
                // WorkdeskAttribute.
                if(attributesObj.get("Attribute") instanceof JSONObject)
                {
                    objAttribute = (JSONObject) attributesObj.get("Attribute"); 
                    attributeInfo = new WorkdeskAttribute();
                    attributeInfo.setName(objAttribute.get("Name").toString());                   

                    // A missing Type defaults to the string variable type.
                    if (objAttribute.get("Type") != null)
                        attributeInfo.setVarType(objAttribute.get("Type").toString());
                    else
                        attributeInfo.setVarType(WFConstants.NG_VAR_STRING);
                    attributeInfo.setStrDateFormat(m_objWDSession.getM_strDateFormat());
                    
                    if (objAttribute.get("Value") != null) 
                    {
                        // Wrapping the value in a root element lets XOM parse it as XML content,
                        // so getValue returns its text with entities decoded and tags dropped; for
                        // example "5 &gt; 3" becomes "5 > 3".
                        doc = build.build(new StringReader("<Message>" + objAttribute.get("Value").toString() + "</" + "Message" + ">"));
                        Element root = doc.getRootElement();
                        value = root.getValue();                      
                    
                        // handling bigint exponential type values
                        if(attributeInfo.getVarType().equals("6"))
                        {
                            BigDecimal bd =new BigDecimal(value);
                            value=bd.toPlainString();
                        } 
                    }   
                    
                    String isNull = "";
                    if (objAttribute.get("isNull") != null) {
                        isNull = objAttribute.get("isNull").toString();
                    }                    
                    // The value is stored only when isNull is "N" in any letter case; a missing
                    // isNull leaves the attribute without a value.
                    if ("N".equalsIgnoreCase(isNull)) {
                        attributeInfo.setValue(value);
                    }
                    attributeInfo.setUnbounded("N");
                    m_arrAttributeList.add(attributeInfo);
                    
                }
                else
                {
                    JSONArray attributeList = (JSONArray) attributesObj.get("Attribute");
                    
                    for (int iLoopIndex = 0; iLoopIndex < attributeList.size(); iLoopIndex++)
                    {

                        objAttribute = (JSONObject) attributeList.get(iLoopIndex);
                        attributeInfo = new WorkdeskAttribute();
                        attributeInfo.setName(objAttribute.get("Name").toString());                       

                        if (objAttribute.get("Type") != null)
                            attributeInfo.setVarType(objAttribute.get("Type").toString());
                        else
                            attributeInfo.setVarType(WFConstants.NG_VAR_STRING);
                        attributeInfo.setStrDateFormat(m_objWDSession.getM_strDateFormat());
                        if (objAttribute.get("Value") != null) {
                            doc = build.build(new StringReader("<Message>" + objAttribute.get("Value").toString() + "</" + "Message" + ">"));
                            Element root = doc.getRootElement();
                            value = root.getValue();
                        }

                        String isNull = "";
                        if (objAttribute.get("isNull") != null) {
                            isNull = objAttribute.get("isNull").toString();
                        }                        
                        if ("N".equalsIgnoreCase(isNull)) {
                            attributeInfo.setValue(value);
                        }
                        attributeInfo.setUnbounded("N");
                        m_arrAttributeList.add(attributeInfo);

                    }
                }
                
                
            }            

        } else if (objCallStatus.getM_iMainCode() == 11) {
            m_bError = true;
            m_strErrorMsg = objCallStatus.getM_strSubject();
        } else {
            m_bError = true;
            m_strErrorMsg = objCallStatus.getM_strErrorMsg();

        }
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

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strFieldId() {
        return m_strFieldId;
    }

    public void setM_strFieldId(String m_strFieldId) {
        this.m_strFieldId = m_strFieldId;
    }

    public String getM_strProcessInstanceId() {
        return m_strProcessInstanceId;
    }

    public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
        this.m_strProcessInstanceId = m_strProcessInstanceId;
    }

    public String getM_strActivityName() {
        return m_strActivityName;
    }

    public void setM_strActivityName(String m_strActivityName) {
        this.m_strActivityName = m_strActivityName;
    }

    /**
     * Returns the list itself, so callers that modify it change this bean's state.
     */
    public ArrayList<WorkdeskAttribute> getM_arrAttributeList() {
        return m_arrAttributeList;
    }

    public void setM_arrAttributeList(ArrayList<WorkdeskAttribute> m_arrAttributeList) {
        this.m_arrAttributeList = m_arrAttributeList;
    }

    public String getM_strTaskName() {
        return m_strTaskName;
    }

    public void setM_strTaskName(String m_strTaskName) {
        this.m_strTaskName = m_strTaskName;
    }

    public String getM_strActionID() {
        return m_strActionID;
    }

    public void setM_strActionID(String m_strActionID) {
        this.m_strActionID = m_strActionID;
    }
}
