/*
 * Builds maps from variable names to display rules, constructs WDDataRuleInfo for one workitem's
 * values, and reads the chosen row colour, column image and change flag; the last test calls
 * compareObject directly. The stub server starts once for the class. Before each test a WDSession
 * using date format dd/MM/yyyy goes into the mock session as wDSession.
 */
package com.garlevel.wfdesktop.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.wfdesktop.session.WDSession;

import wfstub.WFStubTestSupport;

/** The display rules of a worklist row (row color, column image), as WDWorkitemList runs them for each workitem. */
public class WDDataRuleInfoTest extends AbstractJsfTestCase
{
    private WDSession wdSession;

    @BeforeClass
    public static void startStub() throws Exception
    {
        WFStubTestSupport.start();
    }

    @Before
    public void openSession()
    {
        wdSession = new WDSession();
        wdSession.setM_strDateFormat("dd/MM/yyyy");
        session.setAttribute("wDSession", wdSession);
    }

    /**
     * The rule's display type ("C" colour, "I" image), the value shown when it holds, its relation
     * operator and the constant it is compared with.
     */
    private static WDRuleMappingInfo rule(String display, String value, String relOp, String value1)
    {
        WDRuleMappingInfo r = new WDRuleMappingInfo();
        r.setM_strDisplayType(display);
        r.setM_strDisplayValue(value);
        r.setM_strRelationOption1(relOp);
        r.setM_strValue1(value1);
        return r;
    }

    /**
     * type is the variable type code that the rules compare under, for example "3", "8" or "10".
     */
    private static WDVariableMappingInfo variable(String type, WDRuleMappingInfo... rules)
    {
        WDVariableMappingInfo v = new WDVariableMappingInfo();
        v.setM_strType(type);
        v.setM_arrWDRuleMappingInfo(new ArrayList<WDRuleMappingInfo>(Arrays.asList(rules)));
        return v;
    }

    /**
     * Takes alternating name and value arguments and puts them into the workitem's data map.
     */
    private WDWorkitemBean workitem(String... nameValues)
    {
        WDWorkitemBean wi = new WDWorkitemBean();
        for (int i = 0; i < nameValues.length; i += 2)
            wi.getM_hmData().put(nameValues[i], nameValues[i + 1]);
        return wi;
    }

    @Test
    public void rowTakesTheColorOfTheFirstRuleItsValueMeets() throws Exception
    {
        // A LinkedHashMap keeps variables in insertion order, the order they are checked in.
        LinkedHashMap<String, WDVariableMappingInfo> vars = new LinkedHashMap<String, WDVariableMappingInfo>();
        // For 1500 the green rule fails and the red rule (operator 6, 1000) holds, so red wins and
        // blue is never reached. For 50 the first rule, green, already holds.
        vars.put("Amount", variable("3", rule("C", "green", "1", "100"), rule("C", "red", "6", "1000"), rule("C", "blue", "5", "10")));
        WDDataRuleInfo info = new WDDataRuleInfo(vars, workitem("Amount", "1500"), "");
        assertTrue(info.isM_bChangeFlag());
        assertEquals("red", info.getM_strRowColor());

        info = new WDDataRuleInfo(vars, workitem("Amount", "50"), "");
        assertEquals("green", info.getM_strRowColor());
    }

    @Test
    public void dateRuleComparesAgainstTodayAndJoinsTwoConditions() throws Exception
    {
        LinkedHashMap<String, WDVariableMappingInfo> vars = new LinkedHashMap<String, WDVariableMappingInfo>();
        // A type-8 date rule with an empty constant: a date in 2001 is expected to meet it and one
        // in 2099 is not.
        vars.put("Due", variable("8", rule("C", "red", "1", "")));
        assertEquals("red", new WDDataRuleInfo(vars, workitem("Due", "2001-05-04 10:00:00"), "").getM_strRowColor());
        assertFalse(new WDDataRuleInfo(vars, workitem("Due", "2099-05-04 10:00:00"), "").isM_bChangeFlag());

        // value1 10 under operator 5 and value3 20 under operator 1, joined by AND, so 15 meets
        // both and 25 fails the second.
        WDRuleMappingInfo between = rule("C", "amber", "5", "10");
        between.setM_strJoinCond("AND");
        between.setM_strRelationOption2("1");
        between.setM_strValue3("20");
        vars.clear();
        vars.put("Score", variable("3", between));
        assertEquals("amber", new WDDataRuleInfo(vars, workitem("Score", "15"), "").getM_strRowColor());
        assertFalse(new WDDataRuleInfo(vars, workitem("Score", "25"), "").isM_bChangeFlag());
        // vars holds this same rule object, so changing the join to OR affects the next
        // construction: 25 still meets the first half.
        between.setM_strJoinCond("OR");
        assertTrue(new WDDataRuleInfo(vars, workitem("Score", "25"), "").isM_bChangeFlag());
    }

    @Test
    public void columnModeShowsTheImageOfTheLastMatchingRuleOrTheVariablesDefault() throws Exception
    {
        LinkedHashMap<String, WDVariableMappingInfo> vars = new LinkedHashMap<String, WDVariableMappingInfo>();
        // Both rules use operator 1 and 100 meets both, so the later one, mid.gif, is expected to
        // win.
        vars.put("Amount", variable("3", rule("I", "low.gif", "1", "1000"), rule("I", "mid.gif", "1", "500")));
        // Flag has no rules of its own, only its own image, which is expected to show when its
        // column is asked for.
        WDVariableMappingInfo flag = variable("10");
        flag.setM_strDisplayType("I");
        flag.setM_strDisplayValue("flag.gif");
        vars.put("Flag", flag);

        // The column name is given in lower case, and the Amount rules are still expected to apply
        // to it.
        WDDataRuleInfo info = new WDDataRuleInfo(vars, workitem("Amount", "100", "Flag", "x"), "amount");
        assertTrue(info.isM_bShowImage());
        assertEquals("mid.gif", info.getM_strColImage());
        info = new WDDataRuleInfo(vars, workitem("Amount", "100", "Flag", "x"), "Flag");
        assertEquals("flag.gif", info.getM_strColImage());
        assertEquals("10", info.getM_strVarType());
    }

    @Test
    public void blankOrUnreadableOperandsFollowTheOperatorsOwnRules() throws Exception
    {
        // With no variables or data, only compareObject is exercised. The arguments are left
        // operand, right operand, type code and operator.
        WDDataRuleInfo info = new WDDataRuleInfo(new LinkedHashMap<String, WDVariableMappingInfo>(), workitem(), "");
        // Under type 3 two blanks are equal, but "5" against a blank is not.
        assertTrue(info.compareObject("", "", 3, 3));
        assertFalse(info.compareObject("5", "", 3, 3));
        // Under operator 4 a null left side holds against "5", while two blanks do not.
        assertTrue(info.compareObject(null, "5", 3, 4));
        assertFalse(info.compareObject("", "", 3, 4));
        assertFalse(info.compareObject("", "5", 3, 2));
        // Type 10 expects a single space to meet operator 9 against "x", and null to fail operator
        // 10.
        assertTrue(info.compareObject(" ", "x", 10, 9));
        assertFalse(info.compareObject(null, "x", 10, 10));
        // "abc" is not a number, so a type-3 comparison with "5" is false.
        assertFalse(info.compareObject("abc", "5", 3, 3));
        // Under type 10 "ABC" and "abc" are expected to be equal.
        assertTrue(info.compareObject("ABC", "abc", 10, 3));
        // As text "2.5" sorts after "10", so the true result shows type 6 compares them as
        // numbers.
        assertTrue(info.compareObject("2.5", "10", 6, 1));
        // Compared as text these colon-separated values would give false, so type 17 uses its own
        // rules.
        assertTrue(info.compareObject("0:0:1:2:0:0", "0:0:0:30:0:0", 17, 1));
    }
}
