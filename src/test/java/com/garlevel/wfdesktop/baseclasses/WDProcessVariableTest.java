/*
 * Checks that parseXml_WFGetProcessVariable tells an error reply apart from an empty one. The
 * reply whose text says there are no variables parses to an empty list, while the invalid-session
 * reply must throw instead of passing as no variables.
 */
package com.garlevel.wfdesktop.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import wfstub.WFStubCall;

/** The process variables that WFGetProcessVariable reads from the server's WFGetProcessVariablesExt reply. */
public class WDProcessVariableTest
{
    @Test
    public void anErrorReplyIsNotReadAsNoVariables() throws Exception
    {
        WFStubCall call = new WFStubCall("<Option>WFGetProcessVariablesExt</Option>");
        WDProcessVariable v = new WDProcessVariable("", "", "");
        assertEquals(0, v.parseXml_WFGetProcessVariable(call.error(18, 0, "No variables", "No variables")).size());
        // fail is reached only when the session error came back as a list.
        try
        {
            v.parseXml_WFGetProcessVariable(call.error(11, -50003, "Invalid session", "The session is not connected"));
            fail("an error reply gave an empty list of variables");
        }
        catch (Exception expected)
        {
        }
    }
}
