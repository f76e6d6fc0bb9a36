/*
 * Answers an AJAX request for the number of workitems in a queue. handleRequest decrypts the
 * optional filter and asks the workflow server through WDWorkitem.WFFetchWorkItem, using the
 * cabinet and session details held in the WDSession. It then writes the WorkitemCount value from
 * the XML reply as plain text. Server errors are passed on through HandlerHelper.commitResponse,
 * and decryptFilterString does the filter decoding.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.BlowFish;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.OSASecurity;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WiCountHandler extends WDBaseBean implements AjaxHandler
{
    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
    {
        String strQueueID = request.getParameter("QueueId");
        String strFetchList = "";
        String wiCount = "";
        // A missing filter is sent as an empty string; a present one is always decoded in mode 1.
        String strFilterString = request.getParameter("FilterString");
        if (strFilterString == null)
        {
            strFilterString = "";
        } else
        {
            strFilterString = decryptFilterString(request, strFilterString,"1");
        }
        try
        {
            // The port is parsed from the cabinet info; a non-numeric value throws and lands in
            // the outer catch, which answers with code 500.
            strFetchList = WDWorkitem.WFFetchWorkItem(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 1, getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
                    getWDSession().getM_objUserInfo().getM_strSessionId(), strQueueID, strFilterString);
            WFXmlResponse xmlResponse = new WFXmlResponse(strFetchList);
            // Check for Main Code
            String mainCode = xmlResponse.getVal("MainCode");
            // A missing or empty MainCode is treated as an empty queue and answers 0; a nonzero
            // code is forwarded with its SubErrorCode and nothing else is written.
            if (mainCode != null && !mainCode.equalsIgnoreCase(""))
            {
                int nWorkitemMainCode = Integer.parseInt(xmlResponse.getVal("MainCode"));
                if (nWorkitemMainCode != 0)
                {
                    HandlerHelper.commitResponse(response, xmlResponse.getVal("MainCode"), xmlResponse.getVal("SubErrorCode"));                    
                    return;
                }
                wiCount = xmlResponse.getVal("WorkitemCount");
            } else
            {
                wiCount = "0";
            }
            try 
            {
                response.getWriter().write(wiCount);
                getFacesContext().responseComplete();

            } catch (IOException ex) 
            {
                WDUtility.printErr(ex.getMessage(), ex);
            }
        } catch (Exception ex)
        {
            WDUtility.printErr(ex.getMessage(), ex);
            HandlerHelper.commitResponse(response, "500", "");
        }
    }

    /**
     * Mode 1 reverses the CustomEncoder encoding and then BlowFish-decrypts with the session's
     * eToken, so it needs an existing HTTP session holding the WDSession under wDSession. Mode 2
     * uses OSASecurity.decode, and any other flag returns the input unchanged.
     */
    public String decryptFilterString(HttpServletRequest request, String fs, String flag)
    {
        String strFilterString = "";
        if (flag.equals("1"))
        {
            WDSession wfsession = null;
            // getSession(false) does not create a session, so this call never starts a new one.
            HttpSession session = request.getSession(false);
            if (session != null)
            {
                wfsession = (WDSession) session.getAttribute("wDSession");
            }
            String eToken = wfsession.getM_strEToken();
            strFilterString = CustomEncoder.decode1(fs);
            BlowFish bf = new BlowFish();
            strFilterString = bf.decrypt(strFilterString, eToken);
        } else if (flag.equals("2"))
        {
            strFilterString = OSASecurity.decode(fs);
        } else
        {
            strFilterString = fs;
        }
        return strFilterString;
    }
}
