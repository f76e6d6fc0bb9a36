/*
 * Checks RulesUtil's condition evaluation against a workitem that WorkItemFactory opens into a
 * WorkdeskModel, holding CustomerName "Ann Lee" and LoanAmount 2500.5. Conditions are built with
 * cond and passed as one list to evaluateCondition through eval, which returns "true" or "false"
 * as a string. The last test calls evaluateExpression directly on two operand strings.
 */
package com.garlevel.mvcbeans.controller.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.mvcbeans.controller.workdesk.WorkItemFactory;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskFixture;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleCondition;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rule conditions (actions, ajaxExecuteRules) evaluated on an open workitem's values. */
public class RulesUtilTest {

    private WorkdeskFixture fx;
    private WorkdeskModel model;

    @Before
    public void setUp() throws Exception {
        // Login has to come first, because newWorkitem puts the session id that login fills into
        // wdSession into its upload request.
        fx = new WorkdeskFixture().login("alice", "alice123");
        // true asks the server to initiate the workitem as well as create it.
        String pid = fx.newWorkitem("<CustomerName>Ann Lee</CustomerName><LoanAmount>2500.5</LoanAmount>", true);
        model = new WorkdeskModel();
        // The model must be filled here, before any eval call, because eval reads the workitem's
        // values from it.
        new WorkItemFactory().createWorkItemModel(pid, "1", "1", "F", model, null, null, null, null);
    }

    @After
    public void tearDown() {
        fx.close();
    }

    /** operator code, variable, constant, connector to the next condition (1 and, 2 or). */
    private static WFRuleCondition cond(String op, String var, String varId, String constant, String logFlag) {
        // Only the operator, variable name, variable id, constant and connector differ from one
        // call to the next; every condition built here gets the same other four arguments.
        return new WFRuleCondition(op, var, constant, logFlag, "V", "C", varId, "0#0");
    }

    private String eval(WFRuleCondition... conds) {
        // The conditions are copied into a raw ArrayList, so the same condition can be passed more
        // than once.
        return new RulesUtil().evaluateCondition(new ArrayList(Arrays.asList(conds)), model);
    }

    @Test
    public void conditionsJoinLeftToRightOnTheWorkitemsValues() {
        // 2500.5 meets operator 5 against 1000 and "Ann Lee" matches "*Lee", and the "1" connector
        // joins them, giving "true". In the second call 2500.5 fails against 5000, joined by "2"
        // to the operator 8 test on "Ann", and the test expects "false".
        assertEquals("true", eval(cond("5", "LoanAmount", "2#0", "1000", "1"), cond("7", "CustomerName", "1#0", "*Lee", "")));
        assertEquals("false", eval(cond("5", "LoanAmount", "2#0", "5000", "2"), cond("8", "CustomerName", "1#0", "Ann", "")));
        // One condition with no connector: 2500.5 against 2500.6 under operator 1 is expected to
        // be "true".
        assertEquals("true", eval(cond("1", "LoanAmount", "2#0", "2500.6", "")));
    }

    @Test
    public void aConditionOnAVariableTheWorkitemLacksIsFalse() {
        // The workitem has no variable "Nothing" and no id 9#0, so the condition is expected to
        // fail rather than throw.
        assertEquals("false", eval(cond("3", "Nothing", "9#0", "x", "")));
    }

    @Test
    public void aVariableFoundByNameIsComparedEvenWhenItsIdIsNotMapped() {
        // The id "0#0" matches no variable, yet the name LoanAmount still finds 2500.5, which
        // passes against 1000.
        assertEquals("true", eval(cond("5", "LoanAmount", "0#0", "1000", "")));
    }

    @Test
    public void likeMatchesTheWholeValueWithWildcards() {
        RulesUtil rules = new RulesUtil();
        // Operator 7 must match the whole value: "Ann*" and "A?n Lee" cover all of "Ann Lee",
        // while the bare "Lee" on the next lines does not.
        assertTrue(rules.evaluateExpression("Ann Lee", "Ann*", 10, 7, null));
        assertTrue(rules.evaluateExpression("Ann Lee", "A?n Lee", 10, 7, null));
        assertFalse(rules.evaluateExpression("Ann Lee", "Lee", 10, 7, null));
        assertTrue(rules.evaluateExpression("Ann Lee", "Lee", 10, 8, null));
    }
}
