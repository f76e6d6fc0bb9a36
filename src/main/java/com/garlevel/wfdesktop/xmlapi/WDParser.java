package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.util.WDUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple string based XML parser for setting the input XML and getting the
 * value of an element, the first value of an element, the next value of an
 * element and so on.
 */

public class WDParser {
	/*
	 * object of input XML
	 */

	private String m_strParseString = null;

	/*
	 * index of Previous Search
	 */
	private int m_iIndexOfPrevSearch = 0;

	/**
	 * Default Constructor.
	 */

	public WDParser() {
		m_strParseString = "";
		m_iIndexOfPrevSearch = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param strXml
	 *            Set the input XML.
	 */

	public WDParser(String strXml) {
		m_strParseString = strXml;
		m_iIndexOfPrevSearch = 0;
	}

	/**
	 * 
	 * @param xmlString
	 *            Set the input XML and reset the search position.
	 */
	public void setM_strParseString(String xmlString) {
		m_strParseString = xmlString;
		m_iIndexOfPrevSearch = 0;
	}

	/**
	 * 
	 * @return
	 * 
	 * It will return an xml value with out validation.
	 */

	public String getM_strParseString() {
		return m_strParseString;
	}

	/**
	 * 
	 * @param sXML
	 *            Set the input XML.
	 */
	public void SetInputXML(String sXML) {
		setM_strParseString(sXML);
	}

	/**
	 * 
	 * @param sMode
	 *            "A" to read the AdminOption element instead of Option.
	 * @return Service/Action contained in the specified option element in the
	 *         input XML.
	 */

	public String getServiceName(String sMode) {
		String sBuf = "";
		String sToken = "<Option>";
		String eToken = "</Option>";

		int iIndex;
		int eIndex;

		// sMode must not be null, because trim is called on it. Any value other than "A" after
		// trimming selects the Option element.
		if ("A".equals(sMode.trim())) {
			sToken = "<AdminOption>";
			eToken = "</AdminOption>";
		}
		iIndex = m_strParseString.indexOf(sToken, 0);

		if (iIndex < 0)
			return ("");

		eIndex = m_strParseString.indexOf(eToken, iIndex);

		// eIndex can only equal iIndex or come after it, because the search starts at iIndex. This
		// guard therefore acts only as a backstop after the end-tag lookup.
		if (eIndex <= iIndex) {
			return ("");
		}

		sBuf = m_strParseString
				.substring(iIndex + sToken.length(), eIndex);

		return sBuf.trim();
	}

	/**
	 * 
	 * @return true if Input XML is validated.
	 */

	public boolean validateXML() {
		try {
			// The check is a plain substring search for this exact declaration. Single quotes, an
			// encoding attribute or extra spaces make it return false, and a null input string is
			// caught and also gives false.
			if (m_strParseString.indexOf("<?xml version=\"1.0\"?>") < 0) {
				return false;
			}

			return true;
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 
	 * @return true if Input XML is validated.
	 */

	public boolean ValidateXML() {
		return validateXML();
	}

	/**
	 * 
	 * @param tag
	 * @return the string representation of the value of an element present in
	 *         xml.
	 */

	public String getValueOf(String tag) {
		int rVal;
		String strReturn = "";

		rVal = m_strParseString.indexOf("<" + tag + ">", 0);
		if (rVal == -1)
			return "";

		// This overload matches case exactly and has no try/catch. If the start tag is present but
		// its end tag is missing, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException to the caller.
		strReturn = m_strParseString.substring(rVal + tag.length() + 2,
				m_strParseString.indexOf("</" + tag + ">", rVal));

		if (strReturn.length() > 0) {
			strReturn = strReturn.trim();
		}
		return strReturn;

	}

	/**
	 * 
	 * @param Tag
	 * @return the string representation of the value of an element present in
	 *         xml.
	 */

	public String GetValueOf(String Tag) {

		return getValueOf(Tag);
	}

	/**
	 * 
	 * @param tag
	 * @param iStart
	 * @param iEnd
	 * @return the value of the element (tag matched case-insensitively) found
	 *         from iStart on; if iEnd is positive the element must start no
	 *         later than iEnd.
	 */
	public String getValueOf(String tag, int iStart, int iEnd) {
		int rVal;
		String strReturn = "";

		try {
			// A zero or negative iEnd means no upper bound. A positive iEnd that is smaller than
			// iStart gives an empty range, so nothing can be found.
			if (iEnd > 0 && iEnd < iStart)
				return "";

			// Matching is case-insensitive, but the offset is taken from the uppercased copy and
			// used on the original string, so both strings must have equal lengths; a character
			// whose uppercase form has a different length would shift the offsets.
			rVal = m_strParseString.toUpperCase().indexOf(
					"<" + tag.toUpperCase() + ">", iStart);

			if (rVal == -1) {
				return "";
			}
			// Only the start of the element is checked against iEnd. The value itself may run past
			// iEnd.
			if (iEnd > 0 && rVal > iEnd) {
				return "";
			}

			// The value starts right after "<" + tag + ">", which is tag.length() + 2 characters.
			// For tag "Id" at index 10, the value starts at 14. A missing end tag makes indexOf
			// return -1, substring throws, and the catch returns "".
			strReturn = m_strParseString.substring(rVal + tag.length() + 2,
					m_strParseString.toUpperCase().indexOf(
							"</" + tag.toUpperCase() + ">", rVal));

			if (strReturn.length() > 0) {
				strReturn = strReturn.trim();
			}
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			return "";
		}
		return strReturn;

	}

	/**
	 * 
	 * @param tag
	 * @param iStart
	 * @param iEnd
	 * @return the value of the element found from iStart on; if iEnd is
	 *         positive the element must start no later than iEnd.
	 */
	public String GetValueOf(String tag, int iStart, int iEnd) {

		return getValueOf(tag, iStart, iEnd);
	}

	/**
	 * 
	 * @param strTag
	 * @param iStart
	 * @return Return the string representation of first value of an element
	 *         present in xml.
	 */

	public String getFirstValueOf(String strTag, int iStart) {
		try {

			String strStartTag = "<" + strTag + ">";
			String strEndTag = "</" + strTag + ">";
			int iStartOffset = iStart;
			int iStartIndex;
			int iEndIndex;
			String strReturnVal = "";

			iStartIndex = m_strParseString.indexOf(strStartTag, iStartOffset);

			if (iStartIndex < 0)
				return "";

			iEndIndex = m_strParseString.indexOf(strEndTag, iStartIndex);

			if (iEndIndex <= iStartIndex) {
				return "";
			}

			// This records the position just past the matched start tag, so a later getNextValueOf
			// continues from there and finds the following occurrence.
			m_iIndexOfPrevSearch = iStartIndex + strStartTag.length();
			strReturnVal = m_strParseString.substring(iStartIndex
					+ strStartTag.length(),
					m_strParseString.indexOf(strEndTag, iStartIndex));
			if (strReturnVal.length() > 0) {
				strReturnVal = strReturnVal.trim();
			}

			return strReturnVal;
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			return "";
		}
	}

	/**
	 * 
	 * @param strTag
	 * @param iStart
	 * @return First value of an element present in xml.
	 */
	public String GetFirstValueOf(String strTag, int iStart) {

		return getFirstValueOf(strTag, iStart);
	}

	/**
	 * 
	 * @param strTag
	 * @return next string value of an element, after the previous search
	 */
	public String getNextValueOf(String strTag) {
		try {

			String strStartTag = "<" + strTag + ">";
			String strEndTag = "</" + strTag + ">";
			// The search resumes where the last successful getFirstValueOf or getNextValueOf
			// stopped. When nothing is found, the position is left unchanged, so repeated calls
			// keep returning "" until setM_strParseString resets it to 0.
			int iStartOffset = m_iIndexOfPrevSearch;
			int iStartIndex;
			int iEndIndex;
			String strReturnVal = "";

			iStartIndex = m_strParseString.indexOf(strStartTag, iStartOffset);

			if (iStartIndex < 0)
				return "";

			iEndIndex = m_strParseString.indexOf(strEndTag, iStartIndex);

			if (iEndIndex <= iStartIndex) {
				return "";
			}

			// Advancing past only the start tag, not the end tag, means a nested element with the
			// same name is returned next instead of being skipped.
			m_iIndexOfPrevSearch = iStartIndex + strStartTag.length();
			strReturnVal = m_strParseString.substring(iStartIndex
					+ strStartTag.length(),
					m_strParseString.indexOf(strEndTag, iStartIndex));
			if (strReturnVal.length() > 0) {
				strReturnVal = strReturnVal.trim();
			}

			return strReturnVal;
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			return "";
		}
	}

	/**
	 * 
	 * @param strTag
	 * @return next string value of an element, after the previous search
	 */
	public String GetNextValueOf(String strTag) {

		return getNextValueOf(strTag);
	}

	/**
	 * 
	 * @param strTag
	 * @param iStart
	 * @param iEnd
	 * @return number of occurrences of the element from iStart on; if iEnd is
	 *         positive only those starting no later than iEnd are counted.
	 */

	public int getNoOfFields(String strTag, int iStart, int iEnd) {
		int iStartIndex = iStart;
		int iEndIndex = 0;
		int iTagCount = 0;

		String strStartTag = "<" + strTag + ">";
		String strEndTag = "</" + strTag + ">";
		try {
			while (true) {
				iStartIndex = m_strParseString.indexOf(strStartTag,
						iStartIndex);

				if (iStartIndex >= 0) {
					if (iEnd > 0) {
						// Returns as soon as an occurrence begins after iEnd, so iEnd bounds where
						// a tag may start, not where it ends. A zero or negative iEnd counts every
						// occurrence to the end of the string.
						if (iStartIndex > iEnd)
							return iTagCount;
						else {
							iTagCount++;
							// Stepping past the matched start tag keeps indexOf from finding the
							// same occurrence again. Without this step the loop would never end.
							iStartIndex += strStartTag.length();
						}
					} else {
						iTagCount++;
						iStartIndex += strStartTag.length();
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			return 0;
		}

		return iTagCount;
	}

	/**
	 * 
	 * @param strTag
	 * @param iStart
	 * @param iEnd
	 * @return the value of getNoOfFields() method.
	 */

	public int GetNoOfFields(String strTag, int iStart, int iEnd) {

		return getNoOfFields(strTag, iStart, iEnd);
	}

	/**
	 * 
	 * @param sTag
	 * @param sDefaultValue
	 * @param bFlag
	 *            If this is set then sDefaultValue will be returned when the
	 *            element is empty or missing.
	 * @return value of specified element in xml
	 */

	public String getStringValueOf(String sTag, String sDefaultValue,
			boolean bFlag) {
		String sData = "";
		try {
			// Passing the full length as iEnd makes the search cover the whole string, and it also
			// selects the case-insensitive, exception-catching overload of getValueOf. The typed
			// getters below do the same.
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return sDefaultValue;
				else
					return "";
			} else
				return sData;
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return sDefaultValue;
			else
				return "";
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param sDefaultValue
	 * @param bFlag
	 * @return value of specified element in xml
	 */

	public String GetStringValueOf(String sTag, String sDefaultValue,
			boolean bFlag) {

		return getStringValueOf(sTag, sDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param lDefaultValue
	 * @param bFlag
	 *            If this is set then lDefaultValue will be returned when the
	 *            element is empty, missing or not a number.
	 * @return the value of specified element in xml
	 */

	public long getLongValueOf(String sTag, long lDefaultValue, boolean bFlag) {
		String sData = "";
		try {
			// An empty or missing value gives lDefaultValue when bFlag is set and 0 otherwise.
			// Text that is not a number, or that is outside the long range, throws and follows the
			// same rule in the catch.
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return lDefaultValue;
				else
					return 0;
			} else
				return Long.parseLong(sData);
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return lDefaultValue;
			else
				return 0;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param lDefaultValue
	 * @param bFlag
	 * @return value of specified element in xml
	 */
	public long GetLongValueOf(String sTag, long lDefaultValue, boolean bFlag) {

		return getLongValueOf(sTag, lDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param bDefaultValue
	 * @param bFlag
	 *            If bFlag is set then bDefaultValue will be returned when the
	 *            value cannot be read.
	 * @return true for Y/YES/TRUE/T or a positive number, false for
	 *         N/NO/FALSE/F or a number not above zero.
	 */

	public boolean getBoolValueOf(String sTag, boolean bDefaultValue,
			boolean bFlag) {
		String sData = "";
		try {
			sData = getValueOf(sTag, 0, m_strParseString.length());

			if (sData.equals("")) {
				if (bFlag)
					return bDefaultValue;
				else
					return false;
			} else {
				// Named words are checked before numbers. Any other text is read as a long, where
				// "2" gives true and "0" or "-1" gives false.
				if (sData.equalsIgnoreCase("Y") || sData.equalsIgnoreCase("YES")
						|| sData.equalsIgnoreCase("TRUE")	|| sData.equalsIgnoreCase("T"))
					return true;
				else if (sData.equalsIgnoreCase("N") || sData.equalsIgnoreCase("NO")
						|| sData.equalsIgnoreCase("FALSE") || sData.equalsIgnoreCase("F"))
					return false;
				else {
					try {
						if (Long.parseLong(sData) > 0)
							return true;
						else
							return false;
					} catch (Exception e) {
						// Text that is neither a known word nor a number falls back to the default
						// only when bFlag is set; otherwise the result is false.
						if (bFlag)
							return bDefaultValue;
						else
							return false;
					}
				}
			}
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return bDefaultValue;
			else
				return false;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param bDefaultValue
	 * @param bFlag
	 *            If bFlag is set then bDefaultValue will be returned when the
	 *            value cannot be read.
	 * @return the value of getBoolValueOf() method.
	 */

	public boolean GetBoolValueOf(String sTag, boolean bDefaultValue,
			boolean bFlag) {

		return getBoolValueOf(sTag, bDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param iDefaultValue
	 * @param bFlag
	 *            If this is set then iDefaultValue will be returned when the
	 *            element is empty, missing or not a number.
	 * @return int value of xml nodes.
	 */

	public int getIntValueOf(String sTag, int iDefaultValue, boolean bFlag) {
		String sData = "";
		try {
			// Values outside the int range, such as "3000000000", throw NumberFormatException and
			// resolve to iDefaultValue or 0 depending on bFlag.
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return iDefaultValue;
				else
					return 0;
			} else
				return Integer.parseInt(sData);
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return iDefaultValue;
			else
				return 0;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param iDefaultValue
	 * @param bFlag
	 * @return the value of getIntValueOf() method.
	 */

	public int GetIntValueOf(String sTag, int iDefaultValue, boolean bFlag) {

		return getIntValueOf(sTag, iDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param dDefaultValue
	 * @param bFlag
	 *            If this is set then dDefaultValue will be returned when the
	 *            element is empty, missing or not a number.
	 * @return the value of specified element in xml.
	 */

	public double getDoubleValueOf(String sTag, double dDefaultValue,
			boolean bFlag) {
		String sData = "";
		try {
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return dDefaultValue;
				else
					return 0.0;
			} else
				return Double.parseDouble(sData);
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return dDefaultValue;
			else
				return 0.0;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param dDefaultValue
	 * @param bFlag
	 * @return double value of xml nodes.
	 */

	public double GetDoubleValueOf(String sTag, double dDefaultValue,
			boolean bFlag) {

		return getDoubleValueOf(sTag, dDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param dtDefaultValue
	 * @param bFlag
	 *            If bFlag is set then dtDefaultValue will be returned when the
	 *            value cannot be read.
	 * @return the element parsed as "yyyy-MM-dd HH:mm:ss.S".
	 */

	public Date getDateValueOf(String sTag, Date dtDefaultValue, boolean bFlag) {
		String sData = "";
		Date dDate = null;

		try {
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return dtDefaultValue;
				else
					return null;
			} else {
				// The pattern requires the date, the time and at least one fraction digit, so
				// "2020-01-31 10:15:00" without ".S" fails to parse and falls to the catch.
				// Locale.US keeps parsing independent of the platform locale.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.S", Locale.US);
				dDate = sdf.parse(sData);
				return dDate;
			}
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return dtDefaultValue;
			else
				return null;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param dtDefaultValue
	 * @param bFlag
	 * @return Value of the specified element in the xml.
	 */

	public Date GetDateValueOf(String sTag, Date dtDefaultValue, boolean bFlag) {

		return getDateValueOf(sTag, dtDefaultValue, bFlag);
	}

	/**
	 * 
	 * @param sTag
	 * @param dtDefaultValue
	 * @param bDefaultFlag
	 *            If bDefaultFlag is set then dtDefaultValue will be returned
	 *            when the element is empty or missing.
	 * @param bShowTime
	 * @return date in form of String as specified in xml.
	 */

	public String GetDateValueOf(String sTag, String dtDefaultValue,
			boolean bDefaultFlag, boolean bShowTime) {
		String sData = "";
		Date dDate = null;

		try {
			// The text is returned exactly as stored, without any date parsing. bShowTime does not
			// change the result.
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bDefaultFlag)
					return dtDefaultValue;
				else
					return "";
			} else {
				StringBuffer sBuf = new StringBuffer("");
				return sData;
			}
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bDefaultFlag)
				return dtDefaultValue;
			else
				return "";
		}
	}
	
	public String GetDateValueOf(String sTag, String dtDefaultValue,
			boolean bDefaultFlag) {

		return GetDateValueOf(sTag, dtDefaultValue, bDefaultFlag, true);
	}

	public String getDateValueOf(String sTag, String dtDefaultValue,
			boolean bDefaultFlag) {
		return GetDateValueOf(sTag, dtDefaultValue, bDefaultFlag);
	}

	public String getDateValueOf(String sTag, String dtDefaultValue,
			boolean bDefaultFlag, boolean bShowTime) {
		return GetDateValueOf(sTag, dtDefaultValue, bDefaultFlag, bShowTime);
	}

	@Override
	public String toString() {

		return m_strParseString;
	}

	/**
	 * 
	 * @param sTag
	 * @param sDefaultValue
	 * @param bFlag
	 * @return the value of specified element in xml.
	 */

	public String getStringValueWithTag(String sTag, String sDefaultValue,
			boolean bFlag) {
		String sData = "";
		String strStartTag = "<" + sTag + ">";
		String strEndTag = "</" + sTag + ">";
		try {
			// The element is always returned wrapped in sTag's start and end tags, even when the
			// value is empty or missing, in which case the default or "" is placed between them.
			sData = getValueOf(sTag, 0, m_strParseString.length());
			if (sData.equals("")) {
				if (bFlag)
					return strStartTag + sDefaultValue + strEndTag;
				else
					return strStartTag + "" + strEndTag;
			} else
				return strStartTag + sData + strEndTag;
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
			if (bFlag)
				return strStartTag + sDefaultValue + strEndTag;
			else
				return strStartTag + "" + strEndTag;
		}
	}

	/**
	 * 
	 * @param sTag
	 * @param sDefaultValue
	 * @param bFlag
	 * @return the String value of specified element in xml.
	 */
	public String GetStringValueWithTag(String sTag, String sDefaultValue,
			boolean bFlag) {

		return getStringValueWithTag(sTag, sDefaultValue, bFlag);
	}
}
