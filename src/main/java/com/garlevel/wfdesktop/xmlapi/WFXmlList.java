package com.garlevel.wfdesktop.xmlapi;

/**
 * A cursor over the repeated elements of one list inside a server reply, as made by
 * WFXmlResponse.createList: the elements named listName that lie between iStart and iEnd of
 * xmlString. The cursor walks them forwards (ascending true) or backwards from the last one
 * (ascending false); getVal reads a tag of the element under the cursor.
 */
public class WFXmlList {

    private String xmlString = "";
    private String listName = "";
    private int iStart = 0;
    /**
     * An iEnd below zero makes findNext always return -1, so such a list has no elements.
     * createList uses this when the closing list tag is missing or lies past the current element.
     */
    private int iEnd = 0;
    // start (index of "<listName>") and end (index just past "</listName>") of the current element
    private int curStart = -1;
    private int curEnd = -1;

    public WFXmlList() {
    }

    public WFXmlList(String xmlString, String listName, int iStart, int iEnd) {
        // A null xml becomes "", so every indexOf below runs on a string and simply finds nothing.
        this.xmlString = xmlString == null ? "" : xmlString;
        this.listName = listName;
        this.iStart = iStart;
        this.iEnd = iEnd;
        reInitialize(true);
    }

    /** Puts the cursor on the first element (ascending) or on the last one. */
    public void reInitialize(boolean ascending) {
        if (ascending) {
            setCurrent(findNext(iStart));
        } else {
            setCurrent(findPrevious(iEnd));
        }
    }

    public void reInitialize() {
        reInitialize(true);
    }

    /** True while the cursor stands on an element. */
    public boolean hasMoreElements(boolean ascending) {
        // The ascending flag is not used; only whether the cursor stands on an element counts.
        return curStart != -1;
    }

    public boolean hasMoreElements() {
        return hasMoreElements(true);
    }

    /** Moves the cursor to the next element (ascending) or to the one before. */
    public void skip(boolean ascending) {
        if (curStart == -1) {
            return;
        }
        if (ascending) {
            setCurrent(findNext(curEnd));
        } else {
            setCurrent(findPrevious(curStart));
        }
    }

    public void skip() {
        skip(true);
    }

    /** The value of the first Tag inside the current element, "" when absent. */
    public String getVal(String Tag) {
        if (curStart == -1) {
            return "";
        }
        int idTag = xmlString.indexOf("<" + Tag + ">", curStart);
        if (idTag == -1 || idTag >= curEnd) {
            return "";
        }
        // This skips the opening tag. For Tag "Name", "<Name>" is 6 characters, which is 4 + 2.
        int valStart = idTag + Tag.length() + 2;
        int valEnd = xmlString.indexOf("</" + Tag + ">", valStart);
        // A closing tag beyond curEnd belongs to a later element, so the value counts as absent.
        if (valEnd == -1 || valEnd > curEnd) {
            return "";
        }
        return xmlString.substring(valStart, valEnd);
    }

    /** The xml of the current element, its own tags included. */
    public String getCurrentXml() {
        if (curStart == -1) {
            return "";
        }
        return xmlString.substring(curStart, curEnd);
    }

    /** A list over the elements listName inside listStartTag of the current element. */
    public WFXmlList createList(String listStartTag, String listName) {
        if (curStart == -1) {
            return new WFXmlList("", listName, 0, 0);
        }
        int iListStart = xmlString.indexOf("<" + listStartTag + ">", curStart);
        if (iListStart == -1 || iListStart >= curEnd) {
            return new WFXmlList("", listName, 0, 0);
        }
        // This moves past "<listStartTag>". For "Queues" that is 2 + 6 = 8 characters.
        iListStart += 2 + listStartTag.length();
        int iListEnd = xmlString.indexOf("</" + listStartTag + ">", iListStart);
        if (iListEnd > curEnd) {
            iListEnd = -1;
        }
        return new WFXmlList(xmlString, listName, iListStart, iListEnd);
    }

    public String toString() {
        return getCurrentXml();
    }

    private void setCurrent(int start) {
        curStart = start;
        // An element whose closing tag never comes is treated as no element, which ends the walk.
        curEnd = start == -1 ? -1 : elementEnd(start);
        if (curEnd == -1) {
            curStart = -1;
        }
    }

    // first element starting at or after from, inside the list's bounds
    private int findNext(int from) {
        if (iEnd < 0 || from < 0) {
            return -1;
        }
        int idx = xmlString.indexOf("<" + listName + ">", from);
        // An element opening at or after iEnd lies outside this list.
        if (idx == -1 || idx >= iEnd) {
            return -1;
        }
        return idx;
    }

    // last top-level element ending at or before before, inside the list's bounds
    private int findPrevious(int before) {
        int found = -1;
        // This scans forward from the list start on every call, so each backward step costs a walk
        // from the top.
        int idx = findNext(iStart);
        while (idx != -1 && idx < before) {
            int end = elementEnd(idx);
            if (end == -1 || end > before) {
                break;
            }
            found = idx;
            idx = findNext(end);
        }
        return found;
    }

    // index just past the closing tag of the element opening at start, nested ones skipped
    private int elementEnd(int start) {
        String open = "<" + listName + ">";
        String close = "</" + listName + ">";
        int depth = 1;
        int pos = start + open.length();
        // Nested elements with the same name are counted. For <A><A></A></A> depth goes 1, 2, 1,
        // 0, and the result is the index past the outer </A>.
        while (depth > 0) {
            int nextClose = xmlString.indexOf(close, pos);
            if (nextClose == -1) {
                return -1;
            }
            int nextOpen = xmlString.indexOf(open, pos);
            if (nextOpen != -1 && nextOpen < nextClose) {
                depth++;
                pos = nextOpen + open.length();
            } else {
                depth--;
                pos = nextClose + close.length();
            }
        }
        return pos;
    }
}
