/*
 * Tests WFXmlList, a cursor over the repeated elements that WFXmlResponse.createList finds between
 * a list tag and an element tag in a reply string. walk drives the cursor: reInitialize to one
 * end, test hasMoreElements, read a tag of the current element, then skip, all in one direction.
 * The tests show that nested elements of the same name are not counted, that missing tags read "",
 * and that sublists come from the current element. They also show that missing or unclosed lists
 * are empty, and cover WFXmlResponse's tag removal and insertion.
 */
package com.garlevel.wfdesktop.xmlapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Reading the lists of a server reply, as the screens walk them. */
public class WFXmlListTest
{
    /**
     * The second Document nests another Document inside Versions, and the third has no
     * DocumentIndex. The Name after the list checks that reads never run past the current element.
     */
    private static final String REPLY = "<WMGetWorkItem_Output><MainCode>0</MainCode><Documents>"
            + "<Document><DocumentIndex>11</DocumentIndex><Name>a</Name></Document>"
            + "<Document><DocumentIndex>12</DocumentIndex><Versions><Document><DocumentIndex>99</DocumentIndex></Document></Versions></Document>"
            + "<Document><Name>c</Name></Document>"
            + "</Documents><Name>after</Name></WMGetWorkItem_Output>";

    private static List<String> walk(WFXmlList list, boolean ascending, String tag)
    {
        List<String> seen = new ArrayList<String>();
        // The same direction flag goes to all three cursor calls.
        for (list.reInitialize(ascending); list.hasMoreElements(ascending); list.skip(ascending))
            seen.add(list.getVal(tag));
        return seen;
    }

    @Test
    public void walksTheTopLevelElementsBothWaysAndReadsOnlyTheCurrentOne()
    {
        WFXmlList list = new WFXmlResponse(REPLY).createList("Documents", "Document");
        // the nested Document of the versions list is not an element of its own, and a tag
        // missing from an element reads "" rather than the next element's value
        assertEquals(List.of("11", "12", ""), walk(list, true, "DocumentIndex"));
        // Walking backwards gives c, then "" for the middle element, then a. The "after" Name
        // outside the list is never picked up.
        assertEquals(List.of("c", "", "a"), walk(list, false, "Name"));
        list.reInitialize(true);
        // After one skip the cursor rests on the second Document, so createList below searches
        // only that element for Versions.
        list.skip(true);
        WFXmlList versions = list.createList("Versions", "Document");
        assertEquals(List.of("99"), walk(versions, true, "DocumentIndex"));
        versions.reInitialize(true);
        // getCurrentXml returns the current element with its own start and end tags.
        assertEquals("<Document><DocumentIndex>99</DocumentIndex></Document>", versions.getCurrentXml());
    }

    @Test
    public void aMissingOrUnclosedListHasNoElements()
    {
        assertFalse(new WFXmlResponse(REPLY).createList("Folders", "Folder").hasMoreElements(true));
        // Documents is never closed before </X>, so the list is empty in both directions and
        // getVal reads "".
        WFXmlList unclosed = new WFXmlResponse("<X><Documents><Document><Name>a</Name></Document></X>").createList("Documents", "Document");
        assertFalse(unclosed.hasMoreElements(true));
        assertFalse(unclosed.hasMoreElements(false));
        assertEquals("", unclosed.getVal("Name"));
    }

    @Test
    public void passwordsLeaveTheLoggedCallAndTagsAreAddedToEachElement()
    {
        WFXmlResponse call = new WFXmlResponse("<WMConnect_Input><Password>s1</Password><Name>u</Name><Password>s2</Password></WMConnect_Input>");
        // With "" as the first argument the response's own XML is used, and every Password element
        // is removed, not only the first.
        String logged = call.removeTagAndValue("", "Password");
        assertEquals("<WMConnect_Input><Name>u</Name></WMConnect_Input>", logged);
        // Passing the result back in with a tag that is absent from it returns the text unchanged.
        assertEquals(logged, call.removeTagAndValue(logged, "OldPassword"));
        // The response itself is not changed by the removal, so getVal still finds the first
        // password.
        assertEquals("s1", call.getVal("Password"));
        // The Owner element is inserted after each occurrence of the "</Document>" marker.
        assertEquals("<D><Document/></Document><Owner>o</Owner><Document/></Document><Owner>o</Owner></D>",
                call.appendTagInParallel("<D><Document/></Document><Document/></Document></D>", "</Document>", "Owner", "o"));
    }
}
