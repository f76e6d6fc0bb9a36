package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.exception.WFException;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The Class WFInputXml.
 * for Writing input xml data 
 */
public class WFInputXml {

	/** The input xml. */
	StringBuffer inputXml = new StringBuffer();

	/**
	 * Append start call name.
	 * 
	 * @param callName
	 *            the call name
	 * @param strOption
	 *            the str option
	 */
	public void appendStartCallName(String callName, String strOption) {
		// Writes the declaration, the root element and Option. For example, ("WMConnect", "Input")
		// gives <?xml version="1.0"?><WMConnect_Input><Option>WMConnect</Option>. Call this first
		// and close with appendEndCallName using the same arguments.
		inputXml.append("<?xml version=\"1.0\"?>" + "<" + callName + "_"+strOption+">"+
				"<"+"Option"+">"+callName+"</"+"Option"+">");
	}

	/**
	 * Append end call name.
	 * 
	 * @param callName
	 *            the call name
	 * @param strOption
	 *            the str option
	 */
	public void appendEndCallName(String callName, String strOption) {
		inputXml.append("</" + callName +"_"+ strOption + ">");
	}

	/**
	 * Append tag and value.
	 * 
	 * @param tagName
	 *            the tag name
	 * @param tagValue
	 *            the tag value
	 */
	public void appendTagAndValue(String tagName, String tagValue) {
		// A null value drops the whole element, while an empty string gives <Tag></Tag>. Neither
		// the name nor the value is escaped.
		if (tagValue!=null)
		inputXml.append("<" + tagName + ">" + tagValue + "</" + tagName + ">");

	}

	/**
	 * Append tag and value.
	 * 
	 * @param partialXml
	 *            the partial xml
	 */
	public void appendTagAndValue(String partialXml) {
		if (partialXml!=null)
		inputXml.append(partialXml);
	}

	/**
	 * Append tag start.
	 * 
	 * @param strTagName
	 *            the str tag name
	 */
	public void appendTagStart(String strTagName) {
		inputXml.append("<" + strTagName + ">");

	}

	/**
	 * Append tag end.
	 * 
	 * @param strTagName
	 *            the str tag name
	 */
	public void appendTagEnd(String strTagName) {
		inputXml.append("</" + strTagName + ">");

	}

	/**
	 * To set xml.
	 * 
	 * @param strXml
	 *            the str xml
	 */
	public void setXml(String strXml) {
		// Discards everything built so far.
		inputXml = new StringBuffer(strXml);
	}

	/**
	 * To string.
	 * 
	 * @return the string.
	 */
	public String toString() {

		return inputXml.toString();
	}
	
	/**
	 * Generate xml list.
	 * 
	 * @param strParentTag
	 *            the str parent tag
	 * @param strTagVal
	 *            the str tag val
	 * @param strActualVal
	 *            the str actual val
	 * @param genRSB
	 *            the gen rsb
	 * @return the string
	 * @throws WFException
	 *             the wF exception
	 */
	 public static String generateXmlList(String strParentTag, String strTagVal, String strActualVal, ResourceBundle genRSB) throws WFException
	  {
	    // Fields map to tags by position. If SEPERATOR1 is "|" and SEPERATOR2 is "~", tags "A|B"
	    // with values "1~2|3~4" and parent R give <R><A>1</A><B>2</B></R><R><A>3</A><B>4</B></R>.
	    // StringTokenizer skips empty tokens, so an empty field shifts later values onto earlier
	    // tags. A row must not have more fields than there are tags.
	    String returnXml = "";
	    int nCount = 0;
	    
	    String separator1 = genRSB.getString("SEPERATOR1");
	    String separator2 =genRSB.getString("SEPERATOR2");
	    StringTokenizer tokens=new StringTokenizer(strTagVal,separator1);
	    String[] strTagList=new String[tokens.countTokens()];
	    nCount = 0;
	    while (tokens.hasMoreTokens()) {
	    strTagList[nCount++]=tokens.nextToken();
	    }
	   tokens=new StringTokenizer(strActualVal,separator1);
	    while (tokens.hasMoreTokens())
	    {
	      String tempVal = tokens.nextToken();
	      StringTokenizer actualToken = new StringTokenizer(tempVal, separator2);
	      nCount = 0;
	      returnXml = returnXml + "<" + strParentTag + ">";
	      while (actualToken.hasMoreTokens())
	      {
	        returnXml = returnXml + "<" + strTagList[nCount] + ">" + actualToken.nextToken() + "</" + strTagList[nCount] + ">";
	        nCount++;
	      }
	      returnXml = returnXml + "</" + strParentTag + ">";
	    }
	    return returnXml;
	  }

}
