package com.garlevel.mvcbeans.controller.helper;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Holds one session's general and worklist operation rights as strings of '0' and '1' flags, one
 * per position. Each string is fetched with WFGetRights the first time it is queried.
 */
public class WDRightsImpl implements Serializable {
    private WDSession m_objWDSession;
    private String m_strGenOpRights = "";
    private String m_strWorkListOpRights = "";

    public WDRightsImpl(WDSession objWDSession) {
        m_objWDSession = objWDSession;
    }


    /************************************************************************************************************************************************************
     Function Name    :  GetWlistRights
     Input Parameters :
     * @param iPos
     Output Parameters:  none
     Return Values   :  boolean   true/false
     Description     :  gets the right assigned for the worklist menu
     ************************************************************************************************************************************************************
     */
    public boolean GetWlistRights(int iPos) {
        boolean bRights = false;
        // If m_strWorkListOpRights is empty then load the worklist rights
        if (getM_strWorkListOpRights().length() == 0) {
            LoadWlRights();
        }
        // check whether the Operation right is enabled or disabled
        if (iPos < getM_strWorkListOpRights().length() && getM_strWorkListOpRights().charAt(iPos) == '1') {
            bRights = true;
        }

        return bRights;
    }
    /************************************************************************************************************************************************************
     Function Name    :  GetGenRights
     Input Parameters :
     * @param iPos
     Output Parameters:  none
     Return Values   :  boolean   true/false
     Description     :  gets the right assigned for the General menu
     ************************************************************************************************************************************************************
     */
    public boolean GetGenRights(int iPos) {
        boolean bRights = false;
        // If m_strGenOpRights is empty then load the general rights
        if (getM_strGenOpRights().length() == 0) {
            LoadGenRights();
        }
        // check whether the Operation right is enabled or disabled
        if (iPos < getM_strGenOpRights().length() && getM_strGenOpRights().charAt(iPos) == '1') {
            bRights = true;
        }

        return bRights;
    }
    /************************************************************************************************************************************************************
     Function Name    :  LoadWlRights
     Input Parameters :  none
     Output Parameters:  none
     Return Values   :  none
     Description     :  gets the right assigned for the Worklist menu
     ************************************************************************************************************************************************************
     */
    private void LoadWlRights() {
        try {
            //Generate XML for collecting rights assigned to user
            String strInputXml = generateXML_GetRights("WDWLMNU", "2");
            //Make WFGetRights call on the cabinet's server
            String strOutputXML = WFCallBroker.execute(strInputXml, getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
            //To Parse OutPUt XML and get user right String
            parseXML_GetRights(strOutputXML, "2");
        } catch (Exception ex) {
        }
    }
    /************************************************************************************************************************************************************
     Function Name    :  LoadGenRights
     Input Parameters :  none
     Output Parameters:  none
     Return Values   :  none
     Description     :  gets the right assigned for the General menu
     ************************************************************************************************************************************************************
     */
    private void LoadGenRights() {
        try {
            //Generate XML for collecting rights assigned to user
            String strInputXml = generateXML_GetRights("WDGENMNU", "1");
            //Make WFGetRights call on the cabinet's server
            String strOutputXML = WFCallBroker.execute(strInputXml, getM_objWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objWDSession().getM_objCabinetInfo().getM_strServerPort()));
            //To Parse OutPUt XML and get user right String
            parseXML_GetRights(strOutputXML, "1");
        } catch (Exception ex) {
        }
    }
    /************************************************************************************************************************************************************
     Function Name    :  generateXML_GetRights
     Input Parameters :  String strObjType,String strObjID
     Output Parameters:  none
     Return Values   :  String    input xml
     Description     :  Creates the input xml for the WFGetRights call
     ************************************************************************************************************************************************************
     */
    private String generateXML_GetRights(String strObjType, String strObjID) {

        // Create the Object of the WFInputXml
        WFInputXml wfInputXml = new WFInputXml();
        // Create WFGetRights Call
        wfInputXml.appendStartCallName("WFGetRights", "Input");
        // Add the tag <Engine Name>
        wfInputXml.appendTagAndValue("EngineName", getM_objWDSession().getM_objCabinetInfo().getM_strCabinetName());
        // Add the tag <Session Id>
        wfInputXml.appendTagAndValue("SessionID", getM_objWDSession().getM_objUserInfo().getM_strSessionId());
        // Add the tag <Object Type>
        wfInputXml.appendTagAndValue("ObjectType", strObjType);
        // Add the tag <Default Rights>
        if (strObjID.equalsIgnoreCase("1")) {
            wfInputXml.appendTagAndValue("DefaultRight", "11111100000000000000"); //for local operation
        } else {
            wfInputXml.appendTagAndValue("DefaultRight", "11111111111111111111"); //for worklist operation
        }
        // Close WFGetRights Call
        wfInputXml.appendEndCallName("WFGetRights", "Input");
        return wfInputXml.toString();
    }
    /************************************************************************************************************************************************************
     Function Name    :  parseXML_GetRights
     Input Parameters :  String strOutXml,String strObjType
     Output Parameters:  none
     Return Values   :  none
     Description     :  Parses output xml of the WFGetRights call
     ************************************************************************************************************************************************************
     */
    private void parseXML_GetRights(String strOutXml, String strObjType) {
        try {
            Builder build = null;
            Element root = null;
            Document doc = null;
            //Get CallStatus
            WDCallStatus objCallStatus = new WDCallStatus();
            objCallStatus.populateCallStatus(strOutXml);
            // Check for the Status
            if (objCallStatus.getM_iMainCode() == 0) {
                build = new Builder();
                // Malformed output throws here, and the catch leaves both strings as they were.
                doc = build.build(new StringReader(strOutXml));
                root = doc.getRootElement();
                // Get the RightString tag
                Element elemRightString = root.getFirstChildElement("RightString");
                if (elemRightString != null) {
                    // An id other than "1" or "2" parses without storing anything.
                    if (strObjType.equalsIgnoreCase("1")) {
                        setM_strGenOpRights(elemRightString.getValue());
                    } else if (strObjType.equalsIgnoreCase("2")) {
                        setM_strWorkListOpRights(elemRightString.getValue());
                    }
                }
            } else {
                //If WFGetRights fails then fall back to the default rights
                setM_strGenOpRights("11111100000000000000");
                setM_strWorkListOpRights("11111111111111111111");
            }
        } catch (Exception ex) {
        }
    }

    public WDSession getM_objWDSession() {
        return m_objWDSession;
    }

    public void setM_objWDSession(WDSession m_objWDSession) {
        this.m_objWDSession = m_objWDSession;
    }

    public String getM_strGenOpRights() {
        return m_strGenOpRights;
    }

    /**
     * A non-empty value set here stops GetGenRights from loading from the server. Setting "" makes
     * the next query load again.
     */
    public void setM_strGenOpRights(String m_strGenOpRights) {
        this.m_strGenOpRights = m_strGenOpRights;
    }

    public String getM_strWorkListOpRights() {
        return m_strWorkListOpRights;
    }

    public void setM_strWorkListOpRights(String m_strWorkListOpRights) {
        this.m_strWorkListOpRights = m_strWorkListOpRights;
    }
}
