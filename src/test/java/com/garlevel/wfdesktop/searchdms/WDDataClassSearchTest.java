/*
 * Checks the data class search for a workitem open in the workdesk. The test creates a workitem
 * with CustomerName and LoanAmount, builds its WorkdeskModel, and puts it in the session's
 * WDWorkitems under the key pid_1. That key matches the pid and wid request parameters set before
 * the search. Two LoanFile documents are added through the server: one matches both values, and
 * one differs in amount. The search must return only the matching one. The test also checks that
 * the Contract document type carries the data class fields.
 */
package com.garlevel.wfdesktop.searchdms;

import static org.junit.Assert.assertEquals;

import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskFixture;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import wfstub.WFStubCall;

/** searchdms/dataclasssearch.jsf?pid=&wid=1 on a workitem open in the workdesk: its data class's documents holding its values. */
public class WDDataClassSearchTest {

    private WorkdeskFixture fx;

    @After
    public void tearDown() {
        fx.close();
    }

    /**
     * Adds a document through an NGOAddDocument call carrying a LoanFile data definition, with the
     * customer in field 1 and the amount in field 2. The definition is escaped because it sits
     * inside the DataDefinition element.
     */
    private void addDocument(String name, String customer, String amount) {
        String def = "<DataDefName>LoanFile</DataDefName><DataDefIndex>1</DataDefIndex><Fields><Field><IndexId>1</IndexId><IndexValue>" + customer
                + "</IndexValue></Field><Field><IndexId>2</IndexId><IndexValue>" + amount + "</IndexValue></Field></Fields>";
        fx.server.answer("<NGOAddDocument_Input><Option>NGOAddDocument</Option><UserDBId>" + fx.wdSession.getM_objUserInfo().getM_strSessionId()
                + "</UserDBId><ParentFolderIndex>0</ParentFolderIndex><DocumentName>" + name + "</DocumentName><DataDefinition>"
                + WFStubCall.esc(def) + "</DataDefinition></NGOAddDocument_Input>");
    }

    @Test
    public void findsTheDocumentsWhoseFieldsHoldTheWorkitemsValues() throws Exception {
        fx = new WorkdeskFixture().login("alice", "alice123");
        String pid = fx.newWorkitem("<CustomerName>Cyd</CustomerName><LoanAmount>3100</LoanAmount>", false);
        WorkdeskModel model = new WorkdeskModel();
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
        ((WDWorkitems) fx.faces.getExternalContext().getSessionMap().get("wDWorkitems")).getWorkItems().put(pid + "_1", model);
        addDocument("Cyd's payslip", "Cyd", "3100");
        // Same customer but a different amount, so this document must not match.
        addDocument("Cyd's old payslip", "Cyd", "2900");
        fx.request("pid", pid, "wid", "1");
        WDDataClassSearch s = new WDDataClassSearch();
        s.search();
        // The criteria hold index id, a comma, the value and a dollar sign for each field. Field 1
        // Cyd and field 2 3100 give 1,Cyd$2,3100$.
        assertEquals("1,Cyd$2,3100$", s.getM_strCriterian().toString());
        assertEquals(List.of("Cyd's payslip"), s.getM_arrDocuments());
        // a document imported as a Contract takes the data class's fields from the workitem
        for (Object t : model.getDocTypeList())
            if (((WFDoctype) t).getDocumentTypeDefName().equals("Contract"))
                assertEquals("1 2", ((WFDoctype) t).getDataClassId() + " " + ((WFDoctype) t).getDataClassInfo().size());
    }
}
