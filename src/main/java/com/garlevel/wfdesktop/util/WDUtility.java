/*
 * Static helpers for the web desktop. They cover text escaping and URL encoding, document icons,
 * and conversion between database dates (yyyy-MM-dd HH:mm:ss) and the user's configured date
 * format. They also handle period and duration arithmetic, number formatting, zipped and
 * compressed payloads, log4j logging, resource-bundle lookups and servlet request and response
 * tasks. Many date helpers are layered: dateLocaltoDb feeds getDate, getShortdateDB and
 * validateDate, and dateDBtoLocal feeds shortdateDBtoLocal and getCurrentDateTimeClient. Members
 * that need the locale, the session or the response look up FacesContext.getCurrentInstance on
 * every call, so outside a JSF request most of them fall back to defaults. The shared state is
 * strApplicationPath, strOAApplicationPath (computed once when the class loads) and one
 * SimpleDateFormat that is used only inside a synchronized block.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Element;

import org.apache.commons.validator.routines.EmailValidator;
import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.json.simple.JSONObject;

import reduce32.Reduce32;

/**
 * Every member is static, so the class is used without instances, and its static fields are shared
 * by all requests in the web application.
 */
public class WDUtility
{
	/**
	 * Holds "" until setContextPath is called; one value shared by every thread and user.
	 */
	public static String strApplicationPath = "";

	/**
	 * The folder of the suite's common settings (its ofcommon folder holds cablist.ini): the
	 * settings location that WCL_Config_Location names, "" when unset.
	 */
	public static String strOAApplicationPath = OFConfigurationLocator.getReference().getPath("WCL_Config_Location") == null
			? "" : OFConfigurationLocator.getReference().getPath("WCL_Config_Location");

	/**
	 * Overwrites the shared static, so the last caller's value is the one every later
	 * getContextPath call sees.
	 */
	public static void setContextPath(String sContextPath)
	{
		 strApplicationPath = sContextPath;  
	}

	public static String getContextPath()
	{
		return strApplicationPath;  
	}
	
	/**
	 * nextLong covers the whole signed 64-bit range, so the text may start with '-'; earlier
	 * results are not checked, so uniqueness rests only on the randomness.
	 */
	public static String MakeUniqueNumber()
	{
		Random rnd = new SecureRandom();
		long randomNumber = rnd.nextLong();
		return Long.toString(randomNumber);
	}

	
	/**
	 * If reading the Encoding setting fails, the method returns "" without encoding anything;
	 * otherwise it hands the work to encode(strEncoding, str), which encodes character by
	 * character.
	 */
	public static String encode(String str)
	{
		String strEncoding = "";
		try
		{
			strEncoding = WFConfiguration.getConfValue("Encoding", "UTF-8");
		}
		catch(WFException wf)
		{
			return "";
		}
		return encode(strEncoding, str);
	}
	
	/**
	 * Replaces every literal occurrence of toFind, working left to right, so characters such as
	 * "*" or "." need no regex escaping, which getFilterString relies on; a null src throws
	 * NullPointerException.
	 */
	public static String Replace(String src, String toFind, String toReplace)
	{
		int i, position = 0;
		do
		{
			i = src.indexOf(toFind, position);
			String sPreTemp = null;
			String sLastTemp = null;
			if(i != -1)
			{
				sPreTemp = src.substring(0, i);
				sLastTemp = src.substring(i + toFind.length());
				src = sPreTemp + toReplace + sLastTemp;
				// The search resumes after the inserted text, so a replacement that itself
				// contains toFind is not matched again. For example, replacing "'" with "&lsquo;"
				// in "a'b" gives "a&lsquo;b" and then stops.
				position = i + toReplace.length();				
			}
		}while(i != -1);
		return src;
	}

	/**
	 * Keeps the text before the first '/', for example "HTTP/1.1" gives "HTTP"; the case is kept,
	 * unlike the two-argument form, which lower-cases it.
	 */
	public static String getProtocol(String strProtocol) throws WFException
	{		
		String Protocol = strProtocol;
		int pos = Protocol.indexOf("/");
		if (pos != -1)
			Protocol = Protocol.substring(0,pos);
		return Protocol;
	}

	/**
	 * Chooses an icon under /webtop/images/ from the extension-like name, ignoring case, and adds
	 * the "_checked" variant when the status is "Y". For example, ("PDF", "y") gives
	 * "/webtop/images/pdf_checked.gif", and an unknown name gives default.gif.
	 */
	public static String getIconPath(String strCreatedByAppName, String strCheckedOutStatus)
	{
		// if values are null alter them to default values
		if(strCreatedByAppName == null)
			strCreatedByAppName = "default";
		// A null name is treated as "default" and a null status as "N", so the equalsIgnoreCase
		// calls below never see null.
		if(strCheckedOutStatus == null)
		{
			strCheckedOutStatus = "N";
		}
		
		strCreatedByAppName.trim();
		strCheckedOutStatus.trim();
		
		String strIconPath = "/webtop/images/";
		try
		{
			if (strCreatedByAppName.equalsIgnoreCase("ppt") || 
				strCreatedByAppName.equalsIgnoreCase("pps"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath +="ppt_checked.gif";
				else
					strIconPath +="ppt.gif";
						
			}
			else if (strCreatedByAppName.equalsIgnoreCase("doc") || 
					strCreatedByAppName.equalsIgnoreCase("dot") ||
					strCreatedByAppName.equalsIgnoreCase("rtf")
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "doc_checked.gif";
				else
					strIconPath += "doc.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("mpg")||
					strCreatedByAppName.equalsIgnoreCase("mpeg")||
					strCreatedByAppName.equalsIgnoreCase("avi")
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "movie_checked.gif";
				else
					strIconPath += "movie.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("wav") ||
					strCreatedByAppName.equalsIgnoreCase("mp4") ||
					strCreatedByAppName.equalsIgnoreCase("mp3") ||
					strCreatedByAppName.equalsIgnoreCase("midi") ||
					strCreatedByAppName.equalsIgnoreCase("rm") ||
					strCreatedByAppName.equalsIgnoreCase("mid") ||
					strCreatedByAppName.equalsIgnoreCase("mp2") ||
					strCreatedByAppName.equalsIgnoreCase("mp1") ||
					strCreatedByAppName.equalsIgnoreCase("wma") 
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "sound_checked.gif";
				else
					strIconPath += "sound.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("xls"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "xls_checked.gif";
				else
					strIconPath += "xls.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("txt"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "txt_checked.gif";
				else
					strIconPath += "txt.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("zip") ||
					strCreatedByAppName.equalsIgnoreCase("cab") ||
					strCreatedByAppName.equalsIgnoreCase("jar") ||
					strCreatedByAppName.equalsIgnoreCase("tar")
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "zip_checked.gif";
				else
					strIconPath += "zip.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("htm") || 
					strCreatedByAppName.equalsIgnoreCase("html")
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "htm_checked.gif";
				else
					strIconPath += "htm.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("xml"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "xml_checked.gif";
				else
					strIconPath += "xml.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("bmp"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "bmp_checked.gif";
				else
					strIconPath += "bmp.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("gif"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "gif_checked.gif";
				else
					strIconPath += "gif.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("jpg") ||
					strCreatedByAppName.equalsIgnoreCase("jpeg") ||
					strCreatedByAppName.equalsIgnoreCase("jpe") 
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "jpg_checked.gif";
				else
					strIconPath += "jpg.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("tif") ||
					strCreatedByAppName.equalsIgnoreCase("tiff")
					)
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "tif_checked.gif";
				else
					strIconPath += "tif.gif";
			}
			else if (strCreatedByAppName.equalsIgnoreCase("pdf"))
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "pdf_checked.gif";
				else
					strIconPath += "pdf.gif";
			}
			else if(
				strCreatedByAppName.equalsIgnoreCase("nmsg") || 
				strCreatedByAppName.equalsIgnoreCase("nmf") 
				)
			{
				// Mail items (nmsg, nmf) get the single email icon; the checked-out status is not
				// consulted for them.
				strIconPath += "email.gif";
			}
			else
			{
				if(strCheckedOutStatus.equalsIgnoreCase("Y"))
					strIconPath += "default_checked.gif";
				else
					strIconPath += "default.gif";
			}
		}
		catch(Exception ex)
		{
			strIconPath += "defalut.gif";
		}
		return strIconPath;
	}

	public static String getIconTitle(String strCheckedOutStatus,String strCheckoutBy,String  strDocumentName)
	{
		// Any case of "Y" counts as checked out; the checker's name is appended as given, so a
		// null name shows as "null".
		if(strCheckedOutStatus == null)
			strCheckedOutStatus = "N";
		if(strCheckedOutStatus.equalsIgnoreCase("Y"))
		{
			return "Checked Out By: "+strCheckoutBy;
		}
		else
			return strDocumentName;

	}

	public static String getSizeInKB(String docSize)
	{		
		String strDocSize =docSize;
		// The size is a byte count in text form; non-numeric text throws NumberFormatException
		// from the Long constructor.
		long lSize = (new Long(strDocSize)).longValue();
		if(lSize == 0)
			strDocSize = "0KB";
		else
		{
			long lTempSize = lSize/1024;
			long lRemSize = lSize%1024;
			// Rounds any remainder up to a whole KB: 1 and 1024 bytes both give "1 KB", 1025 gives
			// "2 KB", and 0 gives "0KB" with no space.
			if(lRemSize > 0)
				lTempSize = lTempSize+1;
			strDocSize = String.valueOf(lTempSize) +" KB";
		}
		return strDocSize;
	}

	public static String dateFormat(String formatDate)
	{		
		int begIndex= formatDate.indexOf("-");
		// Converts only when the first '-' is at index 4, as in yyyy-MM-dd; for example
		// "2003-09-01 10:10:10.000" becomes "01-09-2003". The time is dropped, and any other shape
		// is returned unchanged.
		if(begIndex == 4)	
		{			
			// The year passes through Integer, so a year written as "0999" comes back as "999".
			int year = new Integer(formatDate.substring(0,begIndex));
			begIndex = begIndex+1;				//to ignore -
			int endIndex = formatDate.indexOf("-",begIndex);
			String month = formatDate.substring(begIndex,endIndex);
			begIndex = endIndex+1;
			endIndex = formatDate.indexOf(" ",begIndex);
			String date = "";
			
			if(endIndex!=-1)
				date = formatDate.substring(begIndex,endIndex);
			else
				date = formatDate.substring(begIndex);
			
			String temp = date+"-"+month+"-"+year;			
			return temp;
		}
		else
			return formatDate;
	}

	// Returns the difference between two calendars as days:hours:minutes
	public static String getDateDiff(GregorianCalendar gc1,GregorianCalendar gc2)
	{
		// The difference is taken as an absolute value, so the order of the arguments does not
		// matter. For example, 1 day, 2 hours, 3 minutes and 30 seconds gives "1:2:3": seconds are
		// discarded and no field is zero-padded.
		long time1 = gc1.getTime().getTime();
		long time2 = gc2.getTime().getTime();
		String dateString="";
		long timeDiff;
		if(time1 > time2)
			timeDiff =  (time1 - time2);
		
		else
			timeDiff =  (time2 - time1);
				
		try
		{
			long temp;
			// 86,400,000 ms per day still fits in an int, so these int constant products do not
			// overflow.
			if(timeDiff >= (1000*60*60*24))
				temp = timeDiff/(1000*60*60*24);
			else
				temp=0;
			timeDiff = timeDiff % (1000*60*60*24);
			dateString=dateString+temp;
			if(timeDiff >= (1000*60*60))
				temp = timeDiff/(1000*60*60);
			else
				temp=0;
			timeDiff = timeDiff % (1000*60*60);
			dateString=dateString+":"+temp;
			if(timeDiff >= (1000*60))
				temp = timeDiff/(1000*60);
			else
				temp=0;
			timeDiff = timeDiff % (1000*60);
			dateString=dateString+":"+temp;
			}
		catch(Exception ex)
		{
			//nothing to do
		}

		return dateString;

	}

	public static int getDateDiff(GregorianCalendar gc1,GregorianCalendar gc2,String strDateConstant)
	{		
		GregorianCalendar gc = new GregorianCalendar();
		// Swaps the local references so that gc1 is the earlier date; the caller's objects are not
		// exchanged, only the names used below.
		if(gc1.after(gc2))
		{
			gc = gc1;
			gc1 = gc2;
			gc2 = gc;
		}
		int nYear1 = gc1.get(Calendar.YEAR);
		int nYear2 = gc2.get(Calendar.YEAR);
		int nDateDiff = 0;
		int nDayOfYear1 ,nDayOfYear2,nMonthOfYear1,nMonthOfYear2,nWeekOfYear1,nWeekOfYear2;
		// Only the first character of strDateConstant is read: 'D', 'M', 'Q' or 'W'. Any other
		// letter leaves the result 0, and an empty string throws StringIndexOutOfBoundsException.
		switch (strDateConstant.charAt(0))
		{
			case 'D':
				nDayOfYear1 = gc1.get(Calendar.DAY_OF_YEAR);
				nDayOfYear2 = gc2.get(Calendar.DAY_OF_YEAR);
				if (nYear1== nYear2)
				{
					// The count includes both ends, so the same day gives 1.
					nDateDiff = nDayOfYear2 - nDayOfYear1+1;
					break;
				}
				int nMaxNoOfDays = gc1.getActualMaximum(Calendar.DAY_OF_YEAR);
				// Across years, the count is the days left in the first year (including its own
				// day), plus whole years in between, plus the day of year in the last year. For
				// example, day 364 of a 365-day year up to day 2 of the next year gives 2 + 0 + 2
				// = 4.
				nDateDiff = nMaxNoOfDays - nDayOfYear1 + 1;
				int nTempYear;
				for (nTempYear= nYear1+1 ; nTempYear< nYear2; nTempYear++)
				{
					if(gc1.isLeapYear(nTempYear))
						nDateDiff = nDateDiff + 366;
					else
						nDateDiff = nDateDiff + 365;
				}
				nDateDiff = nDateDiff + nDayOfYear2;
				break;

			case 'M':
				nMonthOfYear1 = gc1.get(Calendar.MONTH);
				nMonthOfYear2 = gc2.get(Calendar.MONTH);
				if (nYear1== nYear2)
				{
					nDateDiff = nMonthOfYear2 - nMonthOfYear1+1;
					break;
				}
				// Months are zero-based and counted inclusively. For example, month 10 of one year
				// to month 1 of the next gives (12 - 10) + 0 + (1 + 1) = 4.
				nDateDiff = 12-nMonthOfYear1;
				int nWholeYears = nYear2-nYear1-1;
				nDateDiff = nDateDiff+(12*nWholeYears);
				nDateDiff = nDateDiff + nMonthOfYear2 +1 ;
				break;

			case 'Q':
				int nQuaterOfYear1 = getQuater(gc1);
				int nQuaterOfYear2 = getQuater(gc2);
				if (nYear1== nYear2)
				{
					nDateDiff = nQuaterOfYear2 - nQuaterOfYear1+1;
					break;
				}
				// Quarters run 1-4 and are counted inclusively: quarter 4 to quarter 1 of the next
				// year gives (5 - 4) + 0 + 1 = 2.
				nDateDiff = 5-nQuaterOfYear1;
				nWholeYears = nYear2-nYear1-1;
				nDateDiff = nDateDiff+(4*nWholeYears);
				nDateDiff = nDateDiff + nQuaterOfYear2;
				break;

			case 'W':
				nWeekOfYear1 = gc1.get(Calendar.WEEK_OF_YEAR);
				nWeekOfYear2 = gc2.get(Calendar.WEEK_OF_YEAR);
				if (nWeekOfYear1 == nWeekOfYear2 && nYear1== nYear2)
				{
					nDayOfYear1 = gc1.get(Calendar.DAY_OF_YEAR);
					nDayOfYear2 = gc2.get(Calendar.DAY_OF_YEAR);
					nDateDiff = nDayOfYear2 - nDayOfYear1+1;
					break;
				}
				// tempgc1 and tempgc2 refer to the same objects as gc1 and gc2, so the add calls
				// below also move the calendars the caller passed in.
				GregorianCalendar tempgc1 = gc1;
				GregorianCalendar tempgc2 = gc2;
				
				int nDayOfWeek1 = gc1.get(Calendar.DAY_OF_WEEK);
				int nDayOfWeek2 = gc2.get(Calendar.DAY_OF_WEEK);
				
				// With DAY_OF_WEEK running from Sunday = 1 to Saturday = 7, the first date moves
				// on to the next Sunday and the second moves back to the previous Saturday, which
				// leaves only whole weeks between them.
				tempgc1.add(Calendar.DATE,(8-nDayOfWeek1));
				tempgc2.add(Calendar.DATE,-nDayOfWeek2);
				
				int nNoOfDays = getDateDiff(tempgc1,tempgc2,"D");
				// The whole weeks counted in days, divided by 7, plus 2 for the partial first and
				// last weeks. For example, a Wednesday to the Tuesday 13 days later gives the
				// Sunday and Saturday 7 days apart inclusive, so 7/7 + 2 = 3. For adjacent weeks
				// the recursive call swaps the dates and counts 2 days, giving 0 + 2 = 2.
				nDateDiff = (nNoOfDays/7)+2; 
				break;
		}
		return nDateDiff;
	}
	

	public static int getQuater(GregorianCalendar gc)
	{
		int nQuater =0;
		 // MONTH is zero-based, so 1 is added before mapping months 1-3, 4-6, 7-9 and 10-12 to
		 // quarters 1-4; for example, May (4) becomes 5, which is quarter 2.
		 int nMonth = gc.get(Calendar.MONTH)+1;
		switch (nMonth)
		{
			case 1:
			case 2:
			case 3:
				nQuater = 1;
				break;
			case 4:
			case 5:
			case 6:
				nQuater = 2;
				break;
			case 7:
			case 8:
			case 9:
				nQuater = 3;
				break;
			case 10:
			case 11:
			case 12:
				nQuater = 4;
				break;
		}
		return nQuater;
	}
	
	//Following function reverseDate() change the date from yyyy-mm-dd to dd-mm-yyyy format
	public static String reverseDate(String tempDate)
	{
		try{
			// When there is no space, indexOf returns -1 and substring throws; the empty catch
			// then keeps the whole string.
			tempDate = tempDate.substring(0,tempDate.indexOf(" "));
		}catch(Exception e){
		}
			// The last dash-separated field is the one parsed and padded to two digits; the middle
			// and first fields are used as written. For example, "2000-1-5 10:00" gives
			// "05-1-2000".
			int nMonth = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf("-")+1,tempDate.length()));
			String strMonth = "";
			if(nMonth < 10)
				strMonth = "0"+nMonth;
			else
				strMonth = Integer.toString(nMonth);				
				
			return strMonth+"-"+tempDate.substring(tempDate.indexOf("-")+1,tempDate.lastIndexOf("-"))+
			"-"+tempDate.substring(0,tempDate.indexOf("-"));
	}
	// Converts a yyyy-MM-dd HH:mm:ss string into a GregorianCalendar
	public static GregorianCalendar getDateObject(String tempDate)
	{
		try{
			// Removes the fraction after '.'; when there is no '.', the exception is swallowed and
			// the string is used as it is.
			tempDate = tempDate.substring(0,tempDate.indexOf("."));
		}catch(Exception e){
		}
			int yyyy = Integer.parseInt(tempDate.substring(0,tempDate.indexOf("-")));
			int mm = Integer.parseInt(tempDate.substring(tempDate.indexOf("-")+1,tempDate.lastIndexOf("-")))-1; //0-11 based on MM month
			// Each of day, hour, minute and second is read as exactly two characters around the
			// '-' and ':' marks, so they must be two-digit. A string with no time throws
			// StringIndexOutOfBoundsException. For example, "2000-03-07 09:05:30.000" gives month
			// index 2, day 7, 09:05:30.
			int dd = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf("-")+1,tempDate.lastIndexOf("-")+3));
			int hh = Integer.parseInt(tempDate.substring(tempDate.indexOf(":")-2,tempDate.indexOf(":")));
			int mi = Integer.parseInt(tempDate.substring(tempDate.indexOf(":")+1,tempDate.indexOf(":")+3));
			int ss = Integer.parseInt(tempDate.substring(tempDate.lastIndexOf(":")+1,tempDate.lastIndexOf(":")+3));


			GregorianCalendar s = new GregorianCalendar(yyyy,mm,dd,hh,mi,ss);
			return s;
	}
	public static String formatJTSDate(String formatDate)
	{
		// Cuts from the last '.', so "2003-09-01 10:10:10.000" becomes "2003-09-01 10:10:10".
		if(formatDate.lastIndexOf('.')!=-1)
			return formatDate.substring(0,formatDate.lastIndexOf('.'));
		else
			return formatDate;
	}

	// Purpose : Get Number of Days for a given Month
	public static int getDaysCountInMonth(GregorianCalendar gc)
	{
		// MONTH is zero-based: 0, 2, 4, 6, 7, 9 and 11 have 31 days. February (1) checks the
		// calendar's own year for a leap year, so 2000 gives 29 and 1900 gives 28 under the
		// Gregorian rule.
		int nTempCount = gc.get(Calendar.MONTH);
		if(nTempCount == 0 || nTempCount == 2 || nTempCount == 4 || 
			nTempCount == 6 || nTempCount == 7 || nTempCount == 9 ||
				nTempCount == 11)
			return 31;
		else
			if(nTempCount == 1)
			{
				if (gc.isLeapYear(gc.get(Calendar.YEAR)))
					return 29;
				else
					return 28;
			}
			else
				return 30;
	}
	
	// Purpose : Add one day to a given date
	public static String addDayToCalendar(String strDate)
	{
		// The input needs a full date-time, because it goes through getDateObject; the result is
		// date-only, for example "2000-02-28 10:00:00" gives "2000-02-29".
		GregorianCalendar tempGC = getDateObject(strDate);
		tempGC.add(Calendar.DATE, 1);
		return convertDateToString (tempGC);
	}

	// Purpose : Move a given date to the last day of its week
	public static String addWeekToCalendar(String strDate)
	{
		GregorianCalendar gc1 = getDateObject(strDate);
		int dayOfWeek = gc1.get(Calendar.DAY_OF_WEEK);
		// With Sunday = 1 to Saturday = 7, adding 7 - dayOfWeek lands on Saturday: a Wednesday (4)
		// moves 3 days, and a Saturday input stays where it is.
		gc1.add(Calendar.DATE,7 - dayOfWeek);
		return convertDateToString(gc1);
	}
	// Purpose : Move a given date to the last day of its month
	public static String addMonthToCalendar(String strDate)
	{
		GregorianCalendar gc1 = getDateObject(strDate);
		// Sets the day to the month's length, so any day in February 2000 becomes "2000-02-29".
		gc1.set(Calendar.DATE,WDUtility.getDaysCountInMonth(gc1));
		return convertDateToString(gc1);
	}
	// Purpose : Move a given date to the last day of its quarter
	public static String addQuarterToCalendar(String strDate)
	{
		GregorianCalendar gc1 = getDateObject(strDate);
		int nMonth = gc1.get(Calendar.MONTH)+1;
		String strMonth = "";
		// A new calendar at midnight on the quarter's last day is built from the year alone:
		// zero-based months 2, 5, 8 and 11 give the 31st of March, the 30th of June, the 30th of
		// September and the 31st of December.
		switch (nMonth)
		{
			case 1:
			case 2:
			case 3:
				gc1 = new GregorianCalendar(gc1.get(Calendar.YEAR),2,31);
				break;
			case 4:
			case 5:
			case 6:
				gc1 = new GregorianCalendar(gc1.get(Calendar.YEAR),5,30);
				break;
			case 7:
			case 8:
			case 9:
				gc1 = new GregorianCalendar(gc1.get(Calendar.YEAR),8,30);
				break;
			case 10:
			case 11:
			case 12:
				gc1 = new GregorianCalendar(gc1.get(Calendar.YEAR),11,31);
				break;
		}
		return convertDateToString(gc1);
	}
	// Purpose : Convert a Gregorian Calendar Date to a yyyy-MM-dd String
	public static String convertDateToString(GregorianCalendar gc)
	{
		String strDate = "";
		int nMonth = gc.get(Calendar.MONTH)+1;
		int nDay = gc.get(Calendar.DATE);
		String strMonth,strDay;
		// The month and day are padded to two digits; the year is written as the calendar holds
		// it, with no padding.
		if(nMonth < 10)
			strMonth = "0"+nMonth;
		else
			strMonth = Integer.toString(nMonth);
		if(nDay < 10)
			strDay = "0"+nDay;
		else
			strDay = Integer.toString(nDay);
		strDate = gc.get(Calendar.YEAR)+"-"+strMonth+"-"+strDay;
		return strDate;
	}
	// Purpose : Add to a given start date for the calculation of EndDate
	public static String calculateEndDate(String startDate,String Type)
	{
		GregorianCalendar d = getDateObject(startDate);
		// Returns the inclusive end of a period starting at startDate: "W" adds 6 days, "M" adds a
		// month then steps back a day, and "Q" adds three months then steps back a day. Any other
		// type returns the start date itself. Calendar.add keeps the day within the target month,
		// so the 31st of January plus one month is the last day of February.
		if(Type.equalsIgnoreCase("W"))
			d.add(Calendar.DATE, 6);
		else
			if(Type.equalsIgnoreCase("M"))
			{
				d.add(Calendar.MONTH, 1);
				d.add(Calendar.DATE, -1);
			}
			else
				if(Type.equalsIgnoreCase("Q"))
				{
					d.add(Calendar.MONTH, 3);
					d.add(Calendar.DATE, -1);
				}
		return convertDateToString(d);
	}
	// Purpose : Get Current Date and Time for the system
	public static String getCurrentDateTime( )
	{

		Calendar cal = new GregorianCalendar();     
		DateFormatSymbols datefor = new DateFormatSymbols();

		String longDate = new String();   
		
		// Builds the local time as yyyy-MM-dd HH:mm:ss.SSS, padding every field after the year
		// through zeroPadding, for example "2000-03-07 09:05:03.042".
		longDate = longDate.concat(cal.get(Calendar.YEAR)+"-");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.MONTH)+1),2))+"-");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),2))+" ");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)),2))+":");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.MINUTE)),2))+":");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.SECOND)),2))+".");
		longDate = longDate.concat(String.valueOf(zeroPadding(String.valueOf(cal.get(Calendar.MILLISECOND)),3)));

		return longDate; 
	}
	public static String zeroPadding(String text, int minCount) 
	{
		String newText = new String();
		// A negative count, when the text is already longer than minCount, skips the loop, so
		// ("1234", 2) gives "1234" and ("7", 3) gives "007".
		int count  = (minCount)-text.length();
		for( int i = 0 ; i<count ; i++)
		{
			newText = newText.concat("0");  
		}
		newText = newText.concat(text);
		return newText; 
	}//End of zeroPadding


	public static WFXmlList readPreferences() throws WFException
	{
		// The path is relative to the JVM's working directory, not to the web application's
		// folder.
		File f=new File("webdesktopconf/preference.xml");		
		FileInputStream fin=null;
		try
		{
			fin = new FileInputStream(f);
		}
		catch(FileNotFoundException e)
		{
			throw new WFException("4017", "0", "", "ERROR in readPreferences : Preference.xml not found", "", "readPreferences", "1");
		}
		byte[] b = new byte[500];
		int noOfBytesRead = 0;
		String strPreferences = "";
		// Reads in 500-byte chunks until read returns -1, decoding each chunk with the platform's
		// default charset. A missing file raises code 4017 and a read error raises 4016.
		while(noOfBytesRead != -1)
		{
			try{
				 noOfBytesRead = fin.read(b);
				 if(noOfBytesRead > 0)
	 				 strPreferences = strPreferences + new String(b,0,noOfBytesRead);
			}
			catch(IOException e)
			{
				throw new WFException("4016", "0", "", "ERROR in readPreferences : Preference.xml cannot be read", "", "readPreferences", "1");
			}
		}
		WFXmlResponse prefResponse = new WFXmlResponse(strPreferences);
		// The text is parsed as XML and the Preference entries under Preferences are returned as a
		// list.
		WFXmlList prefList = prefResponse.createList("Preferences", "Preference");
		
		return prefList;
	}

	// getDateString() method Converting  2003-09-01 10:10:10.000 format to Dd-MM-yyyy HH:mm:ss format
	public static String getDateString(String jtsDate)
	{
		// dateFormat gives dd-MM-yyyy, and the substring from the space up to the '.' adds "
		// HH:mm:ss". For example, "2003-09-01 10:10:10.000" becomes "01-09-2003 10:10:10". The
		// input needs both a space and a '.'.
		return dateFormat(jtsDate) + jtsDate.substring(jtsDate.indexOf(" "),jtsDate.indexOf("."));
	}
	
	// Builds name=value& pairs from all request parameters
	public static String getQueryString(javax.servlet.ServletRequest request)
	{
		String qryStr = "";
		String paramName = "";
		Enumeration paramNames = request.getParameterNames();

		while(paramNames.hasMoreElements())
		{
			paramName = (String)paramNames.nextElement();
			// Names are written as they are and values go through encode(str); getParameter gives
			// only the first value of a repeated parameter, and every pair is followed by '&', as
			// in "a=1&b=x%20y&".
			qryStr = qryStr + paramName + "=" + encode(request.getParameter(paramName)) + "&";
		}

		if(qryStr.length() > 0)
			qryStr.substring(0, qryStr.length());
		return qryStr;
	}

	public static boolean decompressFile(byte[] byteStream,java.io.OutputStream outStream)
	{

		Reduce32 reduce = new Reduce32();
		short sTemp = 0;
		
		try
		{
		    // The compressed bytes are written to one temporary file and expanded into a second,
		    // because NGAP_ExpandFile works on file paths.
		    java.io.File inputFile = java.io.File.createTempFile("od_","_web.txt");  
		    java.io.FileOutputStream fileoutputstream = new java.io.FileOutputStream(inputFile);
		    fileoutputstream.write(byteStream);
		      
		    java.io.File outputFile = java.io.File.createTempFile("od_","_web.txt");
			sTemp = reduce.NGAP_ExpandFile(inputFile.getAbsolutePath(), outputFile.getAbsolutePath());
			
			// A non-zero status from NGAP_ExpandFile is taken as failure, and nothing is written
			// to outStream.
			if(sTemp != 0)
			{
				inputFile.delete();
				return false;
			}
			java.io.FileInputStream fileInputStream = new java.io.FileInputStream(outputFile.getPath());
			// The expanded file is read into one buffer sized to its length, so the whole output
			// is held in memory before it goes to outStream.
			byte[] byteOutput = new byte[(int)outputFile.length()];
			fileInputStream.read(byteOutput);
			outStream.write(byteOutput);		
			fileoutputstream.close();
			inputFile.delete();
			fileInputStream.close();
			outputFile.delete();
			return true;
		}
		catch(IOException exIo)
		{
			// Every failure, whether an I/O, argument, security or other exception, is reported
			// only as false; the cause is not logged.
			return false;
	   	}
	   	catch(IllegalArgumentException exArg)
		{
			return false;
   		}
   		catch(SecurityException exSec)
   		{
			return false;
   		}
   		catch(Exception ex)
   		{
			return false;
   		}
	}//end decompressFile

	public static boolean compressFile(String inputFile, String outputFile)
	{
		Reduce32 reduce = new Reduce32();		
		try
		{			
			// The method returns true whenever NGAP_CompressFile does not throw; its return value
			// is not examined.
			reduce.NGAP_CompressFile(inputFile, outputFile);
			
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}	
	}	

	public static String dateDBtoLocal(String strDbDate,String strDateFor, String strDateSep,ResourceBundle rsb)
	{
		// The year is the text before the first '-', the month is between the first and last '-',
		// and the day follows the last '-'.
		if(strDbDate==null || strDbDate.equals(""))
			return "";

		int nBegIndex = strDbDate.indexOf("-");
		String strYear = strDbDate.substring(0,strDbDate.indexOf("-"));
		String strMonth = strDbDate.substring(nBegIndex+1,strDbDate.lastIndexOf("-"));
		String strDay = "";
		String strTime = "";
		String strtimetemp = "";

		if(strDbDate.indexOf(" ")!=-1)
		{
			strDay = strDbDate.substring(strDbDate.lastIndexOf("-")+1,strDbDate.indexOf(" "));
			strtimetemp = strDbDate.substring(strDbDate.indexOf(" ")+1,strDbDate.length());
			int index = strtimetemp.indexOf(":");
			int lastIndex =strtimetemp.lastIndexOf(":");
			// A time with one ':' (HH:mm) is kept as it is; otherwise everything from the last ':'
			// is cut, so "10:20:30.000" becomes "10:20".
			if(index==lastIndex) //only one :
				strTime = strtimetemp;
			else
				strTime = strDbDate.substring(strDbDate.indexOf(" ")+1,strDbDate.lastIndexOf(":"));

			// Midnight is blanked, so a date at "00:00" prints with no time.
			if(strTime.equals("00:00"))
				strTime="";
		}
		else
		{
			strDay = strDbDate.substring(strDbDate.lastIndexOf("-")+1,strDbDate.length());
		}

		String strtemp1="",strtemp2="",strtemp3="";
		String strResult="";

		String strChar1, strChar2, strChar3;
		// strDateFor must hold exactly three parts split by '/'; each is upper-cased, so
		// "dd/MMM/yyyy" is read as DD, MMM and YYYY.
		strChar1 = strDateFor.substring(0,strDateFor.indexOf("/"));
		strChar2 = strDateFor.substring(strDateFor.indexOf("/")+1,strDateFor.lastIndexOf("/"));
		strChar3 = strDateFor.substring(strDateFor.lastIndexOf("/")+1,strDateFor.length());
		strChar1 = strChar1.toUpperCase();
		strChar2 = strChar2.toUpperCase();
		strChar3 = strChar3.toUpperCase();

		if(strChar1.equalsIgnoreCase("D") || strChar1.equalsIgnoreCase("DD"))
		{
			int tempDay=Integer.parseInt(strDay);
			// A single "D" or "M" drops the leading zero by taking the second character, so the
			// database field is expected to be two digits: "05" becomes "5".
			if(strChar1.equalsIgnoreCase("D") && tempDay<10)
				strtemp1=strDay.substring(1,2);
			else
				strtemp1=strDay;
		}
		else if(strChar1.equalsIgnoreCase("M") || strChar1.equalsIgnoreCase("MM"))
		{
			int tempMon = Integer.parseInt(strMonth);
			if(strChar1.equalsIgnoreCase("M") && tempMon<10)
				strtemp1=strMonth.substring(1,2);
			else
				strtemp1=strMonth;
		}
		else if(strChar1.equalsIgnoreCase("YY") || strChar1.equalsIgnoreCase("YYYY"))
		{
			if(strChar1.equalsIgnoreCase("YY"))
				strtemp1=strYear.substring(2,strYear.length());
			else
				strtemp1=strYear;
		}

		if(strChar2.equalsIgnoreCase("D") || strChar2.equalsIgnoreCase("DD"))
		{
			int tempDay=Integer.parseInt(strDay);
			if(strChar2.equalsIgnoreCase("D") && tempDay<10)
				strtemp2=strDay.substring(1,2);
			else
				strtemp2=strDay;
		}
		else if(strChar2.equalsIgnoreCase("MM") || strChar2.equalsIgnoreCase("MMM"))
		{
			// MMM takes month names from the bundle keys JAN1 to DEC1. The middle position accepts
			// only D, DD, MM or MMM; a single "M" there leaves the part empty.
			if(strChar2.equalsIgnoreCase("MMM"))
			{
				int tempMon = Integer.parseInt(strMonth);
				switch(tempMon)
				{
					case 1:strtemp2 = rsb.getString("JAN1");break;
					case 2:strtemp2 = rsb.getString("FEB1");break;
					case 3:strtemp2 = rsb.getString("MAR1");break;
					case 4:strtemp2 = rsb.getString("APR1");break;
					case 5:strtemp2 = rsb.getString("MAY1");break;
					case 6:strtemp2 = rsb.getString("JUN1");break;
					case 7:strtemp2 = rsb.getString("JUL1");break;
					case 8:strtemp2 = rsb.getString("AUG1");break;
					case 9:strtemp2 = rsb.getString("SEP1");break;
					case 10:strtemp2 = rsb.getString("OCT1");break;
					case 11:strtemp2 = rsb.getString("NOV1");break;
					case 12:strtemp2 = rsb.getString("DEC1");break;
				}
			}
			else
				strtemp2=strMonth;
		}

		if(strChar3.equalsIgnoreCase("D") || strChar3.equalsIgnoreCase("DD"))
		{
			int tempDay=Integer.parseInt(strDay);
			if(strChar3.equalsIgnoreCase("D") && tempDay<10)
				strtemp3=strDay.substring(1,2);
			else
				strtemp3=strDay;
		}
		else if(strChar3.equalsIgnoreCase("YY") || strChar3.equalsIgnoreCase("YYYY"))
		{
			if(strChar3.equalsIgnoreCase("YY"))
				strtemp3=strYear.substring(2,strYear.length());
			else
				strtemp3=strYear;
		}

		// The time is always preceded by a space, so a date without a time ends in a trailing
		// space, which the short-date callers trim. For example, "2000-01-05 10:20:30",
		// "dd/MM/yyyy", "/" gives "05/01/2000 10:20".
		strResult = strtemp1+strDateSep+strtemp2+strDateSep+strtemp3+" "+strTime;

		return strResult;
	}//End Of Method

	public static String dateLocaltoDb(String strLocalDate,String strDateFor, String strDateSep,ResourceBundle rsb)
	{
		// The first and last occurrences of strDateSep split the three parts, and the middle part
		// starts one character after the first separator, so the separator must be a single
		// character.
		int nBegIndex = strLocalDate.indexOf(strDateSep);
		String strtemp1 = strLocalDate.substring(0,strLocalDate.indexOf(strDateSep));
		String strtemp2 = strLocalDate.substring(nBegIndex+1,strLocalDate.lastIndexOf(strDateSep));
		String strtemp3 ="";
		String strTime = "";

		if(strLocalDate.indexOf(" ")!=-1)
		{
			strtemp3 = strLocalDate.substring((strLocalDate.lastIndexOf(strDateSep)+1),strLocalDate.indexOf(" "));
			strTime = strLocalDate.substring(strLocalDate.indexOf(" ")+1,strLocalDate.length());
		}
		else
		{
			strtemp3 = strLocalDate.substring((strLocalDate.lastIndexOf(strDateSep)+1),strLocalDate.length());
			// A value with no time gets "00:00:00"; a typed time is passed through as it was
			// entered.
			strTime = "00:00:00";
		}

		String strResult="", strYear="", strMonth="", strDay="";
		int temp;
		String strChar1, strChar2, strChar3;
		strChar1 = strDateFor.substring(0,strDateFor.indexOf("/"));
		strChar2 = strDateFor.substring(strDateFor.indexOf("/")+1,strDateFor.lastIndexOf("/"));
		strChar3 = strDateFor.substring(strDateFor.lastIndexOf("/")+1,strDateFor.length());
		strChar1 = strChar1.toUpperCase();
		strChar2 = strChar2.toUpperCase();
		strChar3 = strChar3.toUpperCase();

		// A single-digit day or month in a "D" or "M" position is padded with '0'. A first part
		// that is neither day nor month is taken as the year unchanged, so a "YY" year stays two
		// digits.
		if(strChar1.equalsIgnoreCase("D") || strChar1.equalsIgnoreCase("DD"))
		{
			temp=Integer.parseInt(strtemp1);
			if(strChar1.equalsIgnoreCase("D") && temp<10)
				strDay = "0"+strtemp1;
			else
				strDay=strtemp1;
		}
		else if(strChar1.equalsIgnoreCase("M") || strChar1.equalsIgnoreCase("MM"))
		{
			temp=Integer.parseInt(strtemp1);
			if(strChar1.equalsIgnoreCase("M") && temp<10)
				strMonth="0"+strtemp1;
			else
				strMonth=strtemp1;
		}
		else
		{
			strYear = strtemp1;
		}

		if(strChar2.equalsIgnoreCase("D") || strChar2.equalsIgnoreCase("DD"))
		{
			temp=Integer.parseInt(strtemp2);
			if(strChar2.equalsIgnoreCase("D") && temp<10)
				strDay = "0"+strtemp2;
			else
				strDay=strtemp2;
		}
		else if(strChar2.equalsIgnoreCase("MM") || strChar2.equalsIgnoreCase("MMM"))
		{
			if(strChar2.equalsIgnoreCase("MMM"))
			{
				// Typed month names are compared, ignoring case, with the bundle keys JAN to DEC
				// (not the JAN1 keys that dateDBtoLocal writes). A name that matches none leaves
				// the month empty, for example "2000--05 00:00:00".
				if (strtemp2.equalsIgnoreCase(rsb.getString("JAN")))
					strMonth = "01";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("FEB")))
					strMonth = "02";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("MAR")))
					strMonth = "03";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("APR")))
					strMonth = "04";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("MAY")))
					strMonth = "05";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("JUN")))
					strMonth = "06";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("JUL")))
					strMonth = "07";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("AUG")))
					strMonth = "08";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("SEP")))
					strMonth = "09";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("OCT")))
					strMonth = "10";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("NOV")))
					strMonth = "11";
				else if(strtemp2.equalsIgnoreCase(rsb.getString("DEC")))
					strMonth = "12";
			}
			else
				strMonth=strtemp2;
		}

		if(strChar3.equalsIgnoreCase("D") || strChar3.equalsIgnoreCase("DD"))
		{
			temp=Integer.parseInt(strtemp3);
			if(strChar3.equalsIgnoreCase("D") && temp<10)
				strDay = "0"+strtemp3;
			else
				strDay=strtemp3;
		}
		else
			strYear = strtemp3;

		// For example, "5/Jan/2000 10:20" with "d/MMM/yyyy" gives "2000-01-05 10:20" when the JAN
		// entry reads "Jan".
		strResult = strYear+"-"+strMonth+"-"+strDay+" "+strTime;
		return strResult;
	}// End Of Method

	public static String getShortName(String source)
	{
		// Names over 20 characters are cut to 15 before escaping, so an entity such as "&amp;" is
		// never split. The cut text then gets "...&nbsp;" and an arrow image.
		if ( source.length() > 20 )
		{
			String temp = source.substring(0,15);

			// '&' is escaped first; otherwise the '&' of the entities added next would be escaped
			// again, turning "&lt;" into "&amp;lt;".
			temp = Replace(temp, "&", "&amp;");
			temp = Replace(temp, "<", "&lt;");
			temp = Replace(temp, ">", "&gt;");
			temp =Replace(temp, "\"", "&quot;");
			temp = Replace(temp,"'", "&lsquo;");

			// CRLF is folded to LF before LF becomes "<BR>", so a Windows line break gives one
			// "<BR>", not two.
			temp = Replace(temp,"\r\n", "\n");
			temp = Replace(temp, "\n", "<BR>");
			source=temp+"...&nbsp;"+ "<img align=absbottom border=0 src=/webtop/images/arrow1.gif>";
		}
		else
		{
			source = Replace(source, "&", "&amp;");
			source = Replace(source, "<", "&lt;");
			source = Replace(source, ">", "&gt;");
			source = Replace(source, "\"", "&quot;");
			source = Replace(source, "\'", "&lsquo;");
			source = Replace(source,"\r\n", "\n");
			source = Replace(source, "\n", "<BR>");
		}
		return source;
	}//End Of Method

	// Unzips the first entry of the input; returns the input unchanged if it is not zipped
	public static String DeCompressData(String strInputXml) throws IOException
	{
		String strEncoding="";
		try
		{
			// The Encoding setting decides which bytes of the string are unzipped; a WFException
			// is ignored and strEncoding keeps its initial value.
			strEncoding=WFConfiguration.getConfValue("Encoding", "UTF-8");
		}catch(WFException wf)
		{ }
		return DeCompressData(strInputXml, strEncoding);
	}//End of method

	public static String getShortComboName(String Name1,int size) throws IOException
	{
		String Name2;
		
		// Names are cut only when they exceed size by more than 5. With size 10, a 15-character
		// name is kept whole and a 16-character name becomes 10 characters plus "...&nbsp;".
		if( Name1.length() > (size + 5) )
		{
			Name2 = Name1.substring(0,size) + "...&nbsp;";
			return Name2;
		}
		else
			return Name1;	
	}//End Of Method

	// Shifts every character down by 13 and trims the result
	public static String decode(String strValue) throws WFException
	{
		char cValue[] = new char[strValue.length()];
		strValue.getChars(0,strValue.length(),cValue,0);
		String nValue="";
		// The subtraction is cast back to char, so 'z' (122) becomes 'm' (109), and characters
		// below 13 wrap to the top of the char range.
		for(int ind = 0;ind<cValue.length;ind++)
		nValue = nValue + (char)(cValue[ind]-13);
		return nValue.trim();
	}
	// ---------------------------------------------------------------------------------------
	// Members the desktop's screens call; each written from what its callers pass and expect.
	// ---------------------------------------------------------------------------------------

	private static final Logger errLogger = Logger.getLogger("webdesktop.error");
	/**
	 * Receives the server call traffic written by the writeLog overloads; where each logger writes
	 * is set in the log4j configuration.
	 */
	private static final Logger xmlLogger = Logger.getLogger("webdesktop.xml");
	private static final Logger consoleLogger = Logger.getLogger("webdesktop.console");

	// The locale of the current request: the JSF view's locale, else the request's, else the
	// machine's.
	private static Locale currentLocale()
	{
		// The order is the JSF view's locale, then the request's locale, then the JVM default; the
		// default is used only when there is no FacesContext or when neither of the other two is
		// set.
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc != null)
		{
			if (fc.getViewRoot() != null && fc.getViewRoot().getLocale() != null)
				return fc.getViewRoot().getLocale();
			if (fc.getExternalContext().getRequestLocale() != null)
				return fc.getExternalContext().getRequestLocale();
		}
		return Locale.getDefault();
	}

	// The logged-in user's WDSession bean, or null outside a JSF request or before login.
	private static WDSession currentSession()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null)
			return null;
		try
		{
			// Resolves the session bean through the EL name wDSession; any exception during
			// resolution gives null, the same as having no FacesContext, so callers must handle
			// null.
			return (WDSession) fc.getApplication().evaluateExpressionGet(fc, "#{wDSession}", WDSession.class);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	// The logged-in user's date format, dd/MM/yyyy outside a session.
	private static String sessionDateFormat()
	{
		WDSession session = currentSession();
		// The fallback "dd/MM/yyyy" is in the three-part '/' form that dateDBtoLocal and
		// dateLocaltoDb expect.
		return session != null && session.getM_strDateFormat() != null ? session.getM_strDateFormat() : "dd/MM/yyyy";
	}

	/** The locale name sent to the server and used in cache folders, e.g. "en_US". */
	public static String getLocale()
	{
		// Locale.toString joins language and country with '_', so a locale without a country gives
		// only the language, for example "en".
		return currentLocale().toString();
	}

	/** The folder of the locale's theme, e.g. "en_US" (callers lower-case it). */
	public static String getLocaleDir()
	{
		String strLocale = getLocale();
		// The default "en_US" is used only when the locale's text is empty.
		return strLocale.length() == 0 ? "en_US" : strLocale;
	}

	public static ResourceBundle getGenRSB()
	{
		// A missing wdgen bundle throws MissingResourceException to the caller, unlike
		// GetRSBMessage, which catches it.
		return ResourceBundle.getBundle("wdgen", currentLocale());
	}

	public static ResourceBundle getErrorRSB()
	{
		return ResourceBundle.getBundle("wderror", currentLocale());
	}

	/**
	 * The text of key in the named bundle ("WDGEN", "WDERROR", ...; bundle files are lower case).
	 * A missing bundle or key gives the key itself.
	 */
	public static String GetRSBMessage(String strKey, String strBundle)
	{
		try
		{
			// The base name is lower-cased before lookup; a missing bundle and a missing key both
			// throw MissingResourceException, and both give back strKey.
			return ResourceBundle.getBundle(strBundle.toLowerCase(), currentLocale()).getString(strKey);
		}
		catch (MissingResourceException ex)
		{
			return strKey;
		}
	}

	public static String readString(String strKey, String strBundle)
	{
		return GetRSBMessage(strKey, strBundle);
	}

	public static HashMap convertResourceBundleToMap(ResourceBundle rsb)
	{
		// getKeys also lists keys inherited from parent bundles, and getString resolves each to
		// the most specific bundle, so locale values win over the base ones.
		HashMap map = new HashMap();
		Enumeration keys = rsb.getKeys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			map.put(key, rsb.getString(key));
		}
		return map;
	}

	// ---- logging ----

	public static void printErr(String strMsg)
	{
		errLogger.error(strMsg);
	}

	public static void printErr(String strMsg, String strCabName)
	{
		// The cabinet name is wrapped in brackets ahead of the message, for example "[cab1]
		// message".
		errLogger.error("[" + strCabName + "] " + strMsg);
	}

	public static void printErr(String strMsg, Throwable ex)
	{
		errLogger.error(strMsg, ex);
	}

	public static void printErr(String strMsg, Throwable ex, String strCabName)
	{
		errLogger.error("[" + strCabName + "] " + strMsg, ex);
	}

	public static void printErr(Throwable ex)
	{
		// The exception's own message is used as the log text, so an exception without a message
		// is logged under a null message.
		errLogger.error(ex.getMessage(), ex);
	}

	public static void printErr(Throwable ex, String strCabName)
	{
		errLogger.error("[" + strCabName + "] " + ex.getMessage(), ex);
	}

	public static void printConsole(String strMsg, Throwable ex)
	{
		// Logged at info level, with the stack trace only when an exception is given.
		if (ex == null)
			consoleLogger.info(strMsg);
		else
			consoleLogger.info(strMsg, ex);
	}

	/** Logs a server call: its input and its output, under the cabinet's name. */
	public static void writeLog(String strInputXml, String strOutputXml, String strCabName)
	{
		// The input and output are joined by CRLF into one log entry.
		xmlLogger.info("[" + strCabName + "] Input: " + strInputXml + "\r\nOutput: " + strOutputXml);
	}

	/** Logs under the name of the servlet or part that made the call. */
	public static void writeLog(String strInputXml, String strOutputXml, String strCabName, String strLogName)
	{
		// Logs to a child of webdesktop.xml named after strLogName, which under log4j's hierarchy
		// also reaches the parent's appenders unless additivity is turned off; an empty or null
		// output is left out.
		Logger.getLogger("webdesktop.xml." + strLogName).info("[" + strCabName + "] " + strInputXml
				+ (strOutputXml == null || strOutputXml.length() == 0 ? "" : "\r\nOutput: " + strOutputXml));
	}

	/** Logs a call whose output holds encrypted variables: their values are left out of the log. */
	public static void writeLog(String strInputXml, String strOutputXml, String strCabName, ArrayList encryptedDataList)
	{
		WFXmlResponse xmlOutput = new WFXmlResponse(strOutputXml);
		String strLogXml = strOutputXml;
		// Each listed name is passed in turn to removeTagAndValue, working on the string left by
		// the previous pass; a null list or null output is logged unchanged.
		if (encryptedDataList != null && strOutputXml != null)
		{
			for (int i = 0; i < encryptedDataList.size(); i++)
				strLogXml = xmlOutput.removeTagAndValue(strLogXml, (String) encryptedDataList.get(i));
		}
		writeLog(strInputXml, strLogXml, strCabName);
	}

	// ---- settings ----

	public static String GetZipBuffer()
	{
		return WDCabinetList.getConfValue("ZipBuffer", "Y");
	}

	/** The folder for the desktop's cached and temporary files. */
	public static String GetTempDirectory()
	{
		return WDCabinetList.getConfValue("TmpDir", "wdtemp");
	}

	public static String getEncoding(String strCabName)
	{
		return WDCabinetList.getConfValue(strCabName, "Encoding", "UTF-8");
	}

	/** The rights string of the logged-in user's cabinet, sent as RightFlag. */
	public static String GetRightString()
	{
		WDSession session = currentSession();
		// The session's right flag is used first; the RightString setting is read only when there
		// is no session or flag.
		if (session != null && session.getM_strRightFlag() != null)
			return session.getM_strRightFlag();
		return WDCabinetList.getConfValue("RightString", "010100");
	}

	/** True when position iRight (from 1) of the rights string is '1'. */
	public static boolean GetRights(String strRightString, int iRight)
	{
		// Positions start at 1, so with "010100", position 2 is true, while 1, 0 and 7 are false;
		// a null string is false.
		if (strRightString == null || iRight < 1 || iRight > strRightString.length())
			return false;
		return strRightString.charAt(iRight - 1) == '1';
	}

	/** A fresh unguessable token (hex), such as the session's encryption token. */
	public static String GenerateToken()
	{
		byte[] b = new byte[16];
		new SecureRandom().nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++)
			sb.append(String.format("%02x", b[i] & 0xff));
		return sb.toString();
	}

	// ---- web ----

	public static void setResponseHeader(String strName, String strValue)
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null)
			return;
		// The cast assumes a servlet environment; setHeader replaces any earlier header of the
		// same name. Outside JSF the call does nothing.
		HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
		response.setHeader(strName, strValue);
	}

	public static void redirect(String strUrl)
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		try
		{
			// A redirect failure is logged and not thrown, so the caller continues as if it had
			// worked.
			fc.getExternalContext().redirect(strUrl);
		}
		catch (IOException ex)
		{
			printErr(ex.getMessage(), ex);
		}
	}

	/** Sends the browser on to strUrl; the JSF response ends here. */
	public static void clientRedirect(HttpServletResponse response, String strUrl)
	{
		try
		{
			response.sendRedirect(strUrl);
			FacesContext fc = FacesContext.getCurrentInstance();
			if (fc != null)
				fc.responseComplete();
		}
		catch (IOException ex)
		{
			printErr(ex.getMessage(), ex);
		}
	}

	/** The value of the request's cookie strName, "" when there is none. */
	public static String getCookie(String strName)
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null)
			return "";
		HttpServletRequest request = (HttpServletRequest) fc.getExternalContext().getRequest();
		Cookie[] cookies = request.getCookies();
		if (cookies != null)
		{
			for (int i = 0; i < cookies.length; i++)
			{
				// Names are compared case-sensitively and the first match wins; no cookies or no
				// match gives "".
				if (cookies[i].getName().equals(strName))
					return cookies[i].getValue();
			}
		}
		return "";
	}

	/** Re-sends the session cookie limited to the desktop's path and hidden from scripts. */
	public static void setSessionCookie(HttpServletRequest request, HttpServletResponse response, String strCabName)
	{
		HttpSession session = request.getSession(false);
		if (session == null)
			return;
		// An empty context path means the root application, so the cookie path becomes "/"; Secure
		// is added only on a secure request, and no session is created when none exists.
		String strPath = request.getContextPath().length() == 0 ? "/" : request.getContextPath();
		response.addHeader("Set-Cookie", "JSESSIONID=" + session.getId() + "; Path=" + strPath + "; HttpOnly"
				+ (request.isSecure() ? "; Secure" : ""));
	}

	// ---- strings ----

	public static String encode(String strEncoding, String str)
	{
		// A null string gives ""; if the encoding is unsupported, the failure is logged and the
		// characters encoded so far are returned.
		if (str == null)
			return "";
		StringBuffer sb = new StringBuffer();
		try
		{
			for (int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				// Spaces become "%20" rather than going to CustomEncoder; every other character
				// is encoded one at a time by CustomEncoder.
				if (c == 0x20)
					sb.append("%20");
				else
					sb.append(CustomEncoder.encode(c + "", strEncoding));
			}
		}
		catch (java.io.UnsupportedEncodingException ue)
		{
			WFCallBroker.generateLog("webxml","UnsupportedEncoding = "+str);
		}
		return sb.toString();
	}

	/** A file name encoded for a download header in the given encoding. */
	public static String customEncode(String str, String strEncoding)
	{
		try
		{
			// URLEncoder writes spaces as '+'; replacing them gives "%20". A literal '+' in the
			// input has already become "%2B", so this replace leaves it alone. An unsupported
			// encoding returns the name unencoded.
			return java.net.URLEncoder.encode(str, strEncoding).replace("+", "%20");
		}
		catch (java.io.UnsupportedEncodingException ue)
		{
			return str;
		}
	}

	public static String ReplaceString(String src, String toFind, String toReplace)
	{
		// The same literal replacement as Replace, not String.replaceAll, so toFind is never read
		// as a regex.
		return Replace(src, toFind, toReplace);
	}

	public static String replaceAll(String src, String toFind, String toReplace)
	{
		return Replace(src, toFind, toReplace);
	}

	/** The scheme for links back to this server: "https" on a secure request, else "http". */
	public static String getProtocol(String strProtocol, boolean bSecure)
	{
		String Protocol = strProtocol.indexOf("/") != -1 ? strProtocol.substring(0, strProtocol.indexOf("/")) : strProtocol;
		Protocol = Protocol.toLowerCase();
		// The scheme is lower-cased and upgraded only from "http": ("HTTP/1.1", true) gives
		// "https", and ("HTTP/1.1", false) gives "http".
		return bSecure && Protocol.equals("http") ? "https" : Protocol;
	}

	/** Like getShortName(source), cutting names longer than size to size characters. */
	public static String getShortName(String source, int size)
	{
		if (source.length() > size)
		{
			// Unlike the one-argument form, the cut keeps size characters plus a plain "...", and
			// '&', '<' and '>' are not escaped.
			source = source.substring(0, size) + "...";
		}
		source = Replace(source, "\"", "&quot;");
		source = Replace(source, "'", "&lsquo;");
		source = Replace(source, "\r\n", "\n");
		return Replace(source, "\n", "<BR>");
	}

	/**
	 * The text of the first zip entry of strInputXml (read as bytes in strEncoding), or the
	 * input itself when it is not zipped. The entry is read whole before it is decoded, so a
	 * character is never split between two reads.
	 */
	public static String DeCompressData(String strInputXml, String strEncoding) throws IOException
	{
		// The string's bytes in strEncoding are what is unzipped, and only the first entry is
		// read. getNextEntry returns null when the bytes do not start with a zip entry header, so
		// unzipped text comes back as given.
		ZipInputStream zipip = new ZipInputStream(new ByteArrayInputStream(strInputXml.getBytes(strEncoding)));
		ZipEntry zipEntry = zipip.getNextEntry();
		if (zipEntry == null)
			return strInputXml;
		java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int sizeRead;
		while ((sizeRead = zipip.read(buff, 0, buff.length)) != -1)
			bout.write(buff, 0, sizeRead);
		return new String(bout.toByteArray(), strEncoding);
	}

	/** "name(personal name)", or just the name when there is no personal name. */
	public static String getConcatFields(String strName, String strPersonalName)
	{
		if (strName == null)
			strName = "";
		// A blank or null personal name gives the name alone; a null name becomes "", so ("user1",
		// "Sales Desk") gives "user1(Sales Desk)".
		if (strPersonalName == null || strPersonalName.trim().length() == 0)
			return strName;
		return strName + "(" + strPersonalName + ")";
	}

	public static String getConcatName(String strName, String strPersonalName)
	{
		return getConcatFields(strName, strPersonalName);
	}

	/** The names of the changed attributes of a history entry, listed with ", ". */
	public static String getAttributeFields(String strFieldNames)
	{
		StringBuilder sb = new StringBuilder();
		// StringTokenizer skips empty tokens, so "a,,b , c" gives "a, b, c".
		StringTokenizer st = new StringTokenizer(strFieldNames, ",");
		while (st.hasMoreTokens())
		{
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(st.nextToken().trim());
		}
		return sb.toString();
	}

	/** A prefix typed by the user made ready for a name filter: '*' stands for any text. */
	public static String getFilterString(String strPrefix, String strCabName)
	{
		// '*' becomes '%', the SQL LIKE wildcard, so "inv*" becomes "inv%"; a null prefix throws
		// NullPointerException.
		return Replace(strPrefix.trim(), "*", "%");
	}

	/** "1011" becomes "1,0,1,1". */
	public static String toCommaSeparated(String str)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++)
		{
			if (i > 0)
				sb.append(",");
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Null and "" are false, and signs and decimal points fail, so "-1" and "1.5" are false.
	 * Character.isDigit also accepts non-ASCII digits. Length is not limited, so a later
	 * Integer.parseInt can still throw on values beyond the int range.
	 */
	public static boolean IsNumeric(String str)
	{
		if (str == null || str.length() == 0)
			return false;
		for (int i = 0; i < str.length(); i++)
		{
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	/** True when value holds any of the blocked characters. */
	public static boolean patternMatcher(char[] blocked, String value)
	{
		// A null value or an empty blocked array gives false.
		if (value == null)
			return false;
		for (int i = 0; i < blocked.length; i++)
		{
			if (value.indexOf(blocked[i]) != -1)
				return true;
		}
		return false;
	}

	/** The blocked characters listed for a message, separated by spaces. */
	public static String getCharachterString(char[] chars)
	{
		// Chars "<" and ">" become "< >".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chars.length; i++)
		{
			if (i > 0)
				sb.append(" ");
			sb.append(chars[i]);
		}
		return sb.toString();
	}

	public static boolean isValidEmailAddress(String strEmail)
	{
		// The address is trimmed before it is checked, and null is rejected.
		return strEmail != null && EmailValidator.getInstance().isValid(strEmail.trim());
	}

	public static Color getColor(String strColor)
	{
		try
		{
			// Accepts hex with or without '#', so "ff0000" gives red; invalid text or null gives
			// black, because the NullPointerException from startsWith is caught as well.
			return Color.decode(strColor.startsWith("#") ? strColor : "#" + strColor);
		}
		catch (Exception ex)
		{
			return Color.BLACK;
		}
	}

	/** Operator code of the server's filters for a sign: < 1, <= 2, = 3, != 4, > 5, >= 6, LIKE 7. */
	public static int getOperatorValue(String strSign)
	{
		String s = strSign.trim();
		if (s.equals("<")) return 1;
		if (s.equals("<=")) return 2;
		if (s.equals("=")) return 3;
		// "<>" is accepted as another spelling of 4.
		if (s.equals("!=") || s.equals("<>")) return 4;
		if (s.equals(">")) return 5;
		if (s.equals(">=")) return 6;
		if (s.equalsIgnoreCase("LIKE")) return 7;
		// Unknown signs fall back to 3 (equals); a null sign throws NullPointerException.
		return 3;
	}

	public static String getOperatorSign(String strOperator)
	{
		// The inverse of getOperatorValue; 3 and unknown codes give "=", and non-numeric text
		// throws NumberFormatException.
		switch (Integer.parseInt(strOperator.trim()))
		{
			case 1: return "<";
			case 2: return "<=";
			case 4: return "!=";
			case 5: return ">";
			case 6: return ">=";
			case 7: return "LIKE";
			default: return "=";
		}
	}

	public static String getFileTypeJson(HashMap mapFile)
	{
		return new JSONObject(mapFile).toJSONString();
	}

	public static boolean isTextHtmlType(String strMimeType)
	{
		if (strMimeType == null)
			return false;
		String s = strMimeType.toLowerCase();
		// The check is case-insensitive and looks for a substring, so "application/xhtml+xml" also
		// counts.
		return s.indexOf("text/html") != -1 || s.indexOf("xhtml") != -1;
	}

	/** True when the html holds active content (scripts, event handlers, frames, objects). */
	public static boolean ValidateHtmlContentUpload(String strMimeType, byte[] content, String strEncoding)
	{
		String strHtml;
		try
		{
			// An unknown encoding falls back to the platform default, and the text is lower-cased
			// so the tag checks below ignore case.
			strHtml = new String(content, strEncoding).toLowerCase();
		}
		catch (java.io.UnsupportedEncodingException ex)
		{
			strHtml = new String(content).toLowerCase();
		}
		// The pattern finds an event attribute preceded by whitespace, such as " onclick =".
		return strHtml.indexOf("<script") != -1 || strHtml.indexOf("javascript:") != -1
				|| strHtml.indexOf("<iframe") != -1 || strHtml.indexOf("<object") != -1
				|| strHtml.indexOf("<embed") != -1 || java.util.regex.Pattern.compile("\\son[a-z]+\\s*=").matcher(strHtml).find();
	}

	public static boolean ValidateHtmlContentUpload(String strMimeType, UploadedFile file, String strEncoding)
	{
		try
		{
			return ValidateHtmlContentUpload(strMimeType, file.getBytes(), strEncoding);
		}
		catch (IOException ex)
		{
			printErr(ex.getMessage(), ex);
			// A read failure returns true, so the upload is treated as holding active content.
			return true;
		}
	}

	/** The attribute XML of the workitem's attributes, as the form engine takes it. */
	public static String getAttribXML(WorkdeskModel wdmodel)
	{
		StringBuilder sb = new StringBuilder();
		Iterator it = wdmodel.getAttributeMap().keySet().iterator();
		while (it.hasNext())
		{
			// An attribute's ready-made XML is used as it is; otherwise its value is escaped ('&'
			// first) and wrapped in a tag named after the attribute, so "Amount" holding "a<b"
			// gives "<Amount>a&lt;b</Amount>". The order follows the map's key iteration.
			WorkdeskAttribute attribute = (WorkdeskAttribute) wdmodel.getAttributeMap().get(it.next());
			if (attribute.getAttribXML() != null && attribute.getAttribXML().length() > 0)
			{
				sb.append(attribute.getAttribXML());
			}
			else
			{
				String strValue = attribute.getValue() == null ? "" : attribute.getValue();
				strValue = Replace(Replace(Replace(strValue, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
				sb.append("<").append(attribute.getName()).append(">").append(strValue).append("</").append(attribute.getName()).append(">");
			}
		}
		return sb.toString();
	}

	/** The text of the child tag of element, "" when it is absent. */
	public static String getValueFromTag(Element element, String strTag)
	{
		return getValueFromTag(element, strTag, "");
	}

	public static String getValueFromTag(Element element, String strTag, String strDefault)
	{
		if (element == null)
			return strDefault;
		// XOM's getFirstChildElement(name) matches only a child with that local name in no
		// namespace, and getValue joins the text of all its descendants.
		Element child = element.getFirstChildElement(strTag);
		return child == null ? strDefault : child.getValue();
	}

	/** A deep copy made by serialising the object. */
	public static Object getObjectClone(Object obj)
	{
		try
		{
			// Every object reached from obj must be Serializable, or the NotSerializableException
			// is logged and null is returned; transient fields come back with their default
			// values.
			java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeObject(obj);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray())).readObject();
		}
		catch (Exception ex)
		{
			printErr(ex.getMessage(), ex);
			return null;
		}
	}

	/** The queue's type, order, refresh interval and reassignment right, from WFGetQueueProperty. */
	public static WDQueueInfo getQueueProp(WDSession wfsession, String strQueueId)
	{
		WDQueueInfo objQueueInfo = new WDQueueInfo();
		try
		{
			WFInputXml wfInputXml = new WFInputXml();
			// Asks the server for one queue's properties, with DataFlag "N", using the session's
			// cabinet name, session id, server address and port.
			wfInputXml.appendStartCallName("WFGetQueueProperty", "Input");
			wfInputXml.appendTagAndValue("EngineName", wfsession.getM_objCabinetInfo().getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID", wfsession.getM_objUserInfo().getM_strSessionId());
			wfInputXml.appendTagAndValue("QueueID", strQueueId);
			wfInputXml.appendTagAndValue("DataFlag", "N");
			wfInputXml.appendEndCallName("WFGetQueueProperty", "Input");
			WFXmlResponse xmlResponse = new WFXmlResponse(WFCallBroker.execute(wfInputXml.toString(),
					wfsession.getM_objCabinetInfo().getM_strServerIP(),
					Integer.parseInt(wfsession.getM_objCabinetInfo().getM_strServerPort())));
			// Properties are copied only when MainCode is "0"; on any other code or any exception
			// the object comes back with its fields unset, never null.
			if (xmlResponse.getVal("MainCode").equals("0"))
			{
				objQueueInfo.setM_strQueueType(xmlResponse.getVal("QueueType"));
				objQueueInfo.setM_strOrderBy(xmlResponse.getVal("OrderBy"));
				objQueueInfo.setM_strRefreshInterval(xmlResponse.getVal("RefreshInterval"));
				objQueueInfo.setM_strAllowReassignment(xmlResponse.getVal("AllowReassignment"));
			}
		}
		catch (Exception ex)
		{
			printErr(ex.getMessage(), ex);
		}
		return objQueueInfo;
	}

	// ---- numbers ----

	/** A formatter with the configured digit grouping, and the precision for float values. */
	public static NumberFormat getNumberFormatter(String strGroupSize, String strVarType, String strPrecision, HttpServletRequest request)
	{
		// The grouping size comes from strGroupSize, and fraction digits are fixed at strPrecision
		// only for variable type "6", otherwise at 0. For example, group "3", type "6" and
		// precision "2" in an English locale give 1234567.891 as "1,234,567.89".
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(request == null ? Locale.getDefault() : request.getLocale());
		formatter.setGroupingUsed(true);
		formatter.setGroupingSize(Integer.parseInt(strGroupSize.trim()));
		int iPrecision = "6".equals(strVarType) ? Integer.parseInt(strPrecision.trim()) : 0;
		formatter.setMinimumFractionDigits(iPrecision);
		formatter.setMaximumFractionDigits("6".equals(strVarType) ? iPrecision : 0);
		return formatter;
	}

	/** A number written in the lakh style: the last three digits, then groups of two (12,34,567.50). */
	public static String format(String strValue, String strVarType, String strPrecision, HttpServletRequest request)
	{
		int iPrecision = "6".equals(strVarType) ? Integer.parseInt(strPrecision.trim()) : 0;
		// Rounds half up to the precision; for example, "-1234567.505", type "6" and precision "2"
		// give 1234567.51 in absolute value.
		BigDecimal value = new BigDecimal(strValue.trim()).setScale(iPrecision, java.math.RoundingMode.HALF_UP);
		String strPlain = value.abs().toPlainString();
		String strInt = strPlain.indexOf('.') == -1 ? strPlain : strPlain.substring(0, strPlain.indexOf('.'));
		String strFrac = strPlain.indexOf('.') == -1 ? "" : strPlain.substring(strPlain.indexOf('.'));
		StringBuilder sb = new StringBuilder();
		if (strInt.length() > 3)
		{
			String strHead = strInt.substring(0, strInt.length() - 3);
			for (int i = 0; i < strHead.length(); i++)
			{
				// A comma goes before every position with an even number of head digits left. Head
				// "1234" becomes "12,34", then ",567" is added, so the example above ends as
				// "-12,34,567.51". The comma and dot are fixed whatever the locale.
				if (i > 0 && (strHead.length() - i) % 2 == 0)
					sb.append(',');
				sb.append(strHead.charAt(i));
			}
			sb.append(',').append(strInt.substring(strInt.length() - 3));
		}
		else
			sb.append(strInt);
		return (value.signum() < 0 ? "-" : "") + sb + strFrac;
	}

	// ---- dates and times ----

	public static String dateDBtoLocal(String strDbDate, String strDateFor, String strDateSep)
	{
		// Month names come from wdgen in the current request's locale.
		return dateDBtoLocal(strDbDate, strDateFor, strDateSep, getGenRSB());
	}

	public static String dateLocaltoDb(String strLocalDate, String strDateFor, String strDateSep)
	{
		return dateLocaltoDb(strLocalDate, strDateFor, strDateSep, getGenRSB());
	}

	/** A short date (no time) from the database, in the user's date format. */
	public static String shortdateDBtoLocal(String strDbDate, String strDateFor, String strDateSep)
	{
		if (strDbDate == null || strDbDate.trim().length() == 0)
			return "";
		// getShortdateDB drops the time first, and trim removes the trailing space dateDBtoLocal
		// leaves when there is no time.
		return dateDBtoLocal(getShortdateDB(strDbDate), strDateFor, strDateSep).trim();
	}

	public static String shortdateDBtoLocal(String strDbDate, String strDateFor, String strDateSep, HttpServletRequest request)
	{
		if (strDbDate == null || strDbDate.trim().length() == 0)
			return "";
		return dateDBtoLocal(getShortdateDB(strDbDate), strDateFor, strDateSep, request).trim();
	}

	/** dateDBtoLocal with the month names of the request's language. */
	public static String dateDBtoLocal(String strDbDate, String strDateFor, String strDateSep, HttpServletRequest request)
	{
		// Month names come from wdgen in the request's own locale.
		return dateDBtoLocal(strDbDate, strDateFor, strDateSep, ResourceBundle.getBundle("wdgen", request.getLocale()));
	}

	/** A short date in the user's format, as the database takes it (yyyy-MM-dd). */
	public static String shortdateLocaltoDb(String strLocalDate, String strDateFor, String strDateSep)
	{
		if (strLocalDate == null || strLocalDate.trim().length() == 0)
			return "";
		// dateLocaltoDb adds a time ("00:00:00" if none was typed), and getShortdateDB cuts it
		// again, so "05/01/2000" in dd/MM/yyyy gives "2000-01-05".
		return getShortdateDB(dateLocaltoDb(strLocalDate.trim(), strDateFor, strDateSep));
	}

	/** The date part of a database date-time. */
	public static String getShortdateDB(String strDbDate)
	{
		String s = strDbDate.trim();
		// The input is trimmed and everything from the first space is cut; a value without a space
		// is returned whole.
		return s.indexOf(" ") == -1 ? s : s.substring(0, s.indexOf(" "));
	}

	/** A database date in the user's date format, reading month names from rsb. */
	public static String reverseDate(String strDbDate, ResourceBundle rsb, String strDateFor) throws WFException
	{
		try
		{
			// The separator is always '/'. Any runtime failure, including a bad number, a missing
			// part or a MissingResourceException for a month key, becomes a WFException with code
			// "-1".
			return dateDBtoLocal(strDbDate, strDateFor, "/", rsb);
		}
		catch (RuntimeException ex)
		{
			throw new WFException("-1", "", "", "", "Date " + strDbDate + " cannot be shown as " + strDateFor, "reverseDate");
		}
	}

	/** A time as the database keeps it: HH:mm:ss, from "HH:mm", "HH:mm:ss" or "hh:mm AM". */
	public static String timeDb(String strTime)
	{
		String s = strTime.trim();
		// The 12-hour patterns are tried first, parsing is strict, and the whole string must be
		// used. "9:05 PM" gives "21:05:00", "14:30" gives "14:30:00", and text no pattern fits is
		// returned trimmed.
		String[] patterns = {"hh:mm:ss aa", "hh:mm aa", "HH:mm:ss", "HH:mm"};
		for (int i = 0; i < patterns.length; i++)
		{
			try
			{
				// Locale.ENGLISH fixes the AM/PM markers whatever the server's locale.
				SimpleDateFormat sdf = new SimpleDateFormat(patterns[i], Locale.ENGLISH);
				sdf.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				Date d = sdf.parse(s, pos);
				if (d != null && pos.getIndex() == s.length())
					return new SimpleDateFormat("HH:mm:ss").format(d);
			}
			catch (Exception ex)
			{
			}
		}
		return s;
	}

	/**
	 * A duration as the user types it, "years:months:days:hours:minutes:seconds", written the
	 * way the database keeps it (P1Y2M3DT4H5M6S).
	 */
	public static String durationLocaltoDb(String strDuration)
	{
		if (strDuration == null || strDuration.trim().length() == 0)
			return "";
		String[] parts = strDuration.trim().split(":");
		String[] units = {"Y", "M", "D", "H", "M", "S"};
		StringBuilder sb = new StringBuilder("P");
		for (int i = 0; i < units.length; i++)
		{
			if (i == 3)
				sb.append("T");
			// Missing or blank parts count as 0, and extra parts are ignored. parseInt drops
			// leading zeros, so "1:2:03" gives "P1Y2M3DT0H0M0S". The second "M" comes after "T",
			// so it means minutes.
			sb.append(i < parts.length && parts[i].trim().length() > 0 ? Integer.parseInt(parts[i].trim()) : 0).append(units[i]);
		}
		return sb.toString();
	}

	/** A database duration (P1Y2M3DT4H5M6S) as "years:months:days:hours:minutes:seconds". */
	public static String durationDBtoLocal(String strDuration)
	{
		if (strDuration == null || strDuration.trim().length() == 0)
			return "";
		// The same letter M means months before "T" and minutes after it. "P1DT2H" gives
		// "0:0:1:2:0:0", a lone "P" gives all zeros, and text that does not match is returned
		// unchanged.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?").matcher(strDuration.trim());
		if (!m.matches())
			return strDuration;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 6; i++)
		{
			if (i > 1)
				sb.append(":");
			sb.append(m.group(i) == null ? "0" : m.group(i));
		}
		return sb.toString();
	}

	/** The date-time strDate (yyyy-MM-dd HH:mm:ss) moved on by iMinutes, written with strFormat. */
	public static String addMinutesToDate(String strDate, int iMinutes, String strFormat)
	{
		GregorianCalendar gc = getDate(strDate);
		// A negative iMinutes moves back in time; the result is formatted in the JVM's default
		// time zone.
		gc.add(Calendar.MINUTE, iMinutes);
		return new SimpleDateFormat(strFormat).format(gc.getTime());
	}

	/** A calendar at the database date-time strDate ("yyyy-MM-dd[ HH:mm[:ss[.SSS]]]"). */
	public static GregorianCalendar getDate(String strDate)
	{
		String[] parts = strDate.trim().split("\\s+");
		String[] ymd = parts[0].split("-");
		int hour = 0, minute = 0, second = 0;
		if (parts.length > 1)
		{
			// The time is split on ':' and '.', so milliseconds form a fourth part that is
			// ignored. "2000-01-05 10:20:30.123" gives 10:20:30, and a date alone gives midnight.
			// The month is made zero-based, and the calendar is lenient, so month 13 rolls into
			// the next year.
			String[] hms = parts[1].split("[:.]");
			hour = Integer.parseInt(hms[0]);
			minute = hms.length > 1 ? Integer.parseInt(hms[1]) : 0;
			second = hms.length > 2 ? Integer.parseInt(hms[2]) : 0;
		}
		return new GregorianCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), hour, minute, second);
	}

	/** The minutes from strFrom to strTo, both date-times in the user's date format. */
	public static int minutesDiff(String strFrom, String strTo, String strDateFor)
	{
		long from = getDate(dateLocaltoDb(strFrom.trim(), strDateFor, "/")).getTimeInMillis();
		long to = getDate(dateLocaltoDb(strTo.trim(), strDateFor, "/")).getTimeInMillis();
		// Whole minutes, truncated toward zero, negative when strTo is earlier; a value with no
		// time counts as midnight, so 10:20 to 11:05 on the same day gives 45.
		return (int) ((to - from) / 60000L);
	}

	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTimeStamp()
	{
		// A new formatter on each call, because SimpleDateFormat instances are not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Now, as a stamp that can stand in a file name. */
	public static String getCurrentDateTimeStamp()
	{
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/** Now, in the user's date format, with the time when bWithTime. */
	public static String getCurrentDateTimeClient(boolean bWithTime)
	{
		String strDateFormat = sessionDateFormat();
		// dateDBtoLocal drops seconds and blanks midnight, so a time of 09:05:30 shows as "09:05",
		// and at exactly 00:00 no time appears.
		String strLocal = dateDBtoLocal(getCurrentTimeStamp(), strDateFormat, "/").trim();
		if (!bWithTime && strLocal.indexOf(" ") != -1)
			strLocal = strLocal.substring(0, strLocal.indexOf(" "));
		return strLocal;
	}

	public static boolean VerifyDate(String strYear, String strMonth, String strDay)
	{
		try
		{
			GregorianCalendar gc = new GregorianCalendar();
			gc.setLenient(false);
			// Leniency is off, and getTime forces validation: "2000", "2", "29" passes while
			// "2001", "2", "29" throws and gives false. Non-numeric parts also give false.
			gc.set(Integer.parseInt(strYear.trim()), Integer.parseInt(strMonth.trim()) - 1, Integer.parseInt(strDay.trim()));
			gc.getTime();
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * Checks a date the user typed in strDateFor ("dd/MM/yyyy", "dd/MMM/yyyy", ...): "success",
	 * else a message key of the error bundle: "5001" an empty date, "5002" not three parts split
	 * by '/', "5003" a part that is not a number, "5004" no such day.
	 */
	public static String validateDate(String strDate, String strDateFor)
	{
		if (strDate == null || strDate.trim().length() == 0)
			return "5001";
		String s = strDate.trim();
		// Any time part is removed before the date is checked.
		if (s.indexOf(" ") != -1)
			s = s.substring(0, s.indexOf(" "));
		String[] parts = s.split("/");
		String[] fmt = strDateFor.split("/");
		if (parts.length != 3 || fmt.length != 3)
			return "5002";
		String strDb;
		try
		{
			// A part that cannot be parsed as a day or month throws here, giving "5003".
			strDb = dateLocaltoDb(s, strDateFor, "/");
		}
		catch (Exception ex)
		{
			return "5003";
		}
		String[] ymd = getShortdateDB(strDb).split("-");
		// The year and a month-name lookup pass through unparsed, so each piece of yyyy-MM-dd is
		// checked. An unmatched month name gives "2000--05", whose empty middle piece fails
		// IsNumeric and gives "5003".
		if (ymd.length != 3 || !IsNumeric(ymd[0]) || !IsNumeric(ymd[1]) || !IsNumeric(ymd[2]))
			return "5003";
		return VerifyDate(ymd[0], ymd[1], ymd[2]) ? "success" : "5004";
	}

	/** validateDate for a date with an optional time (HH:mm[:ss]); "5005" for a bad time. */
	public static String validateDateTime(String strDateTime, String strDateFor)
	{
		String s = strDateTime == null ? "" : strDateTime.trim();
		String strStatus = validateDate(s, strDateFor);
		// The time is checked only after the date passes and only when a space follows the date;
		// any time error, whatever its own code, is reported as "5005".
		if (!strStatus.equals("success") || s.indexOf(" ") == -1)
			return strStatus;
		return ValidateTimeFormat(s.substring(s.indexOf(" ") + 1).trim()).equals("success") ? "success" : "5005";
	}

	/**
	 * Checks a time HH:mm[:ss]: "success", else "5013" empty, "5014" not numbers split by ':',
	 * "5015" hours out of 0-23, "5016" minutes out of 0-59, "5017" seconds out of 0-59.
	 */
	public static String ValidateTimeFormat(String strTime)
	{
		if (strTime == null || strTime.trim().length() == 0)
			return "5013";
		String[] parts = strTime.trim().split(":");
		if (parts.length < 2 || parts.length > 3)
			return "5014";
		for (int i = 0; i < parts.length; i++)
		{
			if (!IsNumeric(parts[i]))
				return "5014";
		}
		// Single digits are allowed, so "9:5" passes; "24:00" gives "5015". Negative values cannot
		// reach here, because IsNumeric rejects '-'.
		if (Integer.parseInt(parts[0]) > 23)
			return "5015";
		if (Integer.parseInt(parts[1]) > 59)
			return "5016";
		if (parts.length == 3 && Integer.parseInt(parts[2]) > 59)
			return "5017";
		return "success";
	}

	// The calendar's time lists hold one item a half hour: item 0 is 12:00 AM, 18 is 09:00 AM.
	private static final SimpleDateFormat CALENDAR_TIME = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

	/** The time ("hh:mm AM") of a calendar time item. */
	public static String getStringValue(String strItem)
	{
		int iItem = Integer.parseInt(strItem.trim());
		GregorianCalendar gc = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
		// Each item is a half hour from midnight on a fixed day, so "19" gives 570 minutes, "09:30
		// AM", and item 48 wraps to "12:00 AM".
		gc.add(Calendar.MINUTE, iItem * 30);
		// The shared CALENDAR_TIME formatter is not thread-safe, so every use of it is serialized
		// here.
		synchronized (CALENDAR_TIME)
		{
			return CALENDAR_TIME.format(gc.getTime());
		}
	}

	/** The calendar time item of a time ("hh:mm AM" or "HH:mm"). */
	public static String getItemValue(String strTime)
	{
		String strDbTime = timeDb(strTime);
		int iHour = Integer.parseInt(strDbTime.substring(0, 2));
		int iMinute = Integer.parseInt(strDbTime.substring(3, 5));
		// timeDb normalizes to HH:mm:ss; the minutes are rounded down to the half hour, so "09:45
		// AM" gives 9*2 + 1 = "19". Text timeDb cannot parse makes substring or parseInt throw.
		return String.valueOf(iHour * 2 + iMinute / 30);
	}

	/** A calendar date from the browser (yyyy-MM-dd) in the user's date format. */
	public static String getStandardDate(String strDate)
	{
		String s = strDate.trim();
		// Only values starting with yyyy-M-d are converted, and any time after the date is dropped
		// by shortdateDBtoLocal; other text is returned trimmed.
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*"))
		{
			return shortdateDBtoLocal(s, sessionDateFormat(), "/");
		}
		return s;
	}

	/** A date in the user's date format as yyyy-MM-dd. */
	public static String getAbsoluteDate(String strDate)
	{
		String s = strDate.trim();
		// A value already in database form gives its date part; anything else is parsed with the
		// user's format from the session.
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*"))
			return getShortdateDB(s);
		String strDateFormat = sessionDateFormat();
		return shortdateLocaltoDb(s, strDateFormat, "/");
	}
}//End Of Class
