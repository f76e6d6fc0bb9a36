/*
 * Applies field values sent from a data-entry form to the attribute map of an open work item, and
 * may then return the updated attributes. handleRequest finds the WorkdeskModel in the session
 * work-item map, splits attributeData into name/value pairs and hands each pair to setDETrigger.
 * setDETrigger searches the attribute tree and updates the first writable match. The attribute XML
 * and the echoed Op are written only for a non-default NGFORM form when the cabinet's isApplet
 * setting is Y; otherwise the body is empty.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataEntryHandler
  extends WDBaseBean
  implements AjaxHandler
{
  private ResourceBundle genRSB = getRSB();
  
  public void handleRequest(HttpServletRequest request, HttpServletResponse response)
  {
    String strResponse = "";
    
    FacesContext context = FacesContext.getCurrentInstance();
    HttpServletRequest webRequest = (HttpServletRequest)context.getExternalContext().getRequest();
    String pid = request.getParameter("pid");
    String wid = request.getParameter("wid");
    String taskid = request.getParameter("taskid");
    String attributeData = request.getParameter("attributeData");
    String op = request.getParameter("Op");
    if (op == null) {
      op = "";
    }
    String sDateFormat = getDateFormat();
    
    LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
    
    // The key is pid_wid, with _taskid appended when a task id is given: pid P1, wid 2 and taskid
    // 5 give P1_2_5. The work item must already be in the map, or the getAttributeMap call
    // dereferences null.
    WorkdeskModel currentworkdesk = null;
    if ((taskid != null) && (!taskid.isEmpty())) {
      currentworkdesk = (WorkdeskModel)workitemMap.get(pid + "_" + wid + "_" + taskid);
    } else {
      currentworkdesk = (WorkdeskModel)workitemMap.get(pid + "_" + wid);
    }
    WiAttribHashMap attribMap = currentworkdesk.getAttributeMap();
    
    // Entries are separated by '\u00b6'; name and value within an entry end with char 252
    StringTokenizer tempData = new StringTokenizer(attributeData, String.valueOf('\u00b6'));
    while (tempData.hasMoreElements())
    {
      String nvpair = (String)tempData.nextElement();
      // Each entry needs two char-252 markers: Amount, char 252, 100, char 252 yields name Amount
      // and value 100. An entry missing a marker makes substring throw.
      String name = nvpair.substring(0, nvpair.indexOf(252));
      nvpair = nvpair.substring(nvpair.indexOf(252) + 1);
      
      String value = nvpair.substring(0, nvpair.indexOf(252));
      setDETrigger(attribMap, sDateFormat, name, value);
    }
    try
    {
      // isApplet defaults to Y when the cabinet has no such setting.
      String isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y");
      if ((currentworkdesk.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) && (isApplet.equalsIgnoreCase("Y")) && (!currentworkdesk.isM_bDefaultNGForm())) {
        response.getWriter().write("{attribXML:'<Attributes>" + WDUtility.getAttribXML(currentworkdesk) + "</Attributes>',Op:'" + HandlerHelper.escapeJs(op) + "'}");
      } else {
        response.getWriter().write("");
      }
    }
    catch (IOException ex)
    {
      WDUtility.printErr(ex.getMessage(), ex);
    }
    getFacesContext().responseComplete();
  }
  
  /**
   * Walks one level of the attribute map. System, read-only and any attribute whose Unbounded flag
   * is not N are never updated.
   */
  private void setDETrigger(WiAttribHashMap attribMap, String sDateFormat, String name, String value)
  {
    Set attribNameSet = attribMap.keySet();
    Iterator it = attribNameSet.iterator();
    while (it.hasNext())
    {
      WorkdeskAttribute attribute = (WorkdeskAttribute)attribMap.get(it.next());
      if ((attribute.isSysVariable()) || 
        (attribute.isreadOnly()) || 
        (!attribute.getUnbounded().equalsIgnoreCase("N")))
      {
        continue;
      }
      // Complex attributes are searched recursively and the loop then continues, so a match inside
      // a nested map does not stop the search at this level.
      if (attribute.getVarType().equals(WFConstants.NG_VAR_COMPLEX))
      {
        WiAttribHashMap attributeMap = (WiAttribHashMap)attribute.getAttribValue();
        setDETrigger(attributeMap, sDateFormat, name, value);
        continue;
      }
      else
      {
        // Names match ignoring case. The break at the end runs only after such a match, so at most
        // one scalar attribute per level is updated.
        if (!attribute.getName().equalsIgnoreCase(name)) {
          continue;
        }
        // An unchanged value leaves the attribute and its modified flag alone. A changed one is
        // flagged Y and stored in database form according to its type; date and short-date values
        // are parsed with the format from getDateFormat() and "/".
        if (!value.equals(attribute.getValue()))
        {
          attribute.setModifiedFlag("Y");
          if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE))
          {
            String strvalue = WDUtility.dateLocaltoDb(value, sDateFormat, "/");
            attribute.setValue(strvalue);
          }
          else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE))
          {
            String strvalue = WDUtility.shortdateLocaltoDb(value, sDateFormat, "/");
            attribute.setValue(strvalue);
          }
          else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME))
          {
            String strvalue = WDUtility.timeDb(value);
            attribute.setValue(strvalue);
          }
          else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION))
          {
            String strvalue = WDUtility.durationLocaltoDb(value);
            attribute.setValue(strvalue);
          }
          else
          {
            attribute.setValue(value);
          }
        }
      }
      break;
    }
  }
}
