/*
 * Answers an ajax request with the attribute XML of one workitem, found in the session's workitem
 * map by pid, wid and an optional taskid. A fragment request fetches one field's attributes from
 * the server and writes them to the client. If that field resolves to a complex attribute, the
 * returned values are also merged into the cached attribute tree through updateNGAttribute and
 * updateNGArrayAttribute. copyWIAttributeMap clones the template entry held at index 0 of complex
 * arrays, so each returned element gets its own map. Other requests write the cached modified or
 * full attribute data, and the faces context is then marked complete.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * Get variable information from server and initialize the same for front use.
 * The attributes of the requested workitem are written to the client.
 */
public class WDGetAttributeHandler extends WDBaseBean implements
        AjaxHandler {
    
    /**
     * This method is called to get attriutes of workitem from server
     * and produce the same to the client who has requested for it.
     * For Fragments the response is directly pulled from server and rendered
     * to the client without caching.
     * 
     * @param request
     *            - Http Servlet request sent from client.
     * @param response
     *            - Http Servlet response to be sent to the client.
     */
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) {
        // These request parameters pick the workitem and the mode; FieldName is read later and
        // only on the fragment path.
        final String pid = request.getParameter("pid");
        final String wid = request.getParameter("wid");
        final String taskid = request.getParameter("taskid");
        final String isFragment = request.getParameter("IsFragment");
        final String isFetchModified = request.getParameter("FetchModified");
        // Each branch that reaches the final write assigns this; the error paths return right
        // after committing their codes and skip the write.
        String strOutputXml = "";
        
        final WDSession objWDSession = getWDSession();
        // Workitems are keyed by joining ids with underscores, e.g. pid 12, wid 3, taskid 7 gives
        // "12_3_7", and without a taskid the key is "12_3".
        final LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel currentworkdesk = null;
        // An empty taskid is treated the same as an absent one.
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        
        // Any case of "Y" selects the fragment path; FetchModified is only looked at when this
        // does not match.
        if (isFragment != null && isFragment.equalsIgnoreCase("Y")) {
            // FieldName may be a dotted path into nested complex variables, e.g. "Order.Item.Qty".
            final String strFieldName = request.getParameter("FieldName");
            String strFetchWorkItemAttribute = "";
            try {
                // A failed fetch is logged and its error codes are committed to the client. The
                // literal "Y" is passed positionally to the fetch call, alongside the requested
                // field name and task id.
                strFetchWorkItemAttribute = WDWorkitem.WMFetchWorkItemAttribute(objWDSession
                        .getM_objCabinetInfo().getM_strServerIP(),
                        Integer.parseInt(objWDSession.getM_objCabinetInfo().getM_strServerPort()),
                        objWDSession.getM_objCabinetInfo().getM_strCabinetName(), objWDSession
                                .getM_objUserInfo().getM_strSessionId(), currentworkdesk
                                .getWorkitem().getRouteId(), currentworkdesk.getWorkitem()
                                .getRouteName(), currentworkdesk.getWorkitem().getWorkStageID(),
                        pid, wid, "Y", strFieldName, taskid);
            } catch (WFException ex) {
                // A WFException carries the server's main code and sub-error code, and these are
                // forwarded to the client unchanged.
                WDUtility.printErr(ex.getMessage(), ex);
                HandlerHelper.commitResponse(response, ex.getMainCode(), ex.getSubErrorCode());
                return;
            } catch (Exception ex) {
                // Any other failure, such as a server port that Integer.parseInt cannot read, is
                // reported as code 500 with an empty sub code.
                WDUtility.printErr(ex.getMessage(), ex);
                HandlerHelper.commitResponse(response, "500", "");
                return;
            }
            // Wraps the raw fetch reply so its fields can be read by tag name.
            final WFXmlResponse strAttributeXmlResponse = new WFXmlResponse(
                    strFetchWorkItemAttribute);
            // A MainCode of 0 means success; any other code is committed together with its
            // SubErrorCode, and nothing is merged or written.
            final int intMainCode = Integer.parseInt(strAttributeXmlResponse.getVal("MainCode"));
            if (intMainCode != 0) {
                HandlerHelper.commitResponse(response, strAttributeXmlResponse.getVal("MainCode"),
                        strAttributeXmlResponse.getVal("SubErrorCode"));
                return;
            } else {
                // The attribute content is wrapped in a single root so that XOM can parse it as
                // one document; the same string is what the client receives.
                final String strAttributes = "<Attributes>"
                        + strAttributeXmlResponse.getVal("Attributes") + "</Attributes>";
                strOutputXml = strAttributes;
                
                // The split is on a literal dot, so "Order.Item.Qty" gives ["Order","Item","Qty"].
                final String[] tempArr = strFieldName.split("\\.");
                String strName = "";
                // The walk starts in the top-level map and moves into nested maps as complex
                // segments are found.
                LinkedHashMap tempAttribMap = currentworkdesk.getAttributeMap();

                // A single segment is looked up by its plain name in the top-level map.
                if (tempArr.length == 1) { //Only One Element
                    strName = tempArr[0];
                } else {
                    // Each segment before the last is looked up under the prefix built so far, and
                    // the prefix then grows by that segment and a hyphen. For "Order.Item.Qty" the
                    // lookups are "Order" and then "Order-Item", and the final name is
                    // "Order-Item-Qty". Nested maps are therefore keyed by hyphen-joined full
                    // paths. The walk descends only into complex attributes; otherwise it stays in
                    // the current map.
                    for (int i = 0; i < (tempArr.length - 1); i++) {
                        WorkdeskAttribute tempWdeskAttrib = null;
                        if (tempAttribMap.get(strName + tempArr[i]) != null) {
                            tempWdeskAttrib = (WorkdeskAttribute) tempAttribMap
                                    .get(strName + tempArr[i]);
                            if (tempWdeskAttrib.getType().equals(WFConstants.NG_VAR_COMPLEX)) {
                                tempAttribMap = (LinkedHashMap) tempWdeskAttrib.getAttribValue();
                            }
                        }
                        strName += tempArr[i] + "-";
                    }
                    strName += tempArr[tempArr.length - 1];
                }
                // When the resolved name is not in the map that was reached, nothing is merged,
                // but the fetched XML is still written.
                if (tempAttribMap.get(strName) != null) {
                    
                    final WorkdeskAttribute wAttr = (WorkdeskAttribute) tempAttribMap.get(strName);
                    
                    // Only complex attributes are merged into the cache; a simple field is just
                    // passed through to the client.
                    if (wAttr != null && wAttr.getVarType().equals(WFConstants.NG_VAR_COMPLEX)) {
                        try {
                            final Builder builder = new Builder();
                            // The string that was just built for the client is parsed here, so its
                            // root element is Attributes.
                            final Document document = builder.build(new StringReader(strAttributes));
                            final Element element = document.getRootElement();
                            // For a single complex value, the child element named by the
                            // attribute's simple name is found, trying the exact case first and
                            // then upper case, and its children are merged into the attribute's
                            // own map.
                            if (wAttr.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                                    && wAttr.getUnbounded().equalsIgnoreCase("N")) {
                                final String strSimpleName = wAttr.getSimpleName();
                                Element objArrElement = null;
                                if (element.getFirstChildElement(strSimpleName) != null) {
                                    objArrElement = element.getFirstChildElement(strSimpleName);
                                } else if (element.getFirstChildElement(strSimpleName
                                            .toUpperCase()) != null) {
                                    objArrElement = element.getFirstChildElement(strSimpleName
                                            .toUpperCase());
                                }
                                if (objArrElement != null) {
                                    final WiAttribHashMap attribHashMap = (WiAttribHashMap) wAttr.getAttribValue();
                                    updateNGAttribute(attribHashMap, objArrElement);
                                }
                            } else if (wAttr.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                                    && wAttr.getUnbounded().equalsIgnoreCase("Y")) {
                                // For a complex array, every repeated child element with the
                                // simple name becomes one entry of the cached list.
                                final String strSimpleName = wAttr.getSimpleName();
                                Elements objArrElements = null;
                                // getChildElements returns a possibly empty list rather than null,
                                // so the upper-case name is used only when the exact name has no
                                // children and the upper-case name has some.
                                if (element.getChildElements(strSimpleName).size() > 0
                                        || element.getChildElements(strSimpleName.toUpperCase()).size() == 0) {
                                    objArrElements = element.getChildElements(strSimpleName);
                                } else if (element.getChildElements(strSimpleName.toUpperCase()) != null) {
                                    objArrElements = element.getChildElements(strSimpleName.toUpperCase());
                                }
                                if (objArrElements != null) {
                                    // Index 0 of the list holds a template map; entries 1..n
                                    // mirror the n returned elements in order.
                                    final ArrayList attribArray = (ArrayList) wAttr.getAttribValue();

                                    int reqCount = objArrElements.size();
                                    // The merge is skipped when the list holds only the template
                                    // and the server returned no elements, since there is nothing
                                    // to sync.
                                    if (attribArray.size() != 1 || reqCount != 0) {
                                        // For example, a list with the template plus 2 entries
                                        // (size 3) and 4 returned elements is rebuilt as the
                                        // template plus 4 fresh copies (size 5). When the sizes
                                        // already match, the existing entries are kept and
                                        // overwritten in place.
                                        if (attribArray.size() != (reqCount + 1)) { //If Array size differs, rebuild from the template entry
                                            final WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray
                                                    .get(0);
                                            attribArray.clear();
                                            attribArray.add(attribHashMap);
                                            for (int i = 0; i < reqCount; i++) {
                                                final WiAttribHashMap toMap = new WiAttribHashMap();
                                                copyWIAttributeMap(attribHashMap, toMap);
                                                attribArray.add(toMap);
                                            }
                                        }
                                        // Entry i is paired with element i-1 because index 0 is
                                        // the template.
                                        for (int i = 1; i < attribArray.size(); i++) {
                                            final WiAttribHashMap attribHash = (WiAttribHashMap) attribArray
                                                    .get(i);
                                            updateNGArrayAttribute(attribHash, objArrElements.get(i - 1));
                                        }
                                    }
                                }
                            }
                        } catch (final ParsingException e) {
                            
                        } catch (final IOException ex) {
                            
                        } catch (final OutOfMemoryError ex) {
                            // A parse or IO failure leaves the cache unchanged and is not logged,
                            // while an OutOfMemoryError is logged. In all three cases the method
                            // goes on to write the fetched XML already held in strOutputXml.
                            WDUtility.printErr(ex.getMessage(), ex);
                        }
                    }
                }
            }
        } else if(isFetchModified != null && isFetchModified.equalsIgnoreCase("Y")){
            // Returns the cached string of modified attributes without contacting the server.
            strOutputXml=currentworkdesk.getStrModifiedAttribData();
        }else{
            // By default the full cached attribute data is returned as it stands.
            strOutputXml=currentworkdesk.getStrAttribData();
        }
        try {
            // A failure while writing is only logged; responseComplete still runs afterwards.
            response.getWriter().write(strOutputXml);
        }catch (Exception ex) {
            WDUtility.printErr(ex.getMessage(), ex);
        }
        // Marks the response as complete so JSF skips rendering a view on top of the XML already
        // written.
        getFacesContext().responseComplete();
    }
    
    /**
     * Merges values from an XML element into an attribute map, one key at a time, choosing one of
     * four cases from the variable type and the unbounded flag. Child elements are looked up by
     * simple name, trying the exact case first and then upper case.
     */
    public void updateNGAttribute(final WiAttribHashMap attriMap, final Element element) {
        final Set attribeSet = attriMap.keySet();
        final Iterator attributeItor = attribeSet.iterator();
        while (attributeItor.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap.get(attributeItor.next());
            // Read-only attributes are skipped, so fetched values never overwrite them.
            if (!attribute.isreadOnly()) {
                if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    final String strName = attribute.getSimpleName();
                    String strValue = null;
                    if (element.getFirstChildElement(strName) != null) {
                        strValue = element.getFirstChildElement(strName).getValue();
                    } else if (element.getFirstChildElement(strName.toUpperCase()) != null) {
                        strValue = element.getFirstChildElement(strName.toUpperCase()).getValue();
                    }
                    // Only changed values are stored, and the comparison ignores case, so a value
                    // that differs only in case is not updated.
                    if (strValue != null && !attribute.getValue().equalsIgnoreCase(strValue)) {
                        // For dates, only the part before the first dot is compared, and it is
                        // compared against the original value rather than the current one. For
                        // example, an original "T.100" and a returned "T.200" both reduce to "T",
                        // so the value is left unchanged.
                        if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
                            String dbValue = attribute.getORGValue();
                            if (dbValue.indexOf(".") != -1)
                                dbValue = dbValue.substring(0, dbValue.indexOf("."));
                            if (strValue.indexOf(".") != -1) {
                                if (!dbValue.equalsIgnoreCase(strValue.substring(0, strValue.indexOf("."))))
                                    attribute.setValue(strValue.trim());
                            } else {
                                if (!dbValue.equalsIgnoreCase(strValue))
                                    attribute.setValue(strValue.trim());
                            }
                        } else
                            attribute.setValue(strValue.trim());
                    }
                } else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // A simple array is replaced by the text values of its matching child
                    // elements, kept in document order.
                    final String strName = attribute.getSimpleName();
                    final ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                    int reqValue = 0;
                    Elements objArrElements = null;
                    if (element.getChildElements(strName) != null) {
                        objArrElements = element.getChildElements(strName);
                    } else if (element.getChildElements(strName.toUpperCase()) != null) {
                        objArrElements = element.getChildElements(strName.toUpperCase());
                    }
                    if (objArrElements != null) {
                        reqValue = objArrElements.size();
                        String strValue = "";
                        // The list is left alone only when it is empty and no elements were
                        // returned. Otherwise it is rebuilt, e.g. [a,b] with returned elements
                        // x,y,z becomes [x,y,z].
                        if (attribArray.size() != 0 || reqValue != 0) {
                            attribArray.clear();
                            for (int i = 0; i < reqValue; i++) {
                                strValue = objArrElements.get(i).getValue();
                                attribArray.add(strValue);
                            }
                        }
                    }
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    // A nested complex value is merged by recursing into this method, so the same
                    // change checks apply at every depth.
                    final String strName = attribute.getSimpleName();
                    Element objArrElement = null;
                    if (element.getFirstChildElement(strName) != null) {
                        objArrElement = element.getFirstChildElement(strName);
                    } else if (element.getFirstChildElement(strName.toUpperCase()) != null) {
                        objArrElement = element.getFirstChildElement(strName.toUpperCase());
                    }
                    if (objArrElement != null) {
                        final WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        updateNGAttribute(attribHashMap, objArrElement);
                    }
                    
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // Unlike the handler, a complex array here is always rebuilt from its template
                    // whenever there is anything to sync. Existing entries are therefore replaced
                    // by fresh copies before they are filled.
                    final String strName = attribute.getSimpleName();
                    Elements objArrElements = null;
                    if (element.getChildElements(strName) != null) {
                        objArrElements = element.getChildElements(strName);
                    } else if (element.getChildElements(strName.toUpperCase()) != null) {
                        objArrElements = element.getChildElements(strName.toUpperCase());
                    }
                    if (objArrElements != null) {
                        final ArrayList attribArray = (ArrayList) attribute.getAttribValue();

                        int reqCount = objArrElements.size();
                        if (attribArray.size() != 1 || reqCount != 0) {
                            final WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(0);
                            attribArray.clear();
                            attribArray.add(attribHashMap);
                            for (int i = 0; i < reqCount; i++) {
                                final WiAttribHashMap toMap = new WiAttribHashMap();
                                copyWIAttributeMap(attribHashMap, toMap);
                                attribArray.add(toMap);
                            }
                            // Each fresh copy is filled through updateNGArrayAttribute, which sets
                            // values without comparing them.
                            for (int i = 1; i < attribArray.size(); i++) {
                                final WiAttribHashMap attribHash = (WiAttribHashMap) attribArray.get(i);
                                updateNGArrayAttribute(attribHash, objArrElements.get(i - 1));
                            }
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * Fills attribute maps that were freshly copied for array entries, using the same four-case
     * choice as updateNGAttribute. A simple value is set whenever its element is found, and nested
     * complex values recurse into this method.
     */
    public void updateNGArrayAttribute(final WiAttribHashMap attriMap, final Element element) {
        final Set attribeSet = attriMap.keySet();
        final Iterator attributeItor = attribeSet.iterator();
        while (attributeItor.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap.get(attributeItor.next());
            // Read-only attributes keep the values they were copied with.
            if (!attribute.isreadOnly()) {
                if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    final String strName = attribute.getSimpleName();
                    String strValue = null;
                    if (element.getFirstChildElement(strName) != null) {
                        strValue = element.getFirstChildElement(strName).getValue();
                    } else if (element.getFirstChildElement(strName.toUpperCase()) != null) {
                        strValue = element.getFirstChildElement(strName.toUpperCase()).getValue();
                    }
                    // No change check is made here, because copied entries start from the
                    // template's original values rather than from values the user edited.
                    if (strValue != null) {
                        attribute.setValue(strValue.trim());
                    }
                } else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    final String strName = attribute.getSimpleName();
                    final ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                    int reqValue = 0;
                    Elements objArrElements = null;
                    if (element.getChildElements(strName) != null) {
                        objArrElements = element.getChildElements(strName);
                    } else if (element.getChildElements(strName.toUpperCase()) != null) {
                        objArrElements = element.getChildElements(strName.toUpperCase());
                    }
                    if (objArrElements != null) {
                        reqValue = objArrElements.size();
                        String strValue = "";
                        // As in updateNGAttribute, the list is rebuilt unless it is empty and no
                        // elements came back.
                        if (attribArray.size() != 0 || reqValue != 0) {
                            attribArray.clear();
                            for (int i = 0; i < reqValue; i++) {
                                strValue = objArrElements.get(i).getValue();
                                attribArray.add(strValue);
                            }
                        }
                    }
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    final String strName = attribute.getSimpleName();
                    Element objArrElement = null;
                    if (element.getFirstChildElement(strName) != null) {
                        objArrElement = element.getFirstChildElement(strName);
                    } else if (element.getFirstChildElement(strName.toUpperCase()) != null) {
                        objArrElement = element.getFirstChildElement(strName.toUpperCase());
                    }
                    if (objArrElement != null) {
                        final WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        // Recursion stays in this method, so nested copies are also filled without
                        // change checks.
                        updateNGArrayAttribute(attribHashMap, objArrElement);
                    }
                    
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    final String strName = attribute.getSimpleName();
                    Elements objArrElements = null;
                    if (element.getChildElements(strName) != null) {
                        objArrElements = element.getChildElements(strName);
                    } else if (element.getChildElements(strName.toUpperCase()) != null) {
                        objArrElements = element.getChildElements(strName.toUpperCase());
                    }
                    if (objArrElements != null) {
                        final ArrayList attribArray = (ArrayList) attribute.getAttribValue();

                        int reqCount = objArrElements.size();
                        // A complex array nested inside an array entry is rebuilt from its
                        // template in the same way: the template is kept, one copy is added per
                        // element, and each copy is filled from its element.
                        if (attribArray.size() != 1 || reqCount != 0) {
                            final WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(0);
                            attribArray.clear();
                            attribArray.add(attribHashMap);
                            for (int i = 0; i < reqCount; i++) {
                                final WiAttribHashMap toMap = new WiAttribHashMap();
                                copyWIAttributeMap(attribHashMap, toMap);
                                attribArray.add(toMap);
                            }
                            for (int i = 1; i < attribArray.size(); i++) {
                                final WiAttribHashMap attribHash = (WiAttribHashMap) attribArray.get(i);
                                updateNGArrayAttribute(attribHash, objArrElements.get(i - 1));
                            }
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * Builds a structural copy of an attribute map, creating a new WorkdeskAttribute for each
     * non-system attribute and storing it under the attribute's name. Simple values are copied
     * from their original value, and simple arrays start empty. Complex values are copied
     * recursively, and complex arrays get a list holding only a copy of the template. The date
     * format comes from this bean.
     */
    public void copyWIAttributeMap(final WiAttribHashMap fromMap, final WiAttribHashMap toMap) {
        final Set attribNameSet = fromMap.keySet();
        final Iterator attributeIterator = attribNameSet.iterator();
        while (attributeIterator.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) fromMap.get(attributeIterator.next());
            
            // System variables are left out, so copies never contain them.
            if (!attribute.isSysVariable()) {
                if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    // The copy carries getORGValue rather than the current value, so every new
                    // array entry starts from the original data.
                    final WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(),
                            attribute.getLength(), attribute.getUnbounded(),
                            attribute.getVarId(), attribute.getORGValue(), attribute.getSimpleName(), getDateFormat(),
                            attribute.getPrecision());
                    toMap.put(attribute.getName(), attributObject);
                } else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // An array copy starts with an empty list; updateNGArrayAttribute fills it
                    // from the returned elements.
                    final ArrayList arrayList = new ArrayList();
                    final WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(),
                            attribute.getLength(), attribute.getUnbounded(),
                            attribute.getVarId(), arrayList, attribute.getSimpleName(), getDateFormat(), attribute.getPrecision());
                    toMap.put(attribute.getName(), attributObject);
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    // The nested map is copied recursively so that the new entry does not share
                    // its maps with the template.
                    final WiAttribHashMap attribMap = (WiAttribHashMap) attribute.getAttribValue();
                    final WiAttribHashMap attribHashMap = new WiAttribHashMap();
                    copyWIAttributeMap(attribMap, attribHashMap);
                    final WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(),
                            attribute.getLength(), attribute.getUnbounded(),
                            attribute.getVarId(), attribHashMap, attribute.getSimpleName(), getDateFormat(),
                            attribute.getPrecision());
                    toMap.put(attribute.getName(), attributObject);
                } else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    final ArrayList arrayList = new ArrayList();
                    final ArrayList fromArray = (ArrayList) attribute.getAttribValue();

                    // Only the template at index 0 is copied, so the copied list has size 1 until
                    // a later merge appends one entry per returned element.
                    final WiAttribHashMap attribMap = (WiAttribHashMap) fromArray.get(0);
                    final WiAttribHashMap attribHashMap = new WiAttribHashMap();
                    copyWIAttributeMap(attribMap, attribHashMap);

                    arrayList.add(attribHashMap);
                    
                    final WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(),
                            attribute.getLength(), attribute.getUnbounded(),
                            attribute.getVarId(), arrayList, attribute.getSimpleName(), getDateFormat(), attribute.getPrecision());
                    toMap.put(attribute.getName(), attributObject);
                }
            }
            
        }
    }
}
