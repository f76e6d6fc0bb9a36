/*
 * Runs a generate-response trigger on a workdesk. Both fireTrigger overloads check that a document
 * type can be added, turn the configured argument list into an encoded string of attribute names,
 * values and types, and pass it with the template file name, route id and format to
 * FetchAndUploadTemplate.Service. Every fireTrigger result is a two-element JSONArray: first the
 * status built by triggerFailed, then a payload object. The payload holds an error under trigErr,
 * the trigger settings when no document type is set, or fields read from the service response.
 * genDocType separately lists workdesk documents whose names contain the configured type.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.document.FetchAndUploadTemplate;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

public class GenrateResponseTrigger extends WFTrigger {

    /**
     * These are set by the constructor or the setters; fireTrigger calls equalsIgnoreCase on
     * genDocType and genArgList, so both must be non-null before it runs.
     */
    private String fileName, genAppName, genArgList, genDocType;
    /**
     * Passed unchanged as the last argument of Service; it stays empty when the no-arg constructor
     * is used and no setter is called.
     */
    private String strFormat = "";

    public GenrateResponseTrigger() {

    }

    /**
     * fileName is the template handed to Service, while genAppName is only echoed back as trigName
     * in the notExec case.
     */
    public GenrateResponseTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, String fileName, String genAppName, String genArgList, String genDocType, String strFormat) {
        super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);
        this.genAppName = genAppName;
        this.fileName = fileName;
        this.genArgList = genArgList;
        this.genDocType = genDocType;
        this.strFormat = strFormat;
    }

    /**
     * The checks run in order and each one returns early: first no addable document type at all,
     * then (only when genDocType is set) no matching addable type, then an empty genDocType. The
     * empty case returns status code 0 with state notExec and the trigger's app name, argument
     * list and file name instead of calling the service.
     */
    @Override
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException {
        FetchAndUploadTemplate fautC = new FetchAndUploadTemplate();
        JSONArray responseArray = new JSONArray();
        String Response = "";
        String processDefId = "";
        ArrayList tmpDocTypeList = new ArrayList();
        // The bundle supplies both the error texts and the DOC_CONV_NAME type name that is
        // excluded below.
        ResourceBundle genRSB = getRSB();
        tmpDocTypeList = GeneralFns.getdocTypeList(currentworkdesk.getDocTypeList(), genRSB);
        String strResponse = "";
        String sDateFormat = getDateFormat();
        // The filtered list is only tested for emptiness; the name check below scans the
        // unfiltered workdesk list.
        if (tmpDocTypeList.size() <= 0) {
            JSONObject obj = new JSONObject();
            obj.put("trigErr", genRSB.getString("NO_DOC_TYPE_ADDABLE"));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;
        } else {
            if (!genDocType.equalsIgnoreCase("")) {
                boolean flag = false;
                ArrayList docTypeList = currentworkdesk.getDocTypeList();

                Iterator it = docTypeList.iterator();

                if (docTypeList.size() > 0) {
                    while (it.hasNext()) {
                        WFDoctype doctype = (WFDoctype) it.next();
                        // A configured type counts as addable only if some entry matches its name
                        // ignoring case, is visible, has attribute A, B or T, and is not the
                        // DOC_CONV_NAME type; the first such entry ends the scan.
                        if (doctype.getDocumentTypeDefName().equalsIgnoreCase(genDocType) && doctype.isbVisible()) {
                            String docAttrb = doctype.getAttribute();
                            if (docAttrb.equalsIgnoreCase("A") || docAttrb.equalsIgnoreCase("B") || docAttrb.equalsIgnoreCase("T")) {
                                if (!doctype.getDocumentTypeDefName().equalsIgnoreCase(genRSB.getString("DOC_CONV_NAME"))) {
                                    flag = true;
                                    break;
                                }
                            }
                        }

                    }
                }
                // The error text is the bundle message, a space, then the configured type name.
                if (flag == false) {
                    JSONObject obj = new JSONObject();
                    obj.put("trigErr", genRSB.getString("SPECIFIED_DOC_TYPE_NOT_ADDABLE")
                            + " " + genDocType);
                    responseArray.add(triggerFailed("-1", "G", "failure"));
                    responseArray.add(obj);
                    return responseArray;
                }
            }
        }
        if (genDocType.equalsIgnoreCase("")) {
            JSONObject obj = new JSONObject();
            obj.put("trigName", genAppName);
            obj.put("TriggerType", "G");
            obj.put("genArgList", genArgList);
            obj.put("fileName", fileName);
            responseArray.add(triggerFailed("0", "G", "notExec"));
            responseArray.add(obj);
            return responseArray;
        }
        // each resolved argument is appended as: '¶' name 'ü' value 'µ' type
        StringBuffer temp = new StringBuffer();
        // Arguments are placeholders between '&<' and '>&', and text outside them is dropped. For
        // example 'x&<Cust.Name>&y&<Amt>&' splits on '&<' into 'x', 'Cust.Name>&y' and 'Amt>&'.
        // The first piece comes before any placeholder and is skipped, and cutting each remaining
        // piece at '>&' leaves 'Cust.Name' and 'Amt'.
        if (!genArgList.equalsIgnoreCase("")) {
            final String[] tok = genArgList.split("&<");
            int i = -1;

            final String[] tmpTok = new String[tok.length - 1];

            for (int j = 0; j < tmpTok.length; j++) {
                tmpTok[j] = tok[j + 1];
            }
            for (i = 0; i < tmpTok.length; i++) {
                tmpTok[i] = tmpTok[i].substring(0, tmpTok[i].indexOf(">&"));
            }
            LinkedHashMap attributeMap = currentworkdesk.getAttributeMap();
            for (i = 0; i < tmpTok.length; i++) {
                String[] tempArr = tmpTok[i].split("\\.");
                String strName = "";
                LinkedHashMap tempAttribMap = attributeMap;
                // A dotted name walks nested attribute maps: each prefix attribute's value is the
                // next map, and keys in that map carry the whole path joined by hyphens. For
                // 'A.B.C' the code reads 'A' from the top map, then 'A-B' from A's map, and
                // finally looks up 'A-B-C' in B's map.
                if (tempArr.length == 1) {
                    strName = tempArr[0];
                } else {
                    for (int j = 0; j < tempArr.length - 1; j++) {
                        WorkdeskAttribute tempWdeskAttrib = (WorkdeskAttribute) tempAttribMap.get(strName + tempArr[j]);
                        tempAttribMap = (LinkedHashMap) tempWdeskAttrib.getAttribValue();
                        strName = strName + tempArr[j] + "-";
                    }
                    strName = strName + tempArr[tempArr.length - 1];
                }
                strName = strName.trim();
                // A name with no matching attribute adds nothing, so an unknown placeholder is
                // skipped silently; the dotted form, not the hyphen key, is what gets written.
                if (tempAttribMap.containsKey(strName)) {
                    WorkdeskAttribute WAOperand = (WorkdeskAttribute) tempAttribMap.get(strName);
                    temp.append('¶');
                    temp.append(tmpTok[i].trim());
                    temp.append('ü');
                    temp.append(WAOperand.getORGValue());
                    temp.append('µ');
                    temp.append(WAOperand.getVarType());
                }
            }
        }
        // getting the id
        processDefId = currentworkdesk.getWorkitem().getRouteId();

        WFXmlResponse addDocXML = null;
        JSONObject obj = new JSONObject();
        try {

            // No document index and an empty change event are passed here; the three-argument
            // overload forwards its own values instead.
            addDocXML = fautC.Service(currentworkdesk, fileName, processDefId, genDocType, null, "", temp.toString(), strFormat);

        } catch (WFException ex) {

            // Any exception becomes a failure result with status -1. A WFException is described
            // from its main and sub error codes, and anything else from its message given as both
            // arguments.
            obj.put("trigErr", GeneralFns.getDescription(ex.getMainCode(), ex.getSubErrorCode()));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;

        } catch (Exception e) {
            obj.put("trigErr", (GeneralFns.getDescription(e.getMessage(), e.getMessage())));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;
        }
        // When the service reports GenerateResponseOnly as exactly 'Y', the payload carries the
        // process and workitem ids and file names; otherwise it describes the added document.
        String genResponseOnly = addDocXML.getVal("GenerateResponseOnly");
        if(genResponseOnly!=null && "Y".equals(genResponseOnly)){
        obj.put("pid",addDocXML.getVal("pid"));
        obj.put("wid",addDocXML.getVal("wid"));
        obj.put("FileName", addDocXML.getVal("FileName"));
        obj.put("CustomFileName",addDocXML.getVal("CustomFileName"));
        obj.put("GenerateResponseOnly",addDocXML.getVal("GenerateResponseOnly"));
        
        }else{
        obj.put("docIndex", addDocXML.getVal("DocumentIndex"));
        obj.put("docName", addDocXML.getVal("DocumentName"));
        // diskName joins the response's Comment and CreatedByAppName with a dot, so 'Letter' and
        // 'pdf' give 'Letter.pdf'.
        obj.put("diskName", addDocXML.getVal("Comment") + "." + addDocXML.getVal("CreatedByAppName"));
        }

        // The success status is built through triggerFailed with code 0, the same call that builds
        // failures with -1.
        responseArray.add(triggerFailed("0", "G", "success"));
        responseArray.add(obj);

        return responseArray;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGenAppName() {
        return genAppName;
    }

    public void setGenAppName(String genAppName) {
        this.genAppName = genAppName;
    }

    public String getGenArgList() {
        return genArgList;
    }

    public void setGenArgList(String genArgList) {
        this.genArgList = genArgList;
    }

    public String getGenDocType() {
        return genDocType;
    }

    public void setGenDocType(String genDocType) {
        this.genDocType = genDocType;
    }

    /**
     * @return the strFormat
     */
    public String getStrFormat() {
        return strFormat;
    }

    /**
     * @param strFormat the strFormat to set
     */
    public void setStrFormat(String strFormat) {
        this.strFormat = strFormat;
    }

    /**
     * This overload runs the same checks, argument encoding and error handling as
     * fireTrigger(WorkdeskModel). It forwards the given document index and change event to
     * Service, and always fills the payload from the document fields without checking
     * GenerateResponseOnly.
     */
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt) throws WFException {
        FetchAndUploadTemplate fautC = new FetchAndUploadTemplate();
        JSONArray responseArray = new JSONArray();
        String Response = "";
        String processDefId = "";
        ArrayList tmpDocTypeList = new ArrayList();
        ResourceBundle genRSB = getRSB();
        tmpDocTypeList = GeneralFns.getdocTypeList(currentworkdesk.getDocTypeList(), genRSB);
        String strResponse = "";
        String sDateFormat = getDateFormat();
        if (tmpDocTypeList.size() <= 0) {
            JSONObject obj = new JSONObject();
            obj.put("trigErr", genRSB.getString("NO_DOC_TYPE_ADDABLE"));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;
        } else {
            if (!genDocType.equalsIgnoreCase("")) {
                boolean flag = false;
                ArrayList docTypeList = currentworkdesk.getDocTypeList();

                Iterator it = docTypeList.iterator();

                if (docTypeList.size() > 0) {
                    while (it.hasNext()) {
                        WFDoctype doctype = (WFDoctype) it.next();
                        if (doctype.getDocumentTypeDefName().equalsIgnoreCase(genDocType) && doctype.isbVisible()) {
                            String docAttrb = doctype.getAttribute();
                            if (docAttrb.equalsIgnoreCase("A") || docAttrb.equalsIgnoreCase("B") || docAttrb.equalsIgnoreCase("T")) {
                                if (!doctype.getDocumentTypeDefName().equalsIgnoreCase(genRSB.getString("DOC_CONV_NAME"))) {
                                    flag = true;
                                    break;
                                }
                            }
                        }

                    }
                }
                if (flag == false) {
                    JSONObject obj = new JSONObject();
                    obj.put("trigErr", genRSB.getString("SPECIFIED_DOC_TYPE_NOT_ADDABLE")
                            + " " + genDocType);
                    responseArray.add(triggerFailed("-1", "G", "failure"));
                    responseArray.add(obj);
                    return responseArray;
                }
            }
        }
        if (genDocType.equalsIgnoreCase("")) {
            JSONObject obj = new JSONObject();
            obj.put("trigName", genAppName);
            obj.put("TriggerType", "G");
            obj.put("genArgList", genArgList);
            obj.put("fileName", fileName);
            responseArray.add(triggerFailed("0", "G", "notExec"));
            responseArray.add(obj);
            return responseArray;
        }
        // each resolved argument is appended as: '¶' name 'ü' value 'µ' type
        StringBuffer temp = new StringBuffer();
        if (!genArgList.equalsIgnoreCase("")) {
            final String[] tok = genArgList.split("&<");
            int i = -1;

            final String[] tmpTok = new String[tok.length - 1];

            for (int j = 0; j < tmpTok.length; j++) {
                tmpTok[j] = tok[j + 1];
            }
            for (i = 0; i < tmpTok.length; i++) {
                // As in the first overload, each token keeps only the text before its first '>&'.
                tmpTok[i] = tmpTok[i].substring(0, tmpTok[i].indexOf(">&"));
            }
            LinkedHashMap attributeMap = currentworkdesk.getAttributeMap();
            for (i = 0; i < tmpTok.length; i++) {
                String[] tempArr = tmpTok[i].split("\\.");
                String strName = "";
                LinkedHashMap tempAttribMap = attributeMap;
                if (tempArr.length == 1) {
                    strName = tempArr[0];
                } else {
                    for (int j = 0; j < tempArr.length - 1; j++) {
                        WorkdeskAttribute tempWdeskAttrib = (WorkdeskAttribute) tempAttribMap.get(strName + tempArr[j]);
                        tempAttribMap = (LinkedHashMap) tempWdeskAttrib.getAttribValue();
                        strName = strName + tempArr[j] + "-";
                    }
                    strName = strName + tempArr[tempArr.length - 1];
                }
                strName = strName.trim();
                if (tempAttribMap.containsKey(strName)) {
                    WorkdeskAttribute WAOperand = (WorkdeskAttribute) tempAttribMap.get(strName);
                    temp.append('¶');
                    temp.append(tmpTok[i].trim());
                    temp.append('ü');
                    temp.append(WAOperand.getORGValue());
                    temp.append('µ');
                    temp.append(WAOperand.getVarType());
                }
            }
        }
        // getting the id
        processDefId = currentworkdesk.getWorkitem().getRouteId();

        WFXmlResponse addDocXML = null;
        JSONObject obj = new JSONObject();
        try {

            addDocXML = fautC.Service(currentworkdesk, fileName, processDefId, genDocType, genDocIndex, changeEvt, temp.toString(), strFormat);

        } catch (WFException ex) {

            obj.put("trigErr", GeneralFns.getDescription(ex.getMainCode(), ex.getSubErrorCode()));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;

        } catch (Exception e) {
            obj.put("trigErr", (GeneralFns.getDescription(e.getMessage(), e.getMessage())));
            responseArray.add(triggerFailed("-1", "G", "failure"));
            responseArray.add(obj);
            return responseArray;
        }
        obj.put("docIndex", addDocXML.getVal("DocumentIndex"));
        obj.put("docName", addDocXML.getVal("DocumentName"));
        obj.put("diskName", addDocXML.getVal("Comment") + "." + addDocXML.getVal("CreatedByAppName"));

        responseArray.add(triggerFailed("0", "G", "success"));
        responseArray.add(obj);

        return responseArray;
    }

    /**
     * Builds the choices for picking an existing generated document from the workdesk's document
     * list. The result is a one-element array holding DocType and the matches under combo, and
     * that list is empty when nothing matches.
     */
    public JSONArray genDocType(WorkdeskModel currentworkdesk) throws WFException {
        JSONObject obj = new JSONObject();
        JSONArray responseArray = new JSONArray();
        JSONArray responseArray1 = new JSONArray();
        String docTypeGenRes = genDocType;

        ArrayList tmpDocList = new ArrayList();
        ArrayList tmpDocTypeExtList = new ArrayList();
        
        ArrayList docList = currentworkdesk.getDocumentList();
        Iterator it = docList.iterator();

        if (docList.size() > 0) {
            while (it.hasNext()) {
                WFDocument doctype = (WFDocument) it.next();
                // This is a case-sensitive substring match. With an empty genDocType every
                // document matches, because indexOf of an empty string returns 0.
                if (doctype.getDocumentName().indexOf(docTypeGenRes) != -1) {
                    JSONObject responseObj1 = new JSONObject();
                    // DocName is the document name, a dot, then the creating application, e.g.
                    // 'Reply' and 'doc' give 'Reply.doc'.
                    responseObj1.put("DocName", doctype.getDocumentName() + "." + doctype.getCreatedByAppName());
                    responseObj1.put("DocIndex", doctype.getDocumentIndex());
                    responseArray1.add(responseObj1);
                }
            }
        }
        obj.put("DocType", docTypeGenRes);
        obj.put("combo", responseArray1);
        responseArray.add(obj);
        return responseArray;

    }

}
