/*
 * Accumulates an XML request in one buffer through a fixed call order: appendStartCallName opens
 * the envelope, the tag methods add elements, appendEndCallName closes it, and toString hands the
 * text to the sender. Only values passed to the two-argument appendTagAndValue are escaped. Tag
 * names and raw fragments go in verbatim, and nothing checks that tags are balanced. The static
 * generateXmlList builds repeated record elements from delimited strings.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.exception.WFException;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class WFInputXml {

    /**
     * The single mutable buffer that every append writes to; one instance builds one request, and
     * setXml replaces it wholesale.
     */
    StringBuffer inputXml = new StringBuffer();

    /**
     * For callName X and option Input this writes <?xml
     * version="1.0"?><X_Input><Option>X</Option>, so the Option element is present without callers
     * adding it.
     */
    public void appendStartCallName(String callName, String strOption) {
        inputXml.append("<?xml version=\"1.0\"?><");
        inputXml.append(callName);
        inputXml.append("_");
        inputXml.append(strOption);
        inputXml.append("><Option>");
        inputXml.append(callName);
        inputXml.append("</Option>");
    }

    public void appendEndCallName(String callName, String strOption) {
        inputXml.append("</");
        inputXml.append(callName);
        inputXml.append("_");
        inputXml.append(strOption);
        inputXml.append(">");
    }

    /**
     * A null value adds nothing, not even an empty element; a non-null value is escaped, but the
     * tag name is not.
     */
    public void appendTagAndValue(String tagName, String tagValue) {
        if (tagValue != null) {
            inputXml.append("<");
            inputXml.append(tagName);
            inputXml.append(">");
            inputXml.append(escapeXml(tagValue));
            inputXml.append("</");
            inputXml.append(tagName);
            inputXml.append(">");
        }
    }
    /**
     * Escapes the five XML special characters. For example, a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;.
     */
    public static String escapeXml(String value) {
        // A null value throws NullPointerException here, which is why appendTagAndValue checks for
        // null first.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Appends the text as is, unlike the two-argument appendTagAndValue, so the caller must supply
     * XML that is already escaped and well formed.
     */
    public void appendXML(String strXML) {
    	inputXml.append(strXML);
    }
    /**
     * Same raw append as appendXML, except that null is ignored.
     */
    public void appendTagAndValue(String partialXml) {
        if (partialXml != null) {
            inputXml.append(partialXml);
        }
    }

    public void appendTagStart(String strTagName) {
        inputXml.append("<");
        inputXml.append(strTagName);
        inputXml.append(">");
    }

    public void appendTagEnd(String strTagName) {
        inputXml.append("</");
        inputXml.append(strTagName);
        inputXml.append(">");
    }

    /**
     * Discards everything appended so far.
     */
    public void setXml(String strXml) {
        inputXml = new StringBuffer(strXml);
    }

    public String toString() {
        return inputXml.toString();
    }

    /**
     * Converts a separator-delimited list of records to an xml string, wrapping
     * each record in the parent tag specified as first parameter
     * 
     * @param strParentTag
     *        Tag to be used as outer parent in xml output
     * @param strTagVal
     *        String containing the tag names for the output, separated by SEPERATOR1
     * @param strActualVal
     *        Records separated by SEPERATOR1, each with values separated by SEPERATOR2
     * @param genRSB
     *        ResourceBundle Containing SEPERATOR1 and SEPERATOR2
     * @return String containing the outputXml
     * @throws WFException 
     */
    public static String generateXmlList(String strParentTag, String strTagVal, String strActualVal, ResourceBundle genRSB) throws WFException {
        StringBuffer returnXml = new StringBuffer();
        String[] strTagList;
        StringTokenizer tokens, actualToken;
        int nCount = 0;

        // ResourceBundle.getString throws MissingResourceException if either key is absent.
        String separator1 = genRSB.getString("SEPERATOR1");
        String separator2 = genRSB.getString("SEPERATOR2");

        // StringTokenizer treats every character of the separator as a delimiter and skips empty
        // tokens, so an empty field vanishes and later values shift onto earlier tag names.
        tokens = new StringTokenizer(strTagVal, separator1);
        strTagList = new String[tokens.countTokens()];
        nCount = 0;
        while (tokens.hasMoreTokens()) {
            strTagList[nCount++] = tokens.nextToken();
        }

        // Example: with SEPERATOR1 ";" and SEPERATOR2 ",", parent R, tags "A;B" and values "1,2;3"
        // give <R><A>1</A><B>2</B></R><R><A>3</A></R>.
        tokens = new StringTokenizer(strActualVal, separator1);
        while (tokens.hasMoreTokens()) {
            String tempVal = tokens.nextToken();
            actualToken = new StringTokenizer(tempVal, separator2);
            nCount = 0;
            returnXml.append("<").append(strParentTag).append(">");
            while (actualToken.hasMoreTokens()) {
                // A record with more values than tag names throws ArrayIndexOutOfBoundsException,
                // while fewer values just leave the trailing tags out.
                returnXml.append("<").append(strTagList[nCount]).append(">");
                returnXml.append(escapeXml(actualToken.nextToken()));
                returnXml.append("</").append(strTagList[nCount]).append(">");
                nCount++;
            }
            returnXml.append("</").append(strParentTag).append(">");
        }

        return returnXml.toString();
    }
}
