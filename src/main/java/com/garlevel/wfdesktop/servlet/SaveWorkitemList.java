/*
 * Exports the user's worklist or a search result as a downloadable PDF, CSV, tab-separated Excel
 * or delimited text file, with the format chosen by the type request parameter. processRequest
 * takes the search path (isSearch not N, or AuthFlag true) or the queue path, and pages through
 * the workflow server in batches of 100 until the server answers 18, a batch covers the whole
 * total, or a record cap is reached; queue type F is fetched in a single call instead.
 * variableMapping and processVariableMapping supply the variable definitions that become extra
 * columns, and findLastSortValue or findLastSortValue_Search takes the paging key from the last
 * item of each batch. processRequest fills the headerArray and sContextPath fields, and getString
 * and the mapping helpers read them, so those helpers rely on a request having been processed
 * first. PDF tables are built in full before the document is opened, while text output is encoded
 * and written after every batch.
 */
package com.garlevel.wfdesktop.servlet;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.ThemeInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.BlowFish;
import com.garlevel.wfdesktop.util.CustomEncoder;
import com.garlevel.wfdesktop.util.OSASecurity;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDProcess;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet whose GET and POST handlers both go to processRequest. Its two instance fields are
 * rewritten by every request and read by the helper methods further down.
 */
public class SaveWorkitemList extends HttpServlet {

    /**
     * Maps a worklist column key with the suffix _MAPPING to the attribute name read from each
     * workitem's XML. getString looks values up here, so a column key from the user's settings
     * that has no entry resolves to the text null. processRequest puts the same pairs in again at
     * the start of every request.
     */
    Hashtable headerArray = new Hashtable();
    /**
     * Context path of the request being processed. processRequest sets it, and the redirect URLs
     * are built from it, including those built inside variableMapping and processVariableMapping.
     */
    String sContextPath = null;

    /**
     * Single entry point for both HTTP methods. It first reads the settings that both formats
     * share: the encoding, the record cap, the worklist mode and the filter decoding flag. It then
     * branches on type: pdf uses the iText path and every other value uses the text path, where
     * csv, txt and xls set the separator and file name. A server error code other than 18 ends the
     * request with a 301 redirect to the error page. Other exceptions are caught, and only their
     * text is kept in strError.
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        //get servlet session object
        HttpSession session = request.getSession(); //JSESSIONID


        // The WDSession stored under wDSession holds the cabinet, server address, user session id
        // and preferences that every later server call uses. It is dereferenced at once, so it
        // must already be in the HTTP session when this servlet is called.
        WDSession wfsession = (WDSession) session.getAttribute("wDSession");


        // wdgen supplies every visible label, message and download file name. wderror turns a
        // server MainCode into the text placed in the error-page redirect. Both bundles follow the
        // browser's preferred locale.
        ResourceBundle genRSB = ResourceBundle.getBundle("wdgen", request.getLocale());
        ResourceBundle genErrorRSB = ResourceBundle.getBundle("wderror", request.getLocale());
        // Kept in the field so that the mapping helpers can build their own redirect URLs without
        // access to the request.
        sContextPath = request.getContextPath();
        String strEncoding = "";
        // This charset is set on the response and, in the text formats, is also used to turn each
        // buffered batch into bytes. The cabinet configuration can override the UTF-8 default.
        strEncoding = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "Encoding", "UTF-8");
        // decryptFilterString uses this flag to choose how FilterString is decoded: 1 and 2 select
        // the two decoders, and any other value, including a missing one, leaves the parameter as
        // sent.
        String encodeFlag = request.getParameter("encodeFlag");

        // Theme colours for the PDF title cells, column headings and their fonts come from this
        // object.
        ThemeInfo objThemeInfo = new ThemeInfo(wfsession);

        // expires immediately
        response.setDateHeader("Expires", -1);
        // Reused for every row: each workitem's Data fragment is parsed into QueueData name/value
        // pairs, and these fill the variable columns.
        WFXmlResponse dataList = null;//WFXmlResponseObject for queue data
        WFXmlList varNamesList = null;//XML object to store queuedatalist

        // Response stream used by both paths. In the text path the finally block flushes and
        // closes it whenever it was obtained.
        OutputStream out = null;
        String strError = "";

        // worklist column -> attribute name in the workitem XML
        headerArray.put("WL_LOCKSTATUS_MAPPING", "LockStatus");
        headerArray.put("WL_VALID_TILL_MAPPING", "ExpiryDateTime");
        headerArray.put("WL_LOCKED_BY_MAPPING", "LockedByUserName");
        headerArray.put("WL_CHECKLIST_STATUS_MAPPING", "CheckListCompleteFlag");
        headerArray.put("WL_INTRODUCED_BY_MAPPING", "IntroducedBy");
        headerArray.put("WL_INTRODUCED_ON_MAPPING", "IntroductionDateTime");
        headerArray.put("WL_REGISTRATION_NO_MAPPING", "ProcessInstanceId");
        headerArray.put("WL_WORKITEM_NAME_MAPPING", "WorkItemName");
        headerArray.put("WL_LOCKED_DATE_MAPPING", "LockedTime");
        // Only some keys are handled specially in the row code. The others, such as the workstep,
        // state, status and queue name, are printed through these mappings exactly as the server
        // returns them.
        headerArray.put("WL_WORKSTEP_NAME_MAPPING", "ActivityName");
        headerArray.put("WL_ENTRY_DATE_MAPPING", "EntryDateTime");
        headerArray.put("WL_STATUS_MAPPING", "Status");
        headerArray.put("WL_STATE_MAPPING", "WorkitemState");
        headerArray.put("WL_PRIORITY_MAPPING", "PriorityLevel");
        headerArray.put("WL_EXCP_STATUS_MAPPING", "InstrumentStatus");
        headerArray.put("WL_ASSIGNED_TO_MAPPING", "AssignedTo");
        headerArray.put("WL_TURNAROUND_DATETIME_MAPPING", "TurnAroundDateTime");
        headerArray.put("WL_PROCESSED_BY_MAPPING", "ProcessedBy");
        headerArray.put("WL_QUEUE_NAME_MAPPING", "QueueName");
        headerArray.put("WL_CREATED_DATE_TIME_MAPPING", "CreationDateTime");

        // This parameter is dereferenced at once. pdf selects the PDF path, and the text path
        // tells csv, txt and xls apart further down.
        String saveType = request.getParameter("type");

        // PM is the default mode. Only WD changes the output: variable column headings then show a
        // non-empty EntityName instead of the alias or variable name.
        String wLMode = "PM";
        if (request.getParameter("WLMode") != null) {
            wLMode = request.getParameter("WLMode");
        }
        String strMaxNOOFRecord = "20000";
        boolean isMoreRecord = false;
        int intTotalRecordFetch = 0;
        // Upper limit on the workitems fetched for one export, read from the cabinet
        // configuration. A value that does not parse as an integer falls back to 20000; for
        // example abc gives 20000 and 5000 gives 5000.
        strMaxNOOFRecord = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "MaxNOOFRecord", "20000");
        int intMaxNOOFRecord = 0;
        try {
            intMaxNOOFRecord = Integer.parseInt(strMaxNOOFRecord);
        } catch (Exception ex) {
            intMaxNOOFRecord = 20000;
        }

        // PDF path. The title table and the data table are built fully in memory first. The
        // Document is created only after the data table, because the page size depends on the
        // summed width of the column labels.
        if (saveType.equalsIgnoreCase("pdf")) {
            int iMaxCount = 0;
            // The PDF cap is forced to 300 whatever the configuration says. The fetch loops
            // therefore stop after three full batches of 100, and the row loop stops writing at
            // 300 rows.
            intMaxNOOFRecord = 300;
            response.setContentType("application/pdf");
            // The download file name comes from the resource bundle, so it can differ by locale.
            response.setHeader("Content-disposition", " attachment; filename=" + genRSB.getString("SAVE_WORKITEM_PDF"));

            response.setCharacterEncoding(strEncoding);
            
            // The stream is taken before any data is fetched, but nothing is written to it until
            // the document is opened. A server error found while fetching can therefore still be
            // answered with a redirect.
            out = response.getOutputStream();
            Document document = null;
            // Running total, in points, of the column label widths. It decides between a widened
            // custom page and landscape A4.
            Float fArrHeaderWidth = 0F;
            try {

                String strFontFileName = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "FontFileForPDF", "times.ttf");
                Font font, fontHeader, fontTableHeader;
                // To check whether file exist at conf folder or not.
                File f = new File(WDUtility.strApplicationPath + "webdesktopconf" + File.separator + strFontFileName);
                if (f.exists()) {
                    BaseFont basefont = BaseFont.createFont(WDUtility.strApplicationPath + "webdesktopconf" + File.separator + strFontFileName, "Identity-H", true);
                    font = new Font(basefont, 12, Font.NORMAL);
                    fontHeader = new Font(basefont, 12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
                    fontTableHeader = new Font(basefont, 12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));
                } else {
                    font = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
                    fontHeader = new Font(Font.TIMES_ROMAN, 12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
                    fontTableHeader = new Font(Font.TIMES_ROMAN, 12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));

                }

                // Serial number shown in the first column. It counts from 1 across all rows,
                // whichever batch they came from.
                long iSerialNo = 1;
                /* Create Table contain Header Part */
                PdfPTable table = null;
                PdfPCell cell = null;

                // The panel header colour fills the title cells and the no-match message. The
                // table header colour fills the column headings and the date line.
                Color objHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strPanelHeaderColor());
                Color objtableHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strTableHeaderColor());

                // Single-column title block: the title, a spacer, the as-on line with the current
                // timestamp, and another spacer. It is added to the document before the data
                // table.
                table = new PdfPTable(1);
                table.setWidthPercentage(100f);

                // These default cell settings apply only to cells added as a Phrase, such as the
                // title just below. Cells built as PdfPCell keep their own settings, which is why
                // the spacers and the date line set their alignment and colour themselves.
                table.getDefaultCell().setPadding(3);
                table.getDefaultCell().setBorderWidth(2f);
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                table.getDefaultCell().setBackgroundColor(objHeaderBGColour);

                table.addCell(new Phrase(genRSB.getString("TITLE_SEARCH_RESULT"), fontHeader));

                cell = new PdfPCell(new Phrase("  ", fontHeader));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);

                // The date line shows the label followed by strCurrentDate, so it records when the
                // file was produced, not when the data changed.
                cell = new PdfPCell(new Phrase(genRSB.getString("SEARCH_AS_ON") + " " + strCurrentDate(), fontTableHeader));
                cell.setBackgroundColor(objtableHeaderBGColour);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase("  ", fontHeader));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table.addCell(cell);

                /* Table containing Data / Records */
                PdfPTable datatable = null;
                // isSearch defaults to N. Any other value, or AuthFlag set to true, sends the
                // request down the search path.
                String isSearch = request.getParameter("isSearch");
                if (isSearch == null || isSearch.equals("")) {
                    isSearch = "N";
                }
                WFXmlList attributeList = null;
                WFXmlList instrumentList = new WFXmlList();
                // With HideFlag Y the PDF shows only the serial number column. A missing value, an
                // empty value or the text null all count as N.
                String strHideFlag = request.getParameter("HideFlag");
                if (strHideFlag == null || strHideFlag.equalsIgnoreCase("null") || strHideFlag.equalsIgnoreCase("")) {
                    strHideFlag = "N";
                }
                boolean isAscending = true;
                // queueData and processData record which kind of definitions attributeList holds.
                // Queue variables are read by Alias and process variables by Name, and the flag
                // chooses which of these names become headings and lookup keys.
                boolean queueData = false;
                boolean processData = false;
                // wnwd is copied unchanged into every error redirect URL.
                String wnwd = "";
                if (request.getParameter("wnwd") != null) {
                    wnwd = request.getParameter("wnwd");
                }

                // Boolean.parseBoolean is used, so only a case-insensitive true turns AuthFlag on.
                // Any other text leaves it false.
                boolean bAuthFlag = false;
                if (request.getParameter("AuthFlag") != null && !request.getParameter("AuthFlag").equalsIgnoreCase("")) {
                    bAuthFlag = Boolean.parseBoolean(request.getParameter("AuthFlag"));
                }

                // Search path: the filter XML itself carries the queue and process definition ids,
                // and the items come from WFSearchWorkItem.
                if (!isSearch.equalsIgnoreCase("N") || bAuthFlag) {
                    String strQueueID = "";
                    String ProcessDefId = "";
                    String strFilterTemp = request.getParameter("FilterString");
                    // The filter is decoded before the ids are searched for, because the tags are
                    // only readable in the decoded form.
                    String strFilter = decryptFilterString(request, strFilterTemp, encodeFlag);
                    // The ids are pulled out of the decoded filter by plain text search. For
                    // example, a filter containing <QueueId>12</QueueId> gives 12. A tag that is
                    // not present leaves its id empty.
                    int index = strFilter.indexOf("<QueueId>");
                    if (index != -1) {
                        strQueueID = strFilter.substring(index + ("<QueueId>").length(), strFilter.indexOf("</QueueId>"));
                    }
                    index = strFilter.indexOf("<ProcessDefinitionID>");
                    if (index != -1) {
                        ProcessDefId = strFilter.substring(index + ("<ProcessDefinitionID>").length(), strFilter.indexOf("</ProcessDefinitionID>"));
                    }
                    request.getParameter("Length");
                    if (strQueueID == null) {
                        strQueueID = "";
                    }
                    String strQueueType = request.getParameter("QueueType");
                    strQueueType = (strQueueType == null) ? "" : strQueueType;
                    request.getParameter("Option");
                    String strInstrumentListBatchSize = request.getParameter("InstrumentListBatchSize");
                    if (strInstrumentListBatchSize == null || strInstrumentListBatchSize.equalsIgnoreCase("null") || strInstrumentListBatchSize.equalsIgnoreCase("")) {
                        strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();
                    }
                    String strInstrumentListSortOrder = request.getParameter("SortOrder");
                    String strInstrumentListOrderBy = request.getParameter("OrderBy");
                    request.getParameter("InstrumentListBatchOption");
                    String strInstrumentListLastValue = request.getParameter("LastWIValue");
                    String strInstrumentListLastProcessInstance = request.getParameter("LastWIName");
                    String strInstrumentListLastProcessDefId = request.getParameter("InstrumentListLastProcessDefId");
                    String strInstrumentListLastWorkItemId = request.getParameter("LastWIId");
                    String strInstrumentListOutputXml = "";
                    WFXmlResponse InstrumentListXmlResponse = new WFXmlResponse("");
                    String strTotalCount = "";
                    int nInstrumentListMainCode = 0;
                    String strWorkitemRetrievedCount = "";
                    if (strInstrumentListLastValue != null && (strInstrumentListLastValue.trim().equals("") || strInstrumentListLastValue.equalsIgnoreCase("null"))) {
                        strInstrumentListLastValue = null;
                    }

                    if (strInstrumentListLastProcessInstance != null && (strInstrumentListLastProcessInstance.trim().equals("") || strInstrumentListLastProcessInstance.equalsIgnoreCase("null"))) {
                        strInstrumentListLastProcessInstance = null;
                    }

                    if (strInstrumentListLastWorkItemId != null && (strInstrumentListLastWorkItemId.trim().equals("") || strInstrumentListLastWorkItemId.equalsIgnoreCase("null"))) {
                        strInstrumentListLastWorkItemId = null;
                    }

                    if (strInstrumentListLastProcessDefId != null && (strInstrumentListLastProcessDefId.trim().equals("") || strInstrumentListLastProcessDefId.equalsIgnoreCase("null"))) {
                        strInstrumentListLastProcessDefId = null;
                    }
                    if (strInstrumentListBatchSize == null || strInstrumentListBatchSize.equalsIgnoreCase("null") || strInstrumentListBatchSize.equalsIgnoreCase("")) {
                        strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();
                    }
                    // The order code and direction must match what findLastSortValue_Search reads,
                    // because the paging key for the next call is taken from the attribute that
                    // belongs to this code.
                    if (strInstrumentListOrderBy == null || strInstrumentListOrderBy.equalsIgnoreCase("null") || strInstrumentListOrderBy.equalsIgnoreCase("")) {
                        strInstrumentListOrderBy = "2";//OrderByRegistrationNo
                    }
                    if (strInstrumentListSortOrder == null || strInstrumentListSortOrder.equalsIgnoreCase("null") || strInstrumentListSortOrder.equalsIgnoreCase("")) {
                        strInstrumentListSortOrder = "D"; //Descending
                    }

                    int retCount = 0;
                    int totCount = 1;
                    StringBuffer allBatchSearchWis = new StringBuffer();
                    // The paging keys are cleared before the loop. The export therefore always
                    // starts from the first matching item, whatever LastWI values the request
                    // carried. After each batch the keys are set from that batch's last item.
                    strInstrumentListLastProcessInstance = "";
                    strInstrumentListLastValue = "";
                    strInstrumentListLastWorkItemId = "";
                    // Only an explicit N turns userDefFlag off. A missing value or any other value
                    // becomes Y.
                    String userDefFlag = request.getParameter("userDefFlag");
                    if (userDefFlag == null || !userDefFlag.equalsIgnoreCase("N")) {
                        userDefFlag = "Y";
                    }
                    // Batches are fetched until one batch holds the whole total, the server
                    // answers 18, or the cap is reached. Example: with TotalCount 80 the first
                    // call returns RetrievedCount 80, and 80 < 80 fails, so the loop ends. When a
                    // batch holds fewer items than the total, another call follows, and the loop
                    // then ends on code 18 or on the cap.
                    while (retCount < totCount && intTotalRecordFetch < intMaxNOOFRecord) {
                        // Every call asks for 100 items using the current order code, direction
                        // and paging keys. The workflow session id from WDSession authenticates
                        // the call.
                        strInstrumentListOutputXml = WDWorkitem.WFSearchWorkItem(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), strFilter, "100", strInstrumentListOrderBy, strInstrumentListSortOrder, strInstrumentListLastValue, strInstrumentListLastProcessInstance, strInstrumentListLastWorkItemId, strInstrumentListLastProcessDefId, "Y", userDefFlag);
                        InstrumentListXmlResponse.setXmlString(strInstrumentListOutputXml);
                        nInstrumentListMainCode = Integer.parseInt(InstrumentListXmlResponse.getVal("MainCode"));
                        if (nInstrumentListMainCode == 0) {
                            strWorkitemRetrievedCount = InstrumentListXmlResponse.getVal("TotalCount");
                        }
                        // Any positive code other than 18 is treated as a server error. The
                        // response becomes a 301 whose Location is the error page, with the
                        // message looked up in wderror by MainCode, and no file is produced.
                        if (nInstrumentListMainCode > 0 && nInstrumentListMainCode != 18) {
                            response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(InstrumentListXmlResponse.getVal("MainCode")) + "&HeadingID=" + InstrumentListXmlResponse.getVal("MainCode") + "&msgID=" + InstrumentListXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                            response.setStatus(301);
                            return;
                        }
                        if (nInstrumentListMainCode == 18) // no (more) workitems
                            break;
                        String resp = InstrumentListXmlResponse.getVal("WorkItemList");
                        // Each batch's raw WorkItemList content is appended so that all batches
                        // can be parsed as one list after the loop.
                        allBatchSearchWis.append(resp);
                        retCount = Integer.parseInt(InstrumentListXmlResponse.getVal("RetrievedCount"));
                        totCount = Integer.parseInt(InstrumentListXmlResponse.getVal("TotalCount"));
                        intTotalRecordFetch += retCount;
                        // isMoreRecord marks that the cap cut the export short. Example: with cap
                        // 300, three batches of 100 and TotalCount 450, the test reads 300 >= 300
                        // and 100 < 450, so it is set.
                        if (intTotalRecordFetch >= intMaxNOOFRecord && retCount < totCount) {
                            isMoreRecord = true;
                        }
                        // The last item of this batch supplies the RegistrationNo, WorkItemId and
                        // sort value that WFSearchWorkItem receives as the starting point of the
                        // next batch.
                        instrumentList = InstrumentListXmlResponse.createList("WorkItemList", "WorkItemInfo");
                        instrumentList.reInitialize(false);
                        if (instrumentList.hasMoreElements(false)) {
                            strInstrumentListLastProcessInstance = instrumentList.getVal("RegistrationNo");
                            strInstrumentListLastWorkItemId = instrumentList.getVal("WorkItemId");
                            strInstrumentListLastValue = findLastSortValue_Search(instrumentList, strInstrumentListOrderBy, attributeList);
                        }
                    }
                    // The collected fragments are wrapped in a single WorkItemList element so that
                    // the rows can be walked as one list in the order they were fetched.
                    WFXmlResponse allBatchResponse = new WFXmlResponse("<WorkItemList>" + allBatchSearchWis + "</WorkItemList>");
                    instrumentList = allBatchResponse.createList("WorkItemList", "WorkItemInfo");
                    if (strWorkitemRetrievedCount == "") {
                        strWorkitemRetrievedCount = "0";
                    }
                    // Variable definitions are loaded only after a successful or empty search.
                    // With no queue id and no nested FilterString element, a process definition id
                    // selects process variables. In every other case the queue's variables are
                    // used, and an empty queue id is sent as 0.
                    if (nInstrumentListMainCode == 0 || nInstrumentListMainCode == 18) {
                        if (strQueueID.equals("") && strFilter.indexOf("<FilterString>") == -1) {
                            if (!ProcessDefId.equals("")) {
                                processData = true;
                                // Loading after the fetch is enough here, because
                                // findLastSortValue_Search never reads attributeList.
                                attributeList = processVariableMapping(ProcessDefId, wfsession, session, response, wnwd);
                            }
                        } else {
                            strQueueID = (strQueueID.equals("")) ? "0" : strQueueID;
                            queueData = true;
                            attributeList = variableMapping(strQueueID, wfsession, session, response, wnwd);
                        }
                    }
                } else {

                    String strTable = "";
                    // Queue path: the queue id, type and comparison come straight from request
                    // parameters. The items come from WFFetchInstrumentsList, or from
                    // WFGetNextUnlockedWorkItem when the queue type is F.
                    String strFilterString = request.getParameter("FilterString");
                    strFilterString = decryptFilterString(request, strFilterString, encodeFlag);
                    String strProcessDefId = "";
                    String strProcessAlias = "";
                    String strInstrumentListSortOrder = request.getParameter("SortOrder");
                    String strType = request.getParameter("Type");
                    String strComparison = request.getParameter("Comparison");
                    String strQueueType = request.getParameter("QueueType");
                    String strQueueID = request.getParameter("QueueId");
                    String strInstrumentListLastValue = request.getParameter("LastWIValue");
                    String strInstrumentListLastProcessInstance = request.getParameter("LastWIName");
                    String strInstrumentListLastWorkItemId = request.getParameter("LastWIId");
                    String strInstrumentListOrderBy = request.getParameter("OrderBy");
                    request.getParameter("Option");

                    // With no queue id, queue 0 and process definition -1 are used. Both values go
                    // unchanged into the variable mapping and fetch calls.
                    if (strQueueID == null || strQueueID.equalsIgnoreCase("null") || strQueueID.equalsIgnoreCase("")) {
                        strQueueID = "0";
                        strProcessDefId = "-1";
                    }
                    if (strInstrumentListLastValue != null && (strInstrumentListLastValue.trim().equals("") || strInstrumentListLastValue.equalsIgnoreCase("null"))) {
                        strInstrumentListLastValue = null;
                    }

                    if (strInstrumentListLastProcessInstance != null && (strInstrumentListLastProcessInstance.trim().equals("") || strInstrumentListLastProcessInstance.equalsIgnoreCase("null"))) {
                        strInstrumentListLastProcessInstance = null;
                    }

                    if (strInstrumentListLastWorkItemId != null && (strInstrumentListLastWorkItemId.trim().equals("") || strInstrumentListLastWorkItemId.equalsIgnoreCase("null"))) {
                        strInstrumentListLastWorkItemId = null;
                    }

                    if (strType == null || strType.equalsIgnoreCase("null") || strType.equalsIgnoreCase("")) {
                        strType = "256";
                    }
                    if (strComparison == null || strComparison.equalsIgnoreCase("null") || strComparison.equalsIgnoreCase("")) {
                        strComparison = "0";
                    }
                    // The preferred batch size is used only by the single call for F queues. The
                    // paged fetch asks for 100 items per call.
                    String strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();

                    // The default ordering depends on the queue type. F queues sort ascending by
                    // entry date (code 10, A). Every other or missing queue type sorts descending
                    // by priority (code 1, D). The sort order default just below follows the same
                    // rule.
                    if (strInstrumentListOrderBy == null || strInstrumentListOrderBy.equalsIgnoreCase("null") || strInstrumentListOrderBy.equalsIgnoreCase("")) {
                        if (strQueueType != null && !strQueueType.equalsIgnoreCase("null") && !strQueueType.equalsIgnoreCase("")) {
                            if (strQueueType.equalsIgnoreCase("F")) {
                                strInstrumentListOrderBy = "10";//OrderByEntryDate
                            } else {
                                strInstrumentListOrderBy = "1";//OrderByPriority
                            }
                        } else {
                            strInstrumentListOrderBy = "1";//OrderByPriority
                        }
                    }
                    if (strInstrumentListSortOrder == null || strInstrumentListSortOrder.equalsIgnoreCase("null") || strInstrumentListSortOrder.equalsIgnoreCase("")) {
                        if (strQueueType != null && !strQueueType.equalsIgnoreCase("null") && !strQueueType.equalsIgnoreCase("")) {
                            if (strQueueType.equalsIgnoreCase("F")) {
                                strInstrumentListSortOrder = "A";//Ascending
                            } else {
                                strInstrumentListSortOrder = "D"; //Descending
                            }
                        } else {
                            strInstrumentListSortOrder = "D"; //Descending
                        }
                    }

                    String outputXml = "";
                    // The ProcessAlias setting is looked up only for queue 0. A real queue id is
                    // sent with an empty alias.
                    if (strQueueID.equals("0")) {

                        strProcessAlias =
                                WDCabinetList.getConfValue(
                                wfsession.getM_objCabinetInfo().getM_strCabinetName(), "ProcessAlias", "N");

                    } else {
                        strProcessAlias = "";
                    }
                    // Collects each batch's raw Instruments content so that it can be parsed once
                    // after the loop.
                    StringBuffer strAllBatchWIs = new StringBuffer("");
                    int intRetreivedCount = 0;
                    int intTotalCount = 1;

                    // Paging starts from the first item: the request's LastWI values are replaced
                    // with empty keys, and each batch's last item then refills them.
                    strInstrumentListLastProcessInstance = "";
                    strInstrumentListLastValue = "";
                    strInstrumentListLastWorkItemId = "";
                    WFXmlResponse workitemXmlResponse = new WFXmlResponse("");
                    // Only queues other than F are paged here. A missing QueueType also takes this
                    // branch.
                    if (strQueueType == null || !strQueueType.equalsIgnoreCase("F")) {
                        // The variables are loaded before fetching, because findLastSortValue
                        // needs them when the order code names a variable column (a code above
                        // 100).
                        attributeList = variableMapping(strQueueID, wfsession, session, response, wnwd, strProcessDefId);
                        // The stopping rules are those of the search loop, but here the total is
                        // read from Count. Starting intTotalCount at 1 makes the first test pass,
                        // so at least one call is made while the cap is positive.
                        while (intRetreivedCount < intTotalCount && intTotalRecordFetch < intMaxNOOFRecord) {
                            outputXml = WDWorkitem.WFFetchInstrumentsList(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), "Y", strQueueID, strType, strComparison, strFilterString, "100", strInstrumentListOrderBy, strInstrumentListSortOrder, strInstrumentListLastValue, strInstrumentListLastProcessInstance, strInstrumentListLastWorkItemId, "Y", strProcessAlias, strProcessDefId, wfsession.getM_objUserInfo().getM_strUserIndex(), strQueueType);

                            workitemXmlResponse.setXmlString(outputXml);

                            int nMainCode = Integer.parseInt(workitemXmlResponse.getVal("MainCode"));
                            if (nMainCode > 0 && nMainCode != 18) {
                                response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(workitemXmlResponse.getVal("MainCode")) + "&HeadingID=" + workitemXmlResponse.getVal("MainCode") + "&msgID=" + workitemXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                                response.setStatus(301);
                                return;
                            }
                            if (nMainCode == 18) // no (more) workitems
                                break;
                            if (nMainCode == 0) {
                                // RetrievedCount and Count control the loop. With Count 80 and
                                // RetrievedCount 80, the loop ends after one call.
                                intRetreivedCount = Integer.parseInt(workitemXmlResponse.getVal("RetrievedCount"));
                                intTotalCount = Integer.parseInt(workitemXmlResponse.getVal("Count"));
                                intTotalRecordFetch += intRetreivedCount;
                                if (intTotalRecordFetch >= intMaxNOOFRecord && intRetreivedCount < intTotalCount) {
                                    isMoreRecord = true;
                                }
                                // The rows themselves are kept as the raw Instruments text.
                                // instrumentList is parsed here only to find this batch's last
                                // item for paging.
                                instrumentList = workitemXmlResponse.createList("Instruments", "Instrument");
                                strAllBatchWIs.append(workitemXmlResponse.getVal("Instruments"));
                                instrumentList.reInitialize(false);
                                if (instrumentList.hasMoreElements(false)) {
                                    strInstrumentListLastProcessInstance = instrumentList.getVal("ProcessInstanceId");
                                    strInstrumentListLastWorkItemId = instrumentList.getVal("WorkItemId");
                                    strInstrumentListLastValue = findLastSortValue(instrumentList, strInstrumentListOrderBy, attributeList);
                                }
                                // queueData is set only when a batch succeeds. If the first answer
                                // is 18, the heading code treats attributeList as neither queue
                                // nor process variables.
                                queueData = true;
                            }
                        }

                        // All batches are parsed again as one Instruments list, which the table
                        // code below walks.
                        WFXmlResponse WFXmlResponseAllWIsResp = new WFXmlResponse("<Instruments>" + strAllBatchWIs + "</Instruments>");
                        instrumentList = WFXmlResponseAllWIsResp.createList("Instruments", "Instrument");
                    } else {
                        // Queue type F: a single call with the user's preferred batch size and no
                        // paging keys. On code 18, instrumentList is left as created above.
                        // attributeList stays null and queueData false, so no variable columns
                        // appear.
                        outputXml = WDWorkitem.WFGetNextUnlockedWorkItem(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), "Y", strType, strComparison, strFilterString, strInstrumentListBatchSize, strInstrumentListOrderBy, strInstrumentListSortOrder, "Y", null, null, null, strQueueID);
                        workitemXmlResponse.setXmlString(outputXml);

                        int nMainCode = Integer.parseInt(workitemXmlResponse.getVal("MainCode"));
                        if (nMainCode > 0 && nMainCode != 18) {
                            response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(workitemXmlResponse.getVal("MainCode")) + "&HeadingID=" + workitemXmlResponse.getVal("MainCode") + "&msgID=" + workitemXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                            response.setStatus(301);
                            return;
                        } else if (nMainCode == 0) {
                            instrumentList = workitemXmlResponse.createList("WFGetNextUnlockedWorkitem_Output", "Instrument");
                        }
                    }
                }
                // Column keys chosen by the user, in display order. QUEUE_VARIABLES expands into
                // one column per variable definition. Most other keys are looked up in wdgen for
                // their label and, with _MAPPING appended, in headerArray for their value.
                String[] heads = wfsession.getM_objPreferences().getWorklistSettings(0);// worklist columns chosen by the user
                // Maps upper-cased variable names to the current row's values. The heading code
                // gives every key an empty value first.
                Hashtable queueArray = new Hashtable();
                String strVarName = "";
                String strVarVal = "";
                String strVarType = "";

                instrumentList.reInitialize(isAscending);
                String strDateTime = "";

                // An empty list produces a one-cell table with the no-match message instead of a
                // heading row.
                if (instrumentList.hasMoreElements(isAscending)) {
                    //code to add columns for Queue Variables
                    int count = 0;
                    // Column count: each user column counts once, except QUEUE_VARIABLES, which
                    // counts one per variable definition, plus four fixed columns. Example: the
                    // settings WL_WORKITEM_NAME, QUEUE_VARIABLES, WL_ENTRY_DATE with three
                    // variables give 2 + 3 + 4 = 9 columns.
                    if (strHideFlag.equalsIgnoreCase("N")) {

                        for (int i = 0; i < heads.length; i++) {
                            if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                if (attributeList != null) {
                                    // attributeList is a cursor. It is rewound before every pass
                                    // because the count, the headings and each row all walk it
                                    // again.
                                    attributeList.reInitialize(true);
                                    while (attributeList.hasMoreElements(true)) {
                                        count += 1;
                                        attributeList.skip(true);
                                    }
                                }
                            } else {
                                count += 1;
                            }
                        }
                        count += 4;//for Priority, Lock, Excep And serialNo;
                        // The cells added for each workitem must add up to this number so that
                        // every workitem fills exactly one table row. iText wraps any extra cells
                        // onto the next row.
                        datatable = new PdfPTable(count);
                        datatable.setWidthPercentage(100f);

                        datatable.getDefaultCell().setPadding(3);
                        datatable.getDefaultCell().setBorderWidth(2f);
                        datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                        cell = new PdfPCell(new Phrase(genRSB.getString("SERIAL_NO"), fontTableHeader));
                        // Each heading label is measured with the bold font and added to
                        // fArrHeaderWidth as its cell is added.
                        fArrHeaderWidth = fArrHeaderWidth + (new Chunk(genRSB.getString("SERIAL_NO"), fontHeader)).getWidthPoint();
                        cell.setBackgroundColor(objtableHeaderBGColour);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        datatable.addCell(cell);
//Priority
                            cell = new PdfPCell(new Phrase(genRSB.getString("WL_PRIORITY"), fontTableHeader));
                            fArrHeaderWidth = fArrHeaderWidth + (new Chunk(genRSB.getString("WL_PRIORITY"), fontHeader)).getWidthPoint();
                            cell.setBackgroundColor(objtableHeaderBGColour);
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            datatable.addCell(cell);
//Lock Status
                        cell = new PdfPCell(new Phrase(genRSB.getString("WL_LOCKSTATUS"), fontTableHeader));
                        fArrHeaderWidth = fArrHeaderWidth + (new Chunk(genRSB.getString("WL_LOCKSTATUS"), fontHeader)).getWidthPoint();
                        cell.setBackgroundColor(objtableHeaderBGColour);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        datatable.addCell(cell);
//Excep
                            cell = new PdfPCell(new Phrase(genRSB.getString("ALT_EXCEPTION_STATUS"), fontTableHeader));
                            fArrHeaderWidth = fArrHeaderWidth + (new Chunk(genRSB.getString("ALT_EXCEPTION_STATUS"), fontHeader)).getWidthPoint();
                            cell.setBackgroundColor(objtableHeaderBGColour);
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            datatable.addCell(cell);
                        // The user's columns follow the four fixed ones in the same order as the
                        // count loop above, so the headings and the row cells stay aligned.
                        for (int i = 0; i < heads.length; i++) {
                            if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                if (attributeList != null) {
                                    attributeList.reInitialize(true);
                                    while (attributeList.hasMoreElements(true)) {
                                        // Queue variables are keyed by Alias and process variables
                                        // by Name. The upper-cased key is seeded in queueArray so
                                        // that each row's lookup finds at least an empty value.
                                        if (queueData) {
                                            queueArray.put(attributeList.getVal("Alias").toUpperCase(), "");
                                            // use entity name instead of alias name in WD mode
                                            if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                cell = new PdfPCell(new Phrase(attributeList.getVal("EntityName"), fontTableHeader));
                                                fArrHeaderWidth = fArrHeaderWidth + (new Chunk(attributeList.getVal("EntityName"), fontTableHeader)).getWidthPoint();
                                            } else {
                                                cell = new PdfPCell(new Phrase(attributeList.getVal("Alias"), fontTableHeader));
                                                fArrHeaderWidth = fArrHeaderWidth + (new Chunk(attributeList.getVal("Alias"), fontTableHeader)).getWidthPoint();
                                            }
                                            cell.setBackgroundColor(objtableHeaderBGColour);
                                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            datatable.addCell(cell);
                                        } else if (processData) {
                                            queueArray.put(attributeList.getVal("Name").toUpperCase(), "");
                                            // use entity name instead of variable name in WD mode
                                            if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                cell = new PdfPCell(new Phrase(attributeList.getVal("EntityName"), fontTableHeader));
                                                fArrHeaderWidth = fArrHeaderWidth + (new Chunk(attributeList.getVal("EntityName"), fontTableHeader)).getWidthPoint();
                                            } else {
                                                cell = new PdfPCell(new Phrase(attributeList.getVal("Name"), fontTableHeader));
                                                fArrHeaderWidth = fArrHeaderWidth + (new Chunk(attributeList.getVal("Name"), fontTableHeader)).getWidthPoint();
                                            }
                                            cell.setBackgroundColor(objtableHeaderBGColour);
                                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            datatable.addCell(cell);
                                        }
                                        attributeList.skip(true);
                                    }
                                }
                            } else {
                                // A column key with no wdgen entry makes ResourceBundle.getString
                                // throw MissingResourceException. The exception is swallowed, so
                                // that heading is left blank but still takes its column.
                                String header = "";
                                try {
                                    if (genRSB.getString(heads[i]) != null) {
                                        header = genRSB.getString(heads[i]);
                                    }
                                } catch (Exception ex) {
                                }
                                cell = new PdfPCell(new Phrase(header, fontTableHeader));
                                fArrHeaderWidth = fArrHeaderWidth + (new Chunk(header, fontHeader)).getWidthPoint();
                                cell.setBackgroundColor(objtableHeaderBGColour);
                                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                datatable.addCell(cell);
                                }
                            }
                    } else {
                        // HideFlag path: the data table has a single serial number column, and
                        // each row adds only that cell.
                        datatable = new PdfPTable(1);
                        datatable.setWidthPercentage(100f);
                        cell = new PdfPCell(new Phrase(genRSB.getString("SERIAL_NO"), fontTableHeader));
                        cell.setBackgroundColor(objtableHeaderBGColour);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        datatable.addCell(cell);
                    }
                    datatable.getDefaultCell().setBorderWidth(1f);
                    // setHeaderRows(1) makes iText repeat the first row, the column headings, at
                    // the top of every page. On the HideFlag path that row is the serial number
                    // heading.
                    datatable.setHeaderRows(1);
                    String strTemp = "";

                    // Rows alternate between white (1.0) and light gray (0.9). iLoop 0 gives 1.0,
                    // 1 gives 0.9, 2 gives 1.0, and so on.
                    float fGrayFill = 1.0f;
                    int iLoop = 0;
                    instrumentList.reInitialize(isAscending);
                    while (instrumentList.hasMoreElements(isAscending)) {
                        // This second check on the row count means that no more than
                        // intMaxNOOFRecord rows are written, even if the parsed list holds more.
                        // Reaching the limit also sets isMoreRecord.
                        if (iMaxCount >= intMaxNOOFRecord) {
                            isMoreRecord = true;
                            break;
                        }
                        if (iLoop != 0 && (iLoop % 2) == 1) {
                            fGrayFill = 0.9f;
                        } else {
                            fGrayFill = 1.0f;
                        }
                        iLoop++;
                        // The serial number cell is added for every row. All other cells depend on
                        // HideFlag.
                        cell = new PdfPCell(new Phrase(String.valueOf(iSerialNo), font));
                        cell.setGrayFill(fGrayFill);
                        datatable.addCell(cell);
                        iSerialNo++;
                        if (strHideFlag.equalsIgnoreCase("N")) {
                            //Priority
                            strTemp = instrumentList.getVal("PriorityLevel");
                            // Priority is clamped to 1 to 4 before it is translated. For example,
                            // 0 or -2 become 1 (LOW) and 7 becomes 4 (VERY_HIGH). An empty value
                            // skips the clamp and prints blank.
                            if (!strTemp.trim().equals("")) {
                                if (Integer.parseInt(strTemp) <= 0) {
                                    strTemp = "1";
                                } else if (Integer.parseInt(strTemp) > 4) {
                                    strTemp = "4";
                                }
                            }
                            if (strTemp.equalsIgnoreCase("4")) {
                                strTemp = genRSB.getString("VERY_HIGH");
                            } else if (strTemp.equalsIgnoreCase("3")) {
                                strTemp = genRSB.getString("HIGH");
                            } else if (strTemp.equalsIgnoreCase("2")) {
                                strTemp = genRSB.getString("MEDIUM");
                            } else if (strTemp.equalsIgnoreCase("1")) {
                                strTemp = genRSB.getString("LOW");
                            }
                            cell = new PdfPCell(new Phrase(strTemp, font));
                            cell.setGrayFill(fGrayFill);
                            datatable.addCell(cell);

                            //Lock Status
                            strTemp = instrumentList.getVal("LockStatus");
                            // Lock status Y or N is translated into the localized yes or no. Any
                            // other value is printed as received.
                            if (strTemp.equalsIgnoreCase("N")) {
                                strTemp = genRSB.getString("NO");
                            } else if (strTemp.equalsIgnoreCase("Y")) {
                                strTemp = genRSB.getString("YES");
                            }
                            cell = new PdfPCell(new Phrase(strTemp, font));
                            cell.setGrayFill(fGrayFill);
                            datatable.addCell(cell);
//Excep

                            strTemp = instrumentList.getVal("InstrumentStatus");
                            // Any exception status other than N, including an empty one, prints
                            // YES.
                            if (strTemp.equalsIgnoreCase("N")) {//no exception
                                strTemp = genRSB.getString("NO");
                            } else {
                                strTemp = genRSB.getString("YES");
                            }
                            cell = new PdfPCell(new Phrase(strTemp, font));
                            cell.setGrayFill(fGrayFill);
                            datatable.addCell(cell);
                            // The user's columns are walked in the same order as the headings, so
                            // each cell lands under its own label.
                            for (int i = 0; i < heads.length; i++) {
                                if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                    if (attributeList != null) {
                                        // The Data fragment is wrapped in a Data element so that
                                        // it parses as one list of QueueData pairs. Names are
                                        // upper-cased to match the keys seeded from the variable
                                        // definitions.
                                        dataList = new WFXmlResponse("<Data>" + instrumentList.getVal("Data") + "</Data>");
                                        varNamesList = dataList.createList("Data", "QueueData");
                                        queueArray.replaceAll((k, v) -> "");// only this workitem's values
                                        varNamesList.reInitialize(true);
                                        while (varNamesList.hasMoreElements(true)) {
                                            queueArray.put(varNamesList.getVal("Name").toUpperCase(), varNamesList.getVal("Value"));
                                            varNamesList.skip(true);
                                        }
                                        // Cells follow the order of attributeList, the same order
                                        // used for the headings. Values therefore line up with
                                        // their columns even when the Data fragment lists the
                                        // variables in another order.
                                        attributeList.reInitialize(true);
                                        while (attributeList.hasMoreElements(true)) {
                                            if (queueData) {
                                                strVarName = attributeList.getVal("Alias");
                                                strVarType = attributeList.getVal("Type");
                                            } else {
                                                // Process variable types are compared only after
                                                // their prefix is removed, so both kinds of variable
                                                // meet the same date test below.
                                                strVarName = attributeList.getVal("Name");
                                                strVarType = attributeList.getVal("Type").substring(2);// skip the two-character type prefix
                                            }
                                            strVarName = strVarName.toUpperCase();
                                            strVarVal = (String) queueArray.get(strVarName);

                                            // Type 8 values are converted from the database form
                                            // to the session's date format, with / as the
                                            // separator. Empty values skip the conversion and
                                            // print blank.
                                            if (!strVarVal.equalsIgnoreCase("")) {
                                                if (strVarType.equalsIgnoreCase("8")) {//for date types
                                                    strVarVal = WDUtility.dateDBtoLocal(strVarVal, wfsession.getM_strDateFormat(), "/", genRSB);
                                                }
                                            }

                                            cell = new PdfPCell(new Phrase(strVarVal, font));
                                            cell.setGrayFill(fGrayFill);
                                            datatable.addCell(cell);
                                            attributeList.skip(true);
                                        }
                                    }
                                } else {
                                    // The registration number comes from ProcessInstanceId on the
                                    // queue path and from RegistrationNo on the search path. The
                                    // headerArray mapping is not used for this column.
                                    if (heads[i].equalsIgnoreCase("WL_REGISTRATION_NO")) {
                                        if (isSearch.equalsIgnoreCase("N") && !bAuthFlag) {
                                            cell = new PdfPCell(new Phrase(instrumentList.getVal("ProcessInstanceId"), font));
                                            cell.setGrayFill(fGrayFill);
                                            datatable.addCell(cell);
                                        } else {
                                            cell = new PdfPCell(new Phrase(instrumentList.getVal("RegistrationNo"), font));
                                            cell.setGrayFill(fGrayFill);
                                            datatable.addCell(cell);
                                        }
                                    } else if (heads[i].equalsIgnoreCase("WL_CHECKLIST_STATUS")) {
                                        // The checklist value comes from CheckListCompleteFlag
                                        // when isSearch is N, and from CheckListStatus otherwise.
                                        // Anything other than Y or N prints the ALL label.
                                        if (isSearch.equalsIgnoreCase("N")) {
                                            strTemp = instrumentList.getVal("CheckListCompleteFlag");
                                        } else {
                                            strTemp = instrumentList.getVal("CheckListStatus");
                                        }
                                        if (strTemp.equalsIgnoreCase("N")) {
                                            strTemp = genRSB.getString("NO");
                                        } else if (strTemp.equalsIgnoreCase("Y")) {
                                            strTemp = genRSB.getString("YES");
                                        } else {
                                            strTemp = genRSB.getString("ALL");
                                        }
                                        cell = new PdfPCell(new Phrase(strTemp, font));
                                        cell.setGrayFill(fGrayFill);
                                        datatable.addCell(cell);
                                    }
                                    else if (heads[i].equalsIgnoreCase("WL_VALID_TILL")
                                            || heads[i].equalsIgnoreCase("WL_ENTRY_DATE")
                                            || heads[i].equalsIgnoreCase("WL_INTRODUCED_ON")
                                            || heads[i].equalsIgnoreCase("WL_LOCKED_DATE")
                                            || heads[i].equalsIgnoreCase("WL_TURNAROUND_DATETIME")
                                            || heads[i].equalsIgnoreCase("WL_CREATED_DATE_TIME")) {
                                        // When isSearch is Y, the entry date column reads
                                        // PendingSince. Every listed date column goes through
                                        // dateDBtoLocal. For example, WL_VALID_TILL reads
                                        // getString("WL_VALID_TILL_MAPPING"), which is
                                        // ExpiryDateTime.
                                        if (isSearch.equalsIgnoreCase("Y") && heads[i].equalsIgnoreCase("WL_ENTRY_DATE")) {
                                            strDateTime = instrumentList.getVal("PendingSince");
                                        } else {
                                            strDateTime = instrumentList.getVal(getString(heads[i] + "_MAPPING"));
                                        }

                                        cell = new PdfPCell(new Phrase(WDUtility.dateDBtoLocal(strDateTime, wfsession.getM_strDateFormat(), "/", genRSB), font));
                                        cell.setGrayFill(fGrayFill);
                                        datatable.addCell(cell);
                                    } else {
                                        // User columns combine the user name attribute with the
                                        // matching personal name attribute through WDUtility. The
                                        // processed-by column uses getConcatFields instead of
                                        // getConcatName.
                                        if ((heads[i].equalsIgnoreCase("WL_LOCKED_BY"))) {
                                            cell = new PdfPCell(new Phrase(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("LockedByPersonalName")), font));
                                        } else if ((heads[i].equalsIgnoreCase("WL_INTRODUCED_BY"))) {
                                            cell = new PdfPCell(new Phrase(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("IntroducedByPersonalName")), font));
                                        } else if ((heads[i].equalsIgnoreCase("WL_ASSIGNED_TO"))) {
                                            cell = new PdfPCell(new Phrase(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("AssignedToPersonalName")), font));
                                        } else if ((heads[i].equalsIgnoreCase("WL_PROCESSED_BY"))) {
                                            cell = new PdfPCell(new Phrase(WDUtility.getConcatFields(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("ProcessedByPersonalName")), font));
                                        } else {
                                            // Every other column asks for the attribute named by
                                            // getString. For a key with no mapping, that name is
                                            // the text null.
                                            cell = new PdfPCell(new Phrase(instrumentList.getVal(getString(heads[i] + "_MAPPING")), font));
                                        }
                                        cell.setGrayFill(fGrayFill);
                                        datatable.addCell(cell);
                                    }
                                }
                            }
                        }
                        // iMaxCount counts the rows written and feeds the cap check at the top of
                        // the loop.
                        iMaxCount++;
                        instrumentList.skip(isAscending);
                    }

                }
                else { // Blank worklist
                    datatable = new PdfPTable(1);
                    // The message cell uses the panel header colour and fontHeader. No column
                    // headings are written in this case, so fArrHeaderWidth stays 0.
                    cell = new PdfPCell(new Phrase(genRSB.getString("NO_WORKITEM_MATCH_FILTER"), fontHeader));
                    cell.setBackgroundColor(objHeaderBGColour);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    datatable.addCell(cell);
                }
                // Page size: if the headings are wider than an A4 page, the page width becomes
                // twice their summed width at A4 height. Otherwise the page is landscape A4 with
                // margins of 20, 20, 50 and 35 points (left, right, top, bottom). For example,
                // headings summing to 700 points give a page 1400 points wide.
                if (fArrHeaderWidth > PageSize.A4.getWidth()) {
                    document = new Document(new Rectangle((fArrHeaderWidth * 2), PageSize.A4.getHeight()));
                } else {
                    document = new Document(PageSize.A4.rotate(), 20, 20, 50, 35);
                }

                // The writer must be attached before open(). Everything added afterwards goes to
                // the response stream, and close() completes the document.
                PdfWriter.getInstance(document, out);
                document.open();

                document.add(table);
                // The title table comes first, then the data table or the no-match table.
                document.add(datatable);

                // The cap notice appears only on the queue path. It states the cap, which is 300
                // here, not the number of items fetched.
                if (isSearch.equalsIgnoreCase("N") && isMoreRecord) {
                    datatable = new PdfPTable(1);
                    cell = new PdfPCell(new Phrase(genRSB.getString("MORE_THAN") + " " + intMaxNOOFRecord + " " + genRSB.getString("LABEL_CONTACT_ADMINISTRATOR"), fontHeader));
                    cell.setBackgroundColor(objHeaderBGColour);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    datatable.addCell(cell);
                    document.add(datatable);
                }
                document.close();

                try {
                    // By this point document.close() has already written the whole document, so a
                    // failure to flush or close is only logged.
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } catch (Exception e) {
                // A WFException contributes its description and any other exception its message,
                // and the text is kept in strError.
                if (e instanceof WFException) {
                    strError = ((WFException) e).getDescription();
                } else {
                    strError = e.getMessage();
                }
            }
        } else {//Excel or Text

            // Text formats: rows are appended to a StringBuffer, which is encoded, written and
            // replaced after every batch, so the buffer holds only one batch at a time.
            try {
                // Rows end with the server's own line separator, for example CRLF on Windows
                // servers and LF elsewhere.
                String newLine = System.getProperty("line.separator");
                // The configured separator (default |) is kept for txt. csv forces a comma and xls
                // a tab further down.
                String FieldSeperator =
                        WDCabinetList.getConfValue(
                        wfsession.getM_objCabinetInfo().getM_strCabinetName(), "FileSeperator", "|");

                String[] heads = wfsession.getM_objPreferences().getWorklistSettings(0);

                // Holds the current row's variable values under upper-cased names, as in the PDF
                // path.
                Hashtable queueArray = new Hashtable();
                String strVarName = "";
                String strVarVal = "";
                String strVarType = "";
                String strDateTime = "";

                String isSearch = request.getParameter("isSearch");
                if (isSearch == null || isSearch.equals("")) {
                    isSearch = "N";
                }
                WFXmlList attributeList = null;
                WFXmlList instrumentList = new WFXmlList();
                String strHideFlag = request.getParameter("HideFlag");
                if (strHideFlag == null || strHideFlag.equalsIgnoreCase("null") || strHideFlag.equalsIgnoreCase("")) {
                    strHideFlag = "N";
                }
                boolean isAscending = true;
                boolean queueData = false;
                boolean processData = false;
                String wnwd = "";
                if (request.getParameter("wnwd") != null) {
                    wnwd = request.getParameter("wnwd");
                }

                try {
                    byte bOut[] = null;
                    out = response.getOutputStream();
                    // reset() discards the headers and status set so far, including the Expires
                    // header. All download headers are therefore set after it.
                    response.reset();
                    // The content type depends on the JVM's user.language and on the browser. A zh
                    // JVM adds the BIG5 charset, MSIE user agents get Application/unknown, and
                    // other browsers get Application/octet-stream. xls replaces the type with the
                    // Excel one below.
                    if (System.getProperty("user.language").equals("zh")) {
                        if (request.getHeader("User-Agent").indexOf("MSIE ") != -1) {
                            response.setContentType("Application/unknown; charset=BIG5");
                        } else {
                            response.setContentType("Application/octet-stream; charset=BIG5");
                        }
                    } else if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
                        response.setContentType("Application/unknown");
                    } else {
                        response.setContentType("Application/octet-stream");
                    }
                    // csv switches the separator to a comma and xls to a tab. txt keeps the
                    // configured separator. Each format gets its own file name from wdgen.
                    if (saveType.equalsIgnoreCase("csv")) {
                        response.setHeader("Content-disposition", "attachment; filename=" + genRSB.getString("SAVE_WORKITEM_CSV"));
                        FieldSeperator = ",";
                    } else if (saveType.equalsIgnoreCase("txt")) {
                        response.setHeader("Content-disposition", "attachment; filename=" + genRSB.getString("SAVE_WORKITEM_TEXT"));
                    } else if (saveType.equalsIgnoreCase("xls")) {
                        response.addHeader("Content-Disposition", "attachment; filename=" + genRSB.getString("SAVE_WORKITEM_XLS"));
                        response.setContentType("application/vnd.ms-excel; charset=UTF-8;");
                        FieldSeperator = "\t";
                    }
                    // The configured encoding is set after the content type, so it is the charset
                    // finally sent with whichever type was chosen.
                    response.setCharacterEncoding(strEncoding);

                    StringBuffer sb = new StringBuffer("");// collects the formatted output
                    String space = ",";
                    // The output starts with the title line and the as-on timestamp line, followed
                    // by the column headings.
                    sb.append(genRSB.getString("TITLE_SEARCH_RESULT")).append(newLine);
                    sb.append(genRSB.getString("SEARCH_AS_ON") + " " + strCurrentDate()).append(newLine);
                    boolean bAuthFlag = false;
                    // As in the PDF path, only a case-insensitive true enables AuthFlag.
                    if (request.getParameter("AuthFlag") != null && !request.getParameter("AuthFlag").equalsIgnoreCase("")) {
                        bAuthFlag = Boolean.parseBoolean(request.getParameter("AuthFlag"));
                    }

                    // Search path for the text formats. Unlike the PDF path, the variable
                    // definitions are loaded before fetching, because the heading row is written
                    // first.
                    if (!isSearch.equalsIgnoreCase("N") || bAuthFlag) {
                        String strQueueID = "";
                        String ProcessDefId = "";
                        String strFilterTemp = request.getParameter("FilterString");
                        String strFilter = decryptFilterString(request, strFilterTemp, encodeFlag);
                        // Ids are found by the same text search on the decoded filter as in the
                        // PDF path. A filter without the tags leaves both ids empty.
                        int index = strFilter.indexOf("<QueueId>");
                        if (index != -1) {
                            strQueueID = strFilter.substring(index + ("<QueueId>").length(), strFilter.indexOf("</QueueId>"));
                        }
                        index = strFilter.indexOf("<ProcessDefinitionID>");
                        if (index != -1) {
                            ProcessDefId = strFilter.substring(index + ("<ProcessDefinitionID>").length(), strFilter.indexOf("</ProcessDefinitionID>"));
                        }
                        request.getParameter("Length");
                        if (strQueueID == null) {
                            strQueueID = "";
                        }
                        String strQueueType = request.getParameter("QueueType");
                        strQueueType = (strQueueType == null) ? "" : strQueueType;
                        request.getParameter("Option");
                        String strInstrumentListBatchSize = request.getParameter("InstrumentListBatchSize");
                        if (strInstrumentListBatchSize == null || strInstrumentListBatchSize.equalsIgnoreCase("null") || strInstrumentListBatchSize.equalsIgnoreCase("")) {
                            strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();
                        }
                        String strInstrumentListSortOrder = request.getParameter("SortOrder");
                        String strInstrumentListOrderBy = request.getParameter("OrderBy");
                        String strInstrumentListBatchOption = request.getParameter("InstrumentListBatchOption");
                        String strInstrumentListLastValue = request.getParameter("LastWIValue");
                        String strInstrumentListLastProcessInstance = request.getParameter("LastWIName");
                        String strInstrumentListLastProcessDefId = request.getParameter("InstrumentListLastProcessDefId");
                        String strInstrumentListLastWorkItemId = request.getParameter("LastWIId");
                        String strInstrumentListOutputXml = "";
                        WFXmlResponse InstrumentListXmlResponse = new WFXmlResponse("");
                        String strTotalCount = "";
                        int nInstrumentListMainCode = 0;
                        String strWorkitemRetrievedCount = "";
                        String strInstrumentListPrevOrNext = "A";
                        if (strInstrumentListLastValue != null && (strInstrumentListLastValue.trim().equals("") || strInstrumentListLastValue.equalsIgnoreCase("null"))) {
                            strInstrumentListLastValue = null;
                        }

                        if (strInstrumentListLastProcessInstance != null && (strInstrumentListLastProcessInstance.trim().equals("") || strInstrumentListLastProcessInstance.equalsIgnoreCase("null"))) {
                            strInstrumentListLastProcessInstance = null;
                        }

                        if (strInstrumentListLastWorkItemId != null && (strInstrumentListLastWorkItemId.trim().equals("") || strInstrumentListLastWorkItemId.equalsIgnoreCase("null"))) {
                            strInstrumentListLastWorkItemId = null;
                        }

                        if (strInstrumentListLastProcessDefId != null && (strInstrumentListLastProcessDefId.trim().equals("") || strInstrumentListLastProcessDefId.equalsIgnoreCase("null"))) {
                            strInstrumentListLastProcessDefId = null;
                        }
                        if (strInstrumentListBatchSize == null || strInstrumentListBatchSize.equalsIgnoreCase("null") || strInstrumentListBatchSize.equalsIgnoreCase("")) {
                            strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();
                        }
                        if (strInstrumentListOrderBy == null || strInstrumentListOrderBy.equalsIgnoreCase("null") || strInstrumentListOrderBy.equalsIgnoreCase("")) {
                            strInstrumentListOrderBy = "2";//OrderByRegistrationNo
                        }
                        if (strInstrumentListSortOrder == null || strInstrumentListSortOrder.equalsIgnoreCase("null") || strInstrumentListSortOrder.equalsIgnoreCase("")) {
                            strInstrumentListSortOrder = "D"; //Descending
                        }
                        if (strInstrumentListBatchOption == null || strInstrumentListBatchOption.equals("null") || strInstrumentListBatchOption.equals("") || strInstrumentListBatchOption.equals("N")) {
                            strInstrumentListPrevOrNext = strInstrumentListSortOrder;
                        } else {
                            strInstrumentListPrevOrNext = strInstrumentListSortOrder.equals("A") ? "D" : "A";
                        }

                        int retCount = 0;
                        int totCount = 1;
                        // The paging keys are emptied, so the export always starts at the first
                        // match. Each batch's last item then sets them for the next call.
                        strInstrumentListLastProcessInstance = "";
                        strInstrumentListLastValue = "";
                        strInstrumentListLastWorkItemId = "";
                        // The same choice as in the PDF path: process variables when only a
                        // process definition id is given, otherwise queue variables, with an empty
                        // queue id sent as 0.
                        if (strQueueID.equals("") && strFilter.indexOf("<FilterString>") == -1) {
                            if (!ProcessDefId.equals("")) {
                                processData = true;
                                attributeList = processVariableMapping(ProcessDefId, wfsession, session, response, wnwd);
                            }
                        } else {
                            strQueueID = (strQueueID.equals("")) ? "0" : strQueueID;
                            queueData = true;
                            attributeList = variableMapping(strQueueID, wfsession, session, response, wnwd);
                        }
                        // The heading row starts with the priority, lock and exception columns,
                        // then the user's columns; text output has no serial column. With HideFlag
                        // Y, only the registration number and workstep name headings are written.
                        if (strHideFlag.equalsIgnoreCase("N")) {
                            sb.append(genRSB.getString("WL_PRIORITY")).append(FieldSeperator);
                            sb.append(genRSB.getString("WL_LOCKSTATUS")).append(FieldSeperator);
                            sb.append(genRSB.getString("ALT_EXCEPTION_STATUS")).append(FieldSeperator);
                            for (int i = 0; i < heads.length; i++) {
                                if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                    if (attributeList != null) {
                                        attributeList.reInitialize(true);
                                        while (attributeList.hasMoreElements(true)) {
                                            if (queueData) {
                                                queueArray.put(attributeList.getVal("Alias").toUpperCase(), "");
                                                // use entity name instead of alias name in WD mode
                                                if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                    sb.append(attributeList.getVal("EntityName"));
                                                } else {
                                                    sb.append(attributeList.getVal("Alias"));
                                                }
                                                sb.append(FieldSeperator);
                                            } else if (processData) {
                                                queueArray.put(attributeList.getVal("Name").toUpperCase(), "");
                                                // use entity name instead of variable name in WD mode
                                                if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                    sb.append(attributeList.getVal("EntityName"));
                                                } else {
                                                    sb.append(attributeList.getVal("Name"));
                                                }
                                                sb.append(FieldSeperator);
                                            }
                                            attributeList.skip(true);
                                        }
                                    }
                                } else {
                                    // An unknown column key leaves an empty label, but the
                                    // separator is still written so that the later columns keep
                                    // their positions.
                                    String header = "";
                                    try {
                                        if (genRSB.getString(heads[i]) != null) {
                                            header = genRSB.getString(heads[i]);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    sb.append(header).append(FieldSeperator);

                                }
                            }
                        } else {
                            sb.append(genRSB.getString("WL_REGISTRATION_NO")).append(FieldSeperator);
                            sb.append(genRSB.getString("WL_WORKSTEP_NAME")).append(FieldSeperator);
                        }
                        String strTemp = "";
                        // Ends the heading row. Before the first data row, its trailing separator
                        // is turned into a tab; with csv, for example, Priority,Lock,Exception,
                        // becomes Priority,Lock,Exception followed by a tab.
                        sb.append(newLine);
                        String userDefFlag = request.getParameter("userDefFlag");
                        if (userDefFlag == null || !userDefFlag.equalsIgnoreCase("N")) {
                            userDefFlag = "Y";
                        }
                        while (retCount < totCount && intTotalRecordFetch < intMaxNOOFRecord) {
                            // Each call requests 100 items with the current paging keys. The loop
                            // writes each batch to the response before making the next call.
                            strInstrumentListOutputXml = WDWorkitem.WFSearchWorkItem(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), strFilter, "100", strInstrumentListOrderBy, strInstrumentListSortOrder, strInstrumentListLastValue, strInstrumentListLastProcessInstance, strInstrumentListLastWorkItemId, strInstrumentListLastProcessDefId, "Y", userDefFlag);
                            InstrumentListXmlResponse.setXmlString(strInstrumentListOutputXml);
                            nInstrumentListMainCode = Integer.parseInt(InstrumentListXmlResponse.getVal("MainCode"));
                            if (nInstrumentListMainCode == 0) {
                                strWorkitemRetrievedCount = InstrumentListXmlResponse.getVal("TotalCount");
                            }
                            if (nInstrumentListMainCode > 0 && nInstrumentListMainCode != 18) {
                                response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(InstrumentListXmlResponse.getVal("MainCode")) + "&HeadingID=" + InstrumentListXmlResponse.getVal("MainCode") + "&msgID=" + InstrumentListXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                                response.setStatus(301);
                                return;
                            }
                            if (nInstrumentListMainCode == 18) // no (more) workitems
                                break;
                            InstrumentListXmlResponse.getVal("WorkItemList");
                            retCount = Integer.parseInt(InstrumentListXmlResponse.getVal("RetrievedCount"));
                            totCount = Integer.parseInt(InstrumentListXmlResponse.getVal("TotalCount"));
                            intTotalRecordFetch += retCount;
                            // Set only when the cap stops fetching while the server still reports
                            // more items than this batch held.
                            if (intTotalRecordFetch >= intMaxNOOFRecord && retCount < totCount) {
                                isMoreRecord = true;
                            }
                            instrumentList = InstrumentListXmlResponse.createList("WorkItemList", "WorkItemInfo");

                            instrumentList.reInitialize(false);
                            if (instrumentList.hasMoreElements(false)) {
                                // The last item's registration number, workitem id and sort value
                                // become the paging keys for the next search call.
                                strInstrumentListLastProcessInstance = instrumentList.getVal("RegistrationNo");
                                strInstrumentListLastWorkItemId = instrumentList.getVal("WorkItemId");
                                strInstrumentListLastValue = findLastSortValue_Search(instrumentList, strInstrumentListOrderBy, attributeList);
                            }
                            // An empty batch writes the no-match message as a line instead of
                            // rows.
                            instrumentList.reInitialize(isAscending);
                            if (!instrumentList.hasMoreElements(isAscending)) {
                                sb.append(genRSB.getString("NO_WORKITEM_MATCH_FILTER")).append(newLine);
                            } else {
                                instrumentList.reInitialize(isAscending);

                                while (instrumentList.hasMoreElements(isAscending)) {
                                    // Before each new row, the last separator in the buffer, the
                                    // one ending the previous row, becomes a tab. With csv, a row
                                    // LOW,NO,NO, therefore ends LOW,NO,NO followed by a tab.
                                    if (sb.lastIndexOf(FieldSeperator) != -1) {
                                        int iIndex = sb.lastIndexOf(FieldSeperator);
                                        sb.setCharAt(iIndex, '\t');
                                    }
                                    sb.append(newLine);
                                    if (strHideFlag.equalsIgnoreCase("N")) {
                                        //Priority
                                        strTemp = instrumentList.getVal("PriorityLevel");
                                        // The priority is clamped and translated as in the PDF
                                        // rows: values at or below 0 print LOW, values above 4
                                        // print VERY_HIGH, and an empty value prints empty.
                                        if (!strTemp.trim().equals("")) {
                                            if (Integer.parseInt(strTemp) <= 0) {
                                                strTemp = "1";
                                            } else if (Integer.parseInt(strTemp) > 4) {
                                                strTemp = "4";
                                            }

                                        }
                                        if (strTemp.equalsIgnoreCase("4")) {

                                            strTemp = genRSB.getString("VERY_HIGH");
                                        } else if (strTemp.equalsIgnoreCase("3")) {

                                            strTemp = genRSB.getString("HIGH");
                                        } else if (strTemp.equalsIgnoreCase("2")) {

                                            strTemp = genRSB.getString("MEDIUM");
                                        } else if (strTemp.equalsIgnoreCase("1")) {
                                            strTemp = genRSB.getString("LOW");
                                        }
                                        sb.append(strTemp).append(FieldSeperator);
                                        //Lock Status
                                        strTemp = instrumentList.getVal("LockStatus");
                                        if (strTemp.equalsIgnoreCase("N")) {
                                            strTemp = genRSB.getString("NO");
                                        } else if (strTemp.equalsIgnoreCase("Y")) {
                                            strTemp = genRSB.getString("YES");
                                        }
                                        sb.append(strTemp).append(FieldSeperator);

                                        //Excep
                                        strTemp = instrumentList.getVal("InstrumentStatus");
                                        // Only N counts as no exception. Every other value,
                                        // including an empty one, is written as YES.
                                        if (strTemp.equalsIgnoreCase("N")) {
                                            strTemp = genRSB.getString("NO");
                                        } else {
                                            strTemp = genRSB.getString("YES");
                                        }
                                        sb.append(strTemp).append(FieldSeperator);

                                        for (int i = 0; i < heads.length; i++) {
                                            if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                                if (attributeList != null) {
                                                    // The Data fragment of this workitem is parsed into
                                                    // name/value pairs and stored under upper-cased
                                                    // names, after the earlier row's values have been
                                                    // blanked.
                                                    dataList = new WFXmlResponse("<Data>" + instrumentList.getVal("Data") + "</Data>");
                                                    varNamesList = dataList.createList("Data", "QueueData");
                                                    queueArray.replaceAll((k, v) -> "");// only this workitem's values
                                                    varNamesList.reInitialize(true);
                                                    while (varNamesList.hasMoreElements(true)) {
                                                        queueArray.put(varNamesList.getVal("Name").toUpperCase(), varNamesList.getVal("Value"));
                                                        varNamesList.skip(true);
                                                    }
                                                    // Values are written in the order of the variable
                                                    // definitions, matching the heading row, not in the
                                                    // order of the Data fragment.
                                                    attributeList.reInitialize(true);
                                                    while (attributeList.hasMoreElements(true)) {
                                                        if (queueData) {
                                                            strVarName = attributeList.getVal("Alias");
                                                            strVarType = attributeList.getVal("Type");
                                                        } else {
                                                            strVarName = attributeList.getVal("Name");
                                                            strVarType = attributeList.getVal("Type").substring(2);// skip the two-character type prefix
                                                        }
                                                        strVarName = strVarName.toUpperCase();
                                                        // Appending an empty string turns a name missing
                                                        // from queueArray into the text null instead of a
                                                        // null reference.
                                                        strVarVal = queueArray.get(strVarName) + "";
                                                        if (!strVarVal.equalsIgnoreCase("")) {
                                                            if (strVarType.equalsIgnoreCase("8")) {//for date types
                                                                strVarVal = WDUtility.dateDBtoLocal(strVarVal, wfsession.getM_strDateFormat(), "/", genRSB);
                                                            }
                                                        }
                                                        // Tabs and line breaks inside a value are replaced
                                                        // with spaces so that the value stays within one
                                                        // field and one line of the file.
                                                        if (strVarVal.indexOf('\t') != -1) {
                                                            strVarVal = strVarVal.replaceAll("\t", " ");
                                                        }
                                                        if (strVarVal.indexOf("\r\n") != -1) {
                                                            strVarVal = strVarVal.replaceAll("\r\n", " ");
                                                        }

                                                        if (strVarVal.indexOf("\n") != -1) {
                                                            strVarVal = strVarVal.replaceAll("\n", " ");
                                                        }
                                                        sb.append(strVarVal).append(FieldSeperator);
                                                        attributeList.skip(true);
                                                    }
                                                }
                                            } else {
                                                // The registration number comes from
                                                // ProcessInstanceId only when isSearch is N and
                                                // AuthFlag is off; otherwise it comes from
                                                // RegistrationNo.
                                                if (heads[i].equalsIgnoreCase("WL_REGISTRATION_NO")) {
                                                    if (isSearch.equalsIgnoreCase("N") && !bAuthFlag) {
                                                        sb.append(instrumentList.getVal("ProcessInstanceId")).append(FieldSeperator);
                                                    } else {
                                                        sb.append(instrumentList.getVal("RegistrationNo")).append(FieldSeperator);
                                                    }
                                                } else if (heads[i].equalsIgnoreCase("WL_CHECKLIST_STATUS")) {
                                                    if (isSearch.equalsIgnoreCase("N")) {
                                                        strTemp = instrumentList.getVal("CheckListCompleteFlag");
                                                    } else {
                                                        strTemp = instrumentList.getVal("CheckListStatus");
                                                    }
                                                    if (strTemp.equalsIgnoreCase("N")) {
                                                        strTemp = genRSB.getString("NO");
                                                    } else if (strTemp.equalsIgnoreCase("Y")) {
                                                        strTemp = genRSB.getString("YES");
                                                    } else {
                                                        strTemp = genRSB.getString("ALL");
                                                    }
                                                    sb.append(strTemp).append(FieldSeperator);
                                                   
                                                } 
                                                else if (heads[i].equalsIgnoreCase("WL_VALID_TILL")
                                                        || heads[i].equalsIgnoreCase("WL_ENTRY_DATE")
                                                        || heads[i].equalsIgnoreCase("WL_INTRODUCED_ON")
                                                        || heads[i].equalsIgnoreCase("WL_LOCKED_DATE")
                                                        || heads[i].equalsIgnoreCase("WL_CREATED_DATE_TIME")) {
                                                    // WL_TURNAROUND_DATETIME is not in this list, so in
                                                    // text output it goes through the final branch and
                                                    // is written as received. The listed dates are
                                                    // converted with dateDBtoLocal, and when isSearch is
                                                    // Y the entry date is read from PendingSince.
                                                    if (isSearch.equalsIgnoreCase("Y") && heads[i].equalsIgnoreCase("WL_ENTRY_DATE")) {
                                                        strDateTime = instrumentList.getVal("PendingSince");
                                                    } else {
                                                        strDateTime = instrumentList.getVal(getString(heads[i] + "_MAPPING"));
                                                    }
                                                    sb.append(WDUtility.dateDBtoLocal(strDateTime, wfsession.getM_strDateFormat(), "/", genRSB)).append(FieldSeperator);
                                                   
                                                }
                                                else if ((heads[i].equalsIgnoreCase("WL_LOCKED_BY"))) {
                                                    // Locked-by and introduced-by use getConcatName,
                                                    // while assigned-to and processed-by use
                                                    // getConcatFields, each pairing the user name
                                                    // attribute with the matching personal name
                                                    // attribute.
                                                    sb.append(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("LockedByPersonalName"))).append(FieldSeperator);
                                                } else if ((heads[i].equalsIgnoreCase("WL_INTRODUCED_BY"))) {
                                                    sb.append(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("IntroducedByPersonalName"))).append(FieldSeperator);
                                                } else if ((heads[i].equalsIgnoreCase("WL_ASSIGNED_TO"))) {
                                                    sb.append(WDUtility.getConcatFields(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("AssignedToPersonalName"))).append(FieldSeperator);
                                                } else if ((heads[i].equalsIgnoreCase("WL_PROCESSED_BY"))) {
                                                    sb.append(WDUtility.getConcatFields(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("ProcessedByPersonalName"))).append(FieldSeperator);
                                                } else {
                                                    sb.append(instrumentList.getVal(getString(heads[i] + "_MAPPING"))).append(FieldSeperator);
                                                    
                                                }
                                            }
                                        }
                                    } else {
                                        // With HideFlag Y, each row holds only the process
                                        // instance id and the activity name, matching the two
                                        // headings.
                                        sb.append(instrumentList.getVal("ProcessInstanceId")).append(FieldSeperator);
                                        sb.append(instrumentList.getVal("ActivityName")).append(FieldSeperator);
                                    }
                                    instrumentList.skip(isAscending);
                                }
                                // The notice reports intTotalRecordFetch, the number of items
                                // fetched. With the default cap this is 20000 after two hundred
                                // full batches of 100.
                                if (isMoreRecord) {
                                    sb.append(newLine);
                                    sb.append(newLine);
                                    sb.append(genRSB.getString("MORE_THAN") + " " + intTotalRecordFetch + " " + genRSB.getString("LABEL_CONTACT_ADMINISTRATOR"));
                                    sb.append(newLine);
                                }
                            }
                            // The final separator of this batch is also turned into a tab before
                            // encoding, because the next batch starts with an empty buffer and its
                            // first row finds no separator to replace.
                            if (sb.lastIndexOf(FieldSeperator) != -1) {
                                int iIndex = sb.lastIndexOf(FieldSeperator);
                                sb.setCharAt(iIndex, '\t');
                            }
                            // The batch is encoded with the configured charset and written byte by
                            // byte. Flushing after every batch sends the data to the client as it
                            // is produced.
                            bOut = sb.toString().getBytes(strEncoding);
                            for (int i = 0; i < bOut.length; i++) {
                                out.write(bOut[i]);
                            }
                            out.flush();
                            sb = null;
                            sb = new StringBuffer();
                        }
                    } else {
                        String strTable = "";
                        String strFilterString = request.getParameter("FilterString");
                        // The queue-path filter is decoded in the same way as the search filter
                        // and passed whole to the fetch calls; no ids are read from it.
                        strFilterString = decryptFilterString(request, strFilterString, encodeFlag);
                        String strProcessDefId = "";
                        String strProcessAlias = "";
                        String strInstrumentListSortOrder = request.getParameter("SortOrder");
                        String strType = request.getParameter("Type");
                        String strComparison = request.getParameter("Comparison");
                        String strQueueType = request.getParameter("QueueType");
                        String strQueueID = request.getParameter("QueueId");
                        String strInstrumentListLastValue = request.getParameter("LastWIValue");
                        String strInstrumentListLastProcessInstance = request.getParameter("LastWIName");
                        String strInstrumentListLastWorkItemId = request.getParameter("LastWIId");
                        String strInstrumentListOrderBy = request.getParameter("OrderBy");
                        request.getParameter("Option");
                        // With no queue id, queue 0 and process definition -1 are used, as in the
                        // PDF queue path.
                        if (strQueueID == null || strQueueID.equalsIgnoreCase("null") || strQueueID.equalsIgnoreCase("")) {
                            strQueueID = "0";
                            strProcessDefId = "-1";
                        }
                        if (strInstrumentListLastValue != null && (strInstrumentListLastValue.trim().equals("") || strInstrumentListLastValue.equalsIgnoreCase("null"))) {
                            strInstrumentListLastValue = null;
                        }

                        if (strInstrumentListLastProcessInstance != null && (strInstrumentListLastProcessInstance.trim().equals("") || strInstrumentListLastProcessInstance.equalsIgnoreCase("null"))) {
                            strInstrumentListLastProcessInstance = null;
                        }

                        if (strInstrumentListLastWorkItemId != null && (strInstrumentListLastWorkItemId.trim().equals("") || strInstrumentListLastWorkItemId.equalsIgnoreCase("null"))) {
                            strInstrumentListLastWorkItemId = null;
                        }

                        if (strType == null || strType.equalsIgnoreCase("null") || strType.equalsIgnoreCase("")) {
                            strType = "256";
                        }
                        if (strComparison == null || strComparison.equalsIgnoreCase("null") || strComparison.equalsIgnoreCase("")) {
                            strComparison = "0";
                        }
                        String strInstrumentListBatchSize = wfsession.getM_objPreferences().getBatchSize();
                        // The defaults follow the PDF queue path: F queues sort ascending by entry
                        // date (code 10), all others descending by priority (code 1).
                        if (strInstrumentListOrderBy == null || strInstrumentListOrderBy.equalsIgnoreCase("null") || strInstrumentListOrderBy.equalsIgnoreCase("")) {
                            if (strQueueType != null && !strQueueType.equalsIgnoreCase("null") && !strQueueType.equalsIgnoreCase("")) {
                                if (strQueueType.equalsIgnoreCase("F")) {
                                    strInstrumentListOrderBy = "10";//OrderByEntryDate
                                } else {
                                    strInstrumentListOrderBy = "1";//OrderByPriority
                                }
                            } else {
                                strInstrumentListOrderBy = "1";//OrderByPriority
                            }
                        }
                        if (strInstrumentListSortOrder == null || strInstrumentListSortOrder.equalsIgnoreCase("null") || strInstrumentListSortOrder.equalsIgnoreCase("")) {
                            if (strQueueType != null && !strQueueType.equalsIgnoreCase("null") && !strQueueType.equalsIgnoreCase("")) {
                                if (strQueueType.equalsIgnoreCase("F")) {
                                    strInstrumentListSortOrder = "A";//Ascending
                                } else {
                                    strInstrumentListSortOrder = "D"; //Descending
                                }
                            } else {
                                strInstrumentListSortOrder = "D"; //Descending
                            }
                        }

                        String outputXml = "";
                        // The ProcessAlias configuration applies only to queue 0. Specific queues
                        // are sent an empty alias.
                        if (strQueueID.equals("0")) {
                            strProcessAlias =
                                    WDCabinetList.getConfValue(
                                    wfsession.getM_objCabinetInfo().getM_strCabinetName(), "ProcessAlias", "N");
                        } else {
                            strProcessAlias = "";
                        }
                        int intRetreivedCount = 0;
                        int intTotalCount = 1;

                        // Paging always starts from the first item; the request's LastWI values
                        // are not used for the export.
                        strInstrumentListLastProcessInstance = "";
                        strInstrumentListLastValue = "";
                        strInstrumentListLastWorkItemId = "";
                        WFXmlResponse workitemXmlResponse = new WFXmlResponse("");

                        // Variable definitions are loaded only for queues other than F, so F
                        // queues get no variable columns because attributeList stays null.
                        // queueData is set here, before any fetch, so the headings use aliases.
                        if (strQueueType == null || !strQueueType.equalsIgnoreCase("F")) {
                            queueData = true;
                            attributeList = variableMapping(strQueueID, wfsession, session, response, wnwd, strProcessDefId);
                        }

                        // The heading row is built as on the search path: three fixed columns,
                        // then the user's columns, or two columns with HideFlag Y.
                        if (strHideFlag.equalsIgnoreCase("N")) {
                            sb.append(genRSB.getString("WL_PRIORITY")).append(FieldSeperator);
                            sb.append(genRSB.getString("WL_LOCKSTATUS")).append(FieldSeperator);
                            sb.append(genRSB.getString("ALT_EXCEPTION_STATUS")).append(FieldSeperator);
                            for (int i = 0; i < heads.length; i++) {
                                if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                    if (attributeList != null) {
                                        attributeList.reInitialize(true);
                                        while (attributeList.hasMoreElements(true)) {
                                            if (queueData) {
                                                queueArray.put(attributeList.getVal("Alias").toUpperCase(), "");
                                                // use entity name instead of alias name in WD mode
                                                if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                    sb.append(attributeList.getVal("EntityName"));
                                                } else {
                                                    sb.append(attributeList.getVal("Alias"));
                                                }
                                                sb.append(FieldSeperator);
                                            } else if (processData) {
                                                queueArray.put(attributeList.getVal("Name").toUpperCase(), "");
                                                // use entity name instead of variable name in WD mode
                                                if ("WD".equalsIgnoreCase(wLMode) && !"".equals(attributeList.getVal("EntityName"))) {
                                                    sb.append(attributeList.getVal("EntityName"));
                                                } else {
                                                    sb.append(attributeList.getVal("Name"));
                                                }
                                                sb.append(FieldSeperator);
                                            }
                                            attributeList.skip(true);
                                        }
                                    }
                                } else {
                                    String header = "";
                                    try {
                                        if (genRSB.getString(heads[i]) != null) {
                                            header = genRSB.getString(heads[i]);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    sb.append(header).append(FieldSeperator);

                                }
                            }
                        } else {
                            sb.append(genRSB.getString("WL_REGISTRATION_NO")).append(FieldSeperator);
                            sb.append(genRSB.getString("WL_WORKSTEP_NAME")).append(FieldSeperator);
                        }

                        String strTemp = "";
                        // Counts the rows written across all batches for the cap check inside the
                        // row loop.
                        int iMaxCount = 0;
                        // One loop serves both queue kinds. F queues make a single call, and other
                        // queues page through WFFetchInstrumentsList in batches of 100.
                        while (intRetreivedCount < intTotalCount && intTotalRecordFetch < intMaxNOOFRecord) {
                            int nMainCode;
                            if (strQueueType != null && strQueueType.equalsIgnoreCase("F")) {
                                // F queues call WFGetNextUnlockedWorkItem once with the preferred
                                // batch size and no paging keys. Code 18 ends the loop without
                                // rows.
                                outputXml = WDWorkitem.WFGetNextUnlockedWorkItem(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), "Y", strType, strComparison, strFilterString, strInstrumentListBatchSize, strInstrumentListOrderBy, strInstrumentListSortOrder, "Y", null, null, null, strQueueID);
                                workitemXmlResponse.setXmlString(outputXml);
                                nMainCode = Integer.parseInt(workitemXmlResponse.getVal("MainCode"));
                                if (nMainCode > 0 && nMainCode != 18) {
                                    response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(workitemXmlResponse.getVal("MainCode")) + "&HeadingID=" + workitemXmlResponse.getVal("MainCode") + "&msgID=" + workitemXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                                    response.setStatus(301);
                                    return;
                                } else if (nMainCode == 0) {
                                    // A successful F call is treated as one complete batch. With
                                    // both counts set to 1, the test 1 < 1 fails on the next
                                    // check, so the loop ends after this pass.
                                    intRetreivedCount = 1;
                                    intTotalCount = 1;
                                    instrumentList = workitemXmlResponse.createList("WFGetNextUnlockedWorkitem_Output", "Instrument");
                                }
                            } else {
                                // Non-F queues are fetched 100 items at a time with the current
                                // order, direction and paging keys, as in the PDF queue path.
                                outputXml = WDWorkitem.WFFetchInstrumentsList(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), "Y", strQueueID, strType, strComparison, strFilterString, "100", strInstrumentListOrderBy, strInstrumentListSortOrder, strInstrumentListLastValue, strInstrumentListLastProcessInstance, strInstrumentListLastWorkItemId, "Y", strProcessAlias, strProcessDefId, wfsession.getM_objUserInfo().getM_strUserIndex(), strQueueType);
                                workitemXmlResponse.setXmlString(outputXml);
                                nMainCode = Integer.parseInt(workitemXmlResponse.getVal("MainCode"));
                                if (nMainCode > 0 && nMainCode != 18) {
                                    response.setHeader("Location", sContextPath + "/error/errorpage.jsf?msg=" + genErrorRSB.getString(workitemXmlResponse.getVal("MainCode")) + "&HeadingID=" + workitemXmlResponse.getVal("MainCode") + "&msgID=" + workitemXmlResponse.getVal("SubErrorCode") + "&wnwd=" + wnwd);
                                    response.setStatus(301);
                                    return;
                                } else if (nMainCode == 0) {
                                    intRetreivedCount = Integer.parseInt(workitemXmlResponse.getVal("RetrievedCount"));
                                    intTotalCount = Integer.parseInt(workitemXmlResponse.getVal("Count"));
                                    instrumentList = workitemXmlResponse.createList("Instruments", "Instrument");
                                    // Only non-F batches add to intTotalRecordFetch. The F call is
                                    // limited by the single-call rule above instead.
                                    intTotalRecordFetch += intRetreivedCount;
                                    if (intTotalRecordFetch >= intMaxNOOFRecord && intRetreivedCount < intTotalCount) {
                                        isMoreRecord = true;
                                    }
                                    // The last item of the batch supplies the process instance id,
                                    // workitem id and sort value for the next call.
                                    // findLastSortValue may consult attributeList when the order
                                    // code names a variable.
                                    instrumentList.reInitialize(false);
                                    if (instrumentList.hasMoreElements(false)) {
                                        strInstrumentListLastProcessInstance = instrumentList.getVal("ProcessInstanceId");
                                        strInstrumentListLastWorkItemId = instrumentList.getVal("WorkItemId");
                                        strInstrumentListLastValue = findLastSortValue(instrumentList, strInstrumentListOrderBy, attributeList);
                                    }
                                    queueData = true;
                                }
                            }
                            // Code 18 ends fetching. Only passes that end with code 0 write rows
                            // and flush the buffer.
                            if (nMainCode == 18) // no (more) workitems
                                break;
                            if (nMainCode == 0) {
                                instrumentList.reInitialize(isAscending);
                                // An empty batch writes the no-match message in place of rows.
                                if (!instrumentList.hasMoreElements(isAscending)) {
                                    sb.append(genRSB.getString("NO_WORKITEM_MATCH_FILTER")).append(newLine);
                                } else {
                                    instrumentList.reInitialize(isAscending);
                                    while (instrumentList.hasMoreElements(isAscending)) {
                                        // Caps the rows written across all batches. Reaching the
                                        // cap also sets isMoreRecord for the notice below.
                                        if (iMaxCount >= intMaxNOOFRecord) {
                                            isMoreRecord = true;
                                            break;
                                        }
                                        // The previous row's closing separator becomes a tab
                                        // before the newline, as on the search path.
                                        if (sb.lastIndexOf(FieldSeperator) != -1) {
                                            int iIndex = sb.lastIndexOf(FieldSeperator);
                                            sb.setCharAt(iIndex, '\t');
                                        }
                                        sb.append(newLine);
                                        if (strHideFlag.equalsIgnoreCase("N")) {
                                            //Priority
                                            strTemp = instrumentList.getVal("PriorityLevel");
                                            // Priority is clamped to 1 to 4 and then translated;
                                            // for example, 9 prints VERY_HIGH and 0 prints LOW.
                                            if (!strTemp.trim().equals("")) {
                                                if (Integer.parseInt(strTemp) <= 0) {
                                                    strTemp = "1";
                                                } else if (Integer.parseInt(strTemp) > 4) {
                                                    strTemp = "4";
                                                }
                                            }


                                            if (strTemp.equalsIgnoreCase("4")) {

                                                strTemp =
                                                        genRSB.getString("VERY_HIGH");

                                            } else if (strTemp.equalsIgnoreCase("3")) {

                                                strTemp = genRSB.getString("HIGH");
                                            } else if (strTemp.equalsIgnoreCase("2")) {

                                                strTemp = genRSB.getString("MEDIUM");
                                            } else if (strTemp.equalsIgnoreCase("1")) {
                                                strTemp = genRSB.getString("LOW");
                                            }

                                            sb.append(strTemp).append(FieldSeperator);

                                            //Lock Status
                                            strTemp = instrumentList.getVal("LockStatus");
                                            // Only Y and N are translated. Any other lock status
                                            // is written unchanged.
                                            if (strTemp.equalsIgnoreCase("N")) {
                                                strTemp = genRSB.getString("NO");
                                            } else if (strTemp.equalsIgnoreCase("Y")) {
                                                strTemp = genRSB.getString("YES");
                                            }
                                            sb.append(strTemp).append(FieldSeperator);

                                            //Excep
                                            strTemp = instrumentList.getVal("InstrumentStatus");
                                            // Any exception status other than N, including an
                                            // empty one, is written as YES.
                                            if (strTemp.equalsIgnoreCase("N")) {
                                                strTemp = genRSB.getString("NO");
                                            } else {
                                                strTemp = genRSB.getString("YES");
                                            }
                                            sb.append(strTemp).append(FieldSeperator);
                                            for (int i = 0; i < heads.length; i++) {
                                                if (heads[i].equalsIgnoreCase("QUEUE_VARIABLES")) {
                                                    if (attributeList != null) {
                                                        // This workitem's variable values replace the
                                                        // previous row's in queueArray, keyed by upper-cased
                                                        // name.
                                                        dataList = new WFXmlResponse("<Data>" + instrumentList.getVal("Data") + "</Data>");
                                                        varNamesList = dataList.createList("Data", "QueueData");
                                                        queueArray.replaceAll((k, v) -> "");// only this workitem's values
                                                        varNamesList.reInitialize(true);
                                                        while (varNamesList.hasMoreElements(true)) {
                                                            queueArray.put(varNamesList.getVal("Name").toUpperCase(), varNamesList.getVal("Value"));
                                                            varNamesList.skip(true);
                                                        }
                                                        attributeList.reInitialize(true);
                                                        while (attributeList.hasMoreElements(true)) {
                                                            if (queueData) {
                                                                strVarName = attributeList.getVal("Alias");
                                                                strVarType = attributeList.getVal("Type");
                                                            } else {
                                                                strVarName = attributeList.getVal("Name");
                                                                strVarType = attributeList.getVal("Type").substring(2);// skip the two-character type prefix
                                                            }
                                                            strVarName = strVarName.toUpperCase();
                                                            // A name missing from queueArray becomes the text
                                                            // null through the string concatenation.
                                                            strVarVal = queueArray.get(strVarName) + "";
                                                            if (!strVarVal.equalsIgnoreCase("")) {
                                                                if (strVarType.equalsIgnoreCase("8")) {//for date types
                                                                    strVarVal = WDUtility.dateDBtoLocal(strVarVal, wfsession.getM_strDateFormat(), "/", genRSB);
                                                                }
                                                            }
                                                            // For variables whose type text contains 10, a value
                                                            // containing CRLF is wrapped in double quotes unless
                                                            // it already starts or ends with one. A value longer
                                                            // than 15 characters gets a leading apostrophe; for
                                                            // example, 1234567890123456 (16 characters) becomes
                                                            // '1234567890123456.
                                                            if (strVarType.indexOf("10") != -1) {
                                                                if (strVarVal.indexOf("\r\n") != -1) {
                                                                    if (!(strVarVal.substring(0, 1)).equals("\"")) {
                                                                        strVarVal = '"' + strVarVal;
                                                                    }
                                                                    if (!(strVarVal.substring(strVarVal.length() - 1)).equals("\"")) {
                                                                        strVarVal = strVarVal + '"';
                                                                    }
                                                                }
                                                                // prefix long values so they are kept as text
                                                                if (strVarVal.length() > 15) {
                                                                    try {
                                                                        strVarVal = "'" + strVarVal;

                                                                    } catch (NumberFormatException e) {
                                                                    }
                                                                }
                                                            }
                                                            if (strVarVal.indexOf('\t') != -1) {
                                                                strVarVal = strVarVal.replaceAll("\t", " ");
                                                            }
                                                            // The line-break replacement runs after the quoting,
                                                            // so a quoted value ends up on a single line with
                                                            // its quotes kept.
                                                            if (strVarVal.indexOf("\r\n") != -1) {
                                                                strVarVal = strVarVal.replaceAll("\r\n", " ");
                                                            }

                                                            if (strVarVal.indexOf("\n") != -1) {
                                                                strVarVal = strVarVal.replaceAll("\n", " ");
                                                            }
                                                            sb.append(strVarVal).append(FieldSeperator);
                                                            attributeList.skip(true);
                                                        }
                                                    }
                                                } else {
                                                    if (heads[i].equalsIgnoreCase("WL_REGISTRATION_NO")) {
                                                        // This branch is reached only when isSearch is N and
                                                        // AuthFlag is off, so the registration number here
                                                        // always comes from ProcessInstanceId.
                                                        if (isSearch.equalsIgnoreCase("N")) {
                                                            sb.append(instrumentList.getVal("ProcessInstanceId")).append(FieldSeperator);
                                                        } else {
                                                            sb.append(instrumentList.getVal("RegistrationNo")).append(FieldSeperator);
                                                        }
                                                    } else if (heads[i].equalsIgnoreCase("WL_CHECKLIST_STATUS")) {
                                                        // For the same reason, the checklist column here
                                                        // always reads CheckListCompleteFlag, and
                                                        // PendingSince is never used for the entry date
                                                        // below.
                                                        if (isSearch.equalsIgnoreCase("N")) {
                                                            strTemp = instrumentList.getVal("CheckListCompleteFlag");
                                                        } else {
                                                            strTemp = instrumentList.getVal("CheckListStatus");
                                                        }
                                                        if (strTemp.equalsIgnoreCase("N")) {
                                                            strTemp = genRSB.getString("NO");
                                                        } else if (strTemp.equalsIgnoreCase("Y")) {
                                                            strTemp = genRSB.getString("YES");
                                                        } else {
                                                            strTemp = genRSB.getString("ALL");
                                                        }
                                                        sb.append(strTemp).append(FieldSeperator);
                                                        
                                                    } 
                                                    else if (heads[i].equalsIgnoreCase("WL_VALID_TILL")
                                                            || heads[i].equalsIgnoreCase("WL_ENTRY_DATE")
                                                            || heads[i].equalsIgnoreCase("WL_INTRODUCED_ON")
                                                            || heads[i].equalsIgnoreCase("WL_LOCKED_DATE")
                                                            || heads[i].equalsIgnoreCase("WL_CREATED_DATE_TIME")) {
                                                        if (isSearch.equalsIgnoreCase("Y") && heads[i].equalsIgnoreCase("WL_ENTRY_DATE")) {
                                                            strDateTime = instrumentList.getVal("PendingSince");
                                                        } else {
                                                            strDateTime = instrumentList.getVal(getString(heads[i] + "_MAPPING"));
                                                        }
                                                        sb.append(WDUtility.dateDBtoLocal(strDateTime, wfsession.getM_strDateFormat(), "/", genRSB)).append(FieldSeperator);
                                                        
                                                    }
                                                    else if ((heads[i].equalsIgnoreCase("WL_LOCKED_BY"))) {
                                                        // User columns pair the user name attribute with the
                                                        // matching personal name attribute, with the same
                                                        // helper choice as on the search path.
                                                        sb.append(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("LockedByPersonalName"))).append(FieldSeperator);
                                                    } else if ((heads[i].equalsIgnoreCase("WL_INTRODUCED_BY"))) {
                                                        sb.append(WDUtility.getConcatName(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("IntroducedByPersonalName"))).append(FieldSeperator);
                                                    } else if ((heads[i].equalsIgnoreCase("WL_ASSIGNED_TO"))) {
                                                        sb.append(WDUtility.getConcatFields(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("AssignedToPersonalName"))).append(FieldSeperator);
                                                    } else if ((heads[i].equalsIgnoreCase("WL_PROCESSED_BY"))) {
                                                        sb.append(WDUtility.getConcatFields(instrumentList.getVal(getString(heads[i] + "_MAPPING")), instrumentList.getVal("ProcessedByPersonalName"))).append(FieldSeperator);
                                                    } else {
                                                        sb.append(instrumentList.getVal(getString(heads[i] + "_MAPPING"))).append(FieldSeperator);
                                                        
                                                    }
                                                }
                                            }
                                        } else {
                                            // With HideFlag Y, only the process instance id and
                                            // the activity name are written, matching the two
                                            // headings.
                                            sb.append(instrumentList.getVal("ProcessInstanceId")).append(FieldSeperator);
                                            sb.append(instrumentList.getVal("ActivityName")).append(FieldSeperator);
                                        }
                                        iMaxCount++;
                                        instrumentList.skip(isAscending);
                                    }
                                    // Here the notice states the cap, intMaxNOOFRecord, rather
                                    // than the number of items fetched.
                                    if (isMoreRecord) {
                                        sb.append(newLine);
                                        sb.append(newLine);
                                        sb.append(genRSB.getString("MORE_THAN") + " " + intMaxNOOFRecord + " " + genRSB.getString("LABEL_CONTACT_ADMINISTRATOR"));
                                        sb.append(newLine);
                                    }
                                }
                                // The batch's last separator is turned into a tab before the
                                // buffer is encoded and written, so every batch ends in the same
                                // way.
                                if (sb.lastIndexOf(FieldSeperator) != -1) {
                                    int iIndex = sb.lastIndexOf(FieldSeperator);
                                    sb.setCharAt(iIndex, '\t');
                                }
                                // The batch is encoded with the configured charset, written and
                                // flushed. A fresh buffer then holds only the next batch.
                                bOut = sb.toString().getBytes(strEncoding);
                                for (int i = 0; i < bOut.length; i++) {
                                    out.write(bOut[i]);
                                }
                                out.flush();
                                sb = null;
                                sb = new StringBuffer();
                            }
                        }
                    }
                    out.close();
                } catch (IOException ex) {
                    // Write failures are only logged. Other exceptions reach the outer catch.
                    WDUtility.printErr(ex.getMessage(), ex);
                }
            } catch (Exception e) {
                if (e instanceof WFException) {
                    strError = ((WFException) e).getDescription();
                } else {
                    strError = e.getMessage();
                }
            } finally {
                // The stream is flushed and closed in every case, and any error from this is
                // ignored, so a stream that is already closed does not change the outcome.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (Exception ex) {
                    // Ignore exception
                }
            }
        }

    }

    /**
     * Fetches the variable definitions of a queue and returns the VarList/Var entries of the
     * answer. A call that throws is only logged. A positive code other than 18 sets a 301 redirect
     * to the general error page, with text from GeneralFns.getDescription and the session, and
     * returns the empty list created first, so no variable columns follow.
     */
    public WFXmlList variableMapping(String strQueueID, WDSession wfsession, HttpSession session, HttpServletResponse response, String wnwd) {
        WFXmlList attributeList = new WFXmlList();

        String strGetVariableMapping = "";
        try {
            strGetVariableMapping = WDProcess.WFGetVariableMapping(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), strQueueID, "Y");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        WFXmlResponse variableMappingRes = new WFXmlResponse(strGetVariableMapping);
        int nWorkitemMainCode = Integer.parseInt(variableMappingRes.getVal("MainCode"));
        if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
            // This redirect goes to generalError.jsp with maincode and suberror parameters, unlike
            // the errorpage.jsf redirect built inside processRequest.
            response.setHeader("Location", sContextPath + "/error/generalError.jsp?ngerror=" + GeneralFns.getDescription(variableMappingRes.getVal("MainCode"), variableMappingRes.getVal("SubErrorCode"), session) + "&maincode=" + variableMappingRes.getVal("MainCode") + "&suberror=" + variableMappingRes.getVal("SubErrorCode") + "&wnwd=" + wnwd);
            response.setStatus(301);
            return attributeList;
        }

        attributeList = variableMappingRes.createList("VarList", "Var");
        return attributeList;
    }

    /**
     * Same as the overload above, but it also sends a process definition id. The queue path uses
     * it, passing -1 when no queue id was given.
     */
    public WFXmlList variableMapping(String strQueueID, WDSession wfsession, HttpSession session, HttpServletResponse response, String wnwd, String strProcessDefId) {
        WFXmlList attributeList = new WFXmlList();

        String strGetVariableMapping = "";
        try {
            strGetVariableMapping = WDProcess.WFGetVariableMapping(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), strQueueID, strProcessDefId, "Y");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        WFXmlResponse variableMappingRes = new WFXmlResponse(strGetVariableMapping);
        int nWorkitemMainCode = Integer.parseInt(variableMappingRes.getVal("MainCode"));
        if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
            response.setHeader("Location", sContextPath + "/error/generalError.jsp?ngerror=" + GeneralFns.getDescription(variableMappingRes.getVal("MainCode"), variableMappingRes.getVal("SubErrorCode"), session) + "&maincode=" + variableMappingRes.getVal("MainCode") + "&suberror=" + variableMappingRes.getVal("SubErrorCode") + "&wnwd=" + wnwd);
            response.setStatus(301);
            return attributeList;
        }

        attributeList = variableMappingRes.createList("VarList", "Var");
        return attributeList;
    }

    /**
     * Fetches the variables of a process definition for the search path when the filter names no
     * queue, and returns the Attributes/Attribute entries. Error handling matches variableMapping.
     * The extra arguments "", null, "1" and "R" are passed as they stand. The Type of each entry
     * starts with the two-character prefix that the row code removes.
     */
    public WFXmlList processVariableMapping(String strProcessDefId, WDSession wfsession, HttpSession session, HttpServletResponse response, String wnwd) throws WFException {
        WFXmlList attributeList = new WFXmlList();

        String strGetVariableMapping = "";
        try {
            strGetVariableMapping = WDProcess.WFGetProcessVariables(wfsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort()), 1, wfsession.getM_objCabinetInfo().getM_strCabinetName(), wfsession.getM_objUserInfo().getM_strSessionId(), strProcessDefId, "", null, "1", "R");
        } catch (Exception e) {
            WDUtility.printErr(e.getMessage(), e);
        }
        WFXmlResponse variableMappingRes = new WFXmlResponse(strGetVariableMapping);
        int nWorkitemMainCode = Integer.parseInt(variableMappingRes.getVal("MainCode"));
        if (nWorkitemMainCode > 0 && nWorkitemMainCode != 18) {
            response.setHeader("Location", sContextPath + "/error/generalError.jsp?ngerror=" + GeneralFns.getDescription(variableMappingRes.getVal("MainCode"), variableMappingRes.getVal("SubErrorCode"), session) + "&maincode=" + variableMappingRes.getVal("MainCode") + "&suberror=" + variableMappingRes.getVal("SubErrorCode") + "&wnwd=" + wnwd);
            response.setStatus(301);
            return attributeList;
        }

        attributeList = variableMappingRes.createList("Attributes", "Attribute");
        return attributeList;
    }

    /**
     * Returns the attribute name mapped to a column key that already has _MAPPING appended by the
     * caller; for example, WL_PRIORITY_MAPPING gives PriorityLevel. Appending an empty string
     * turns a missing key into the text null instead of a null reference.
     */
    public String getString(String sStr) {
        return (headerArray.get(sStr) + "");
    }

    /**
     * Both GET and POST are handled by processRequest, so a download link and a form post behave
     * the same way.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Same delegation for POST, which lets longer filter strings be sent in the request body.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    public String getServletInfo() {
        return "Short description";
    }


    /**
     * Builds the timestamp for the as-on line in the dd/MMM/yyyy HH:mm:ss pattern, from the server
     * clock in the JVM's default time zone. Locale.US keeps the month abbreviation in English
     * whatever the server locale is.
     */
    public String strCurrentDate() {
        Date curDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.US);
        return sdf.format(curDate);
    }

    /**
     * Returns the value of the ordering attribute from the current element of a queue batch. It
     * becomes the paging key for the next WFFetchInstrumentsList call. Each listed code reads a
     * fixed attribute, for example 1 PriorityLevel, 2 WorkItemName and 10 EntryDateTime. A code
     * above 100 names a variable column. An unlisted code at or below 100 returns an empty string,
     * and a code that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public String findLastSortValue(WFXmlList workitemXmlList, String strInstrumentListOrderBy, WFXmlList attributeList) {
        String lastSortVal = "";
        HashMap dataMap = null;
        // The item's Data fragment holds its variable values as QueueData name/value pairs. They
        // are indexed by upper-cased name so that an alias can be matched whatever its case.
        WFXmlList dataXmlList = workitemXmlList.createList("Data", "QueueData");
        if (dataXmlList != null) {
            dataMap = new HashMap();
            while (dataXmlList.hasMoreElements()) {
                dataMap.put(dataXmlList.getVal("Name").toUpperCase(), dataXmlList.getVal("Value"));
                dataXmlList.skip();
            }
        }
        if (strInstrumentListOrderBy.equals("1")) {
            lastSortVal = workitemXmlList.getVal("PriorityLevel");
        } else if (strInstrumentListOrderBy.equals("2")) {
            lastSortVal = workitemXmlList.getVal("WorkItemName");
        } else if (strInstrumentListOrderBy.equals("14")) {
            lastSortVal = workitemXmlList.getVal("QueueName");
        } else if (strInstrumentListOrderBy.equals("3")) {
            lastSortVal = workitemXmlList.getVal("ActivityName");
        } else if (strInstrumentListOrderBy.equals("9")) {
            lastSortVal = workitemXmlList.getVal("WorkitemState");
        } else if (strInstrumentListOrderBy.equals("6")) {
            lastSortVal = workitemXmlList.getVal("InstrumentStatus");
        } else if (strInstrumentListOrderBy.equals("7")) {
            lastSortVal = workitemXmlList.getVal("CheckListCompleteFlag");
        } else if (strInstrumentListOrderBy.equals("10")) {
            lastSortVal = workitemXmlList.getVal("EntryDateTime");
        } else if (strInstrumentListOrderBy.equals("11")) {
            lastSortVal = workitemXmlList.getVal("ExpiryDateTime");
        } else if (strInstrumentListOrderBy.equals("8")) {
            lastSortVal = workitemXmlList.getVal("LockStatus");
        } else if (strInstrumentListOrderBy.equals("4")) {
            lastSortVal = workitemXmlList.getVal("LockedByUserName");
        } else if (strInstrumentListOrderBy.equals("12")) {
            lastSortVal = workitemXmlList.getVal("LockedTime");
        } else if (strInstrumentListOrderBy.equals("13")) {
            lastSortVal = workitemXmlList.getVal("IntroductionDateTime");
        } else if (strInstrumentListOrderBy.equals("5")) {
            lastSortVal = workitemXmlList.getVal("IntroducedBy");
        } else if (strInstrumentListOrderBy.equals("17")) {
            lastSortVal = workitemXmlList.getVal("Status");
        } else if (strInstrumentListOrderBy.equals("16")) {
            lastSortVal = workitemXmlList.getVal("AssignedTo");
        } else if (strInstrumentListOrderBy.equals("19")) {
            lastSortVal = workitemXmlList.getVal("TurnAroundDateTime");
        } else if (strInstrumentListOrderBy.equals("20")) {
            lastSortVal = workitemXmlList.getVal("ProcessedBy");
        } else if (Integer.parseInt(strInstrumentListOrderBy) > 100) {
            attributeList.reInitialize();
            while (attributeList.hasMoreElements()) {
                if (attributeList.getVal("OrderBy").equals(strInstrumentListOrderBy)) {
                    lastSortVal = (String) dataMap.get(attributeList.getVal("Alias").toUpperCase());
                    break;
                }
                attributeList.skip();
            }
        }
        return lastSortVal;
    }

    /**
     * Search-result counterpart of findLastSortValue, with the same code numbers but the attribute
     * names of WorkItemInfo elements; for example, 2 reads RegistrationNo, 10 PendingSince and 11
     * ValidTill. There is no variable-column case, so any other code, including those above 100,
     * returns an empty key, and attributeList is not read.
     */
    public String findLastSortValue_Search(WFXmlList workitemXmlList, String strInstrumentListOrderBy, WFXmlList attributeList) {
        String lastSortVal = "";
        if (strInstrumentListOrderBy.equals("1")) {
            lastSortVal = workitemXmlList.getVal("PriorityLevel");
        } else if (strInstrumentListOrderBy.equals("2")) {
            lastSortVal = workitemXmlList.getVal("RegistrationNo");
        } else if (strInstrumentListOrderBy.equals("14")) {
            lastSortVal = workitemXmlList.getVal("QueueName");
        } else if (strInstrumentListOrderBy.equals("3")) {
            lastSortVal = workitemXmlList.getVal("ActivityName");
        } else if (strInstrumentListOrderBy.equals("9")) {
            lastSortVal = workitemXmlList.getVal("WorkItemStateId");
        } else if (strInstrumentListOrderBy.equals("6")) {
            lastSortVal = workitemXmlList.getVal("InstrumentStatus");
        } else if (strInstrumentListOrderBy.equals("7")) {
            lastSortVal = workitemXmlList.getVal("CheckListStatus");
        } else if (strInstrumentListOrderBy.equals("10")) {
            lastSortVal = workitemXmlList.getVal("PendingSince");
        } else if (strInstrumentListOrderBy.equals("11")) {
            lastSortVal = workitemXmlList.getVal("ValidTill");
        } else if (strInstrumentListOrderBy.equals("8")) {
            lastSortVal = workitemXmlList.getVal("LockStatus");
        } else if (strInstrumentListOrderBy.equals("4")) {
            lastSortVal = workitemXmlList.getVal("LockedByUserName");
        } else if (strInstrumentListOrderBy.equals("12")) {
            lastSortVal = workitemXmlList.getVal("LockedTime");
        } else if (strInstrumentListOrderBy.equals("13")) {
            lastSortVal = workitemXmlList.getVal("IntroductionDateTime");
        } else if (strInstrumentListOrderBy.equals("5")) {
            lastSortVal = workitemXmlList.getVal("IntroducedBy");
        } else if (strInstrumentListOrderBy.equals("17")) {
            lastSortVal = workitemXmlList.getVal("Status");
        } else if (strInstrumentListOrderBy.equals("16")) {
            lastSortVal = workitemXmlList.getVal("AssignedTo");
        } else if (strInstrumentListOrderBy.equals("19")) {
            lastSortVal = workitemXmlList.getVal("TurnAroundDateTime");
        } else if (strInstrumentListOrderBy.equals("20")) {
            lastSortVal = workitemXmlList.getVal("ProcessedBy");
        }

        return lastSortVal;
    }

    /**
     * Turns the FilterString parameter back into filter XML according to the flag. With 1, the
     * text is decoded with CustomEncoder.decode1 and then decrypted with BlowFish using the eToken
     * held in the session's WDSession. With 2, OSASecurity.decode is used. Any other flag,
     * including null, returns the parameter unchanged.
     */
    public String decryptFilterString(HttpServletRequest request, String fs, String flag) {
        String strFilterString = "";
        if ("1".equals(flag)) {
            WDSession wfsession = null;
            // getSession(false) looks up the existing session without creating a new one, because
            // the eToken can only come from a session that was already set up.
            HttpSession session = request.getSession(false);
            if (session != null) {
                wfsession = (WDSession) session.getAttribute("wDSession");
            }
            String eToken = wfsession.getM_strEToken();
            strFilterString = CustomEncoder.decode1(fs);
            BlowFish bf = new BlowFish();
            strFilterString = bf.decrypt(strFilterString, eToken);
        } else if ("2".equals(flag)) {
            strFilterString = OSASecurity.decode(fs);
        } else {
            strFilterString = fs;
        }
        return strFilterString;
    }
}
