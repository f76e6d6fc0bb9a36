package com.garlevel.mvcbeans.controller.helper;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDDataRuleInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.routines.DateValidator;

public class GeneralFns {

    public GeneralFns() {
    }
	
	//to create an errorJSON object to return at ajax call for any exception
	public static String createErrorJSON(String mainCode,String description){
		String errorJSONObj = "";
		// Backslashes and single quotes in description are escaped so that the single-quoted
		// JSON-like text stays intact.
		errorJSONObj = "{'errorJSON':{'errorCode':'"+mainCode+"','description':'"+String.valueOf(description).replace("\\","\\\\").replace("'","\\'")+"'}}" ;
		return errorJSONObj;
	}
	
	/**
	 * Two calendars are taken at slightly different moments, and months vary in length. So
	 * durations that are close, or ones that spill across a month boundary, may compare
	 * differently than their fields suggest.
	 */
	public static int compareDuration(String operandOne,String operandTwo)
	{
		int returnValue = 0;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Both operands must be six colon-separated integers in the order
		// years:months:days:hours:minutes:seconds. Each is added to the current time, and the two
		// resulting instants are compared, so the result takes the sign of operand one minus
		// operand two.
		String tokens1[] = operandOne.split(":");
		String tokens2[]=operandTwo.split(":");
		cal1.add(Calendar.YEAR,Integer.parseInt(tokens1[0]));
		cal1.add(Calendar.MONTH,Integer.parseInt(tokens1[1]));
		cal1.add(Calendar.DAY_OF_MONTH,Integer.parseInt(tokens1[2]));
		cal1.add(Calendar.HOUR_OF_DAY,Integer.parseInt(tokens1[3]));
		cal1.add(Calendar.MINUTE,Integer.parseInt(tokens1[4]));
		cal1.add(Calendar.SECOND,Integer.parseInt(tokens1[5]));
		
		cal2.add(Calendar.YEAR,Integer.parseInt(tokens2[0]));
		cal2.add(Calendar.MONTH,Integer.parseInt(tokens2[1]));
		cal2.add(Calendar.DAY_OF_MONTH,Integer.parseInt(tokens2[2]));
		cal2.add(Calendar.HOUR_OF_DAY,Integer.parseInt(tokens2[3]));
		cal2.add(Calendar.MINUTE,Integer.parseInt(tokens2[4]));
		cal2.add(Calendar.SECOND,Integer.parseInt(tokens2[5]));
		returnValue = cal1.getTime().compareTo(cal2.getTime());
		return returnValue;
	}
	
	
	//Method to validate value
	public static boolean ValidateValue(String val,String type,String len,String sDateFormat)
	{
		boolean validationStatus = false;
		if (val!=null) 
			val = val.trim();
		// A null val is not trimmed and then throws here. Empty or blank input counts as valid for
		// every type.
		if (val.equalsIgnoreCase(""))
			return true;
		// The type codes select a validator, and an unknown code returns false. For code 10, len
		// must parse as an int.
		switch (Integer.parseInt(type))
		{
			case 10:
			{
				validationStatus = GenericValidator.maxLength(val,Integer.parseInt(len));
				break;
			}
			case 3:
			{
				validationStatus = GenericValidator.isInt(val);
				break;
			}
			case 4:
			{
				validationStatus = GenericValidator.isLong(val);
				break;
			}
			case 8:
			{
				// Type 8 is a date and time: a value with no space is given a midnight time before
				// it is checked against the format plus " HH:mm:ss".
				sDateFormat = sDateFormat + " HH:mm:ss";
				val = val.trim();
				if(val.indexOf(" ")==-1)
					val = val + " 00:00:00";
				DateValidator dv = new DateValidator();
				validationStatus = dv.isValid(val,sDateFormat);
				break;
			}
			case 15:
			{
				DateValidator shDv = new DateValidator();
				validationStatus = shDv.isValid(val,sDateFormat);
				break;
			}
			case 6:
			{
				validationStatus = GenericValidator.isFloat(val);
				break;
			}
			case 12:
			{
				validationStatus = validateBoolean(val);
				break;
			}
			case 16:
			{
				validationStatus = validateTime(val);
				break;
			}
			case 17:
			{
				validationStatus = validateDuration(val);
				break;
			}
		}
		if (validationStatus)
			return true;
		else
			return false;
	}

	// check for boolean value
	public static boolean validateBoolean(String val){
		if(val.equalsIgnoreCase("true")||val.equalsIgnoreCase("false")) return true;
		return false;
	}

	// check for time value
	public static boolean validateTime(String val){
		String tempTime= "";
		if(val.indexOf(":")==-1)
			return false;
		// A value with a single colon, such as "9:30", gets ":00" added so that three parts are
		// available. Extra parts beyond three are ignored.
		tempTime= val.substring(val.indexOf(":")+1);
		if(tempTime.indexOf(":")==-1)
			val = val + ":00";
		String timePieces[] = val.split(":");
		int hours = 0, mins = 0, secs = 0;
		try{
			hours = Integer.parseInt(timePieces[0]);
			mins = Integer.parseInt(timePieces[1]);
			secs = Integer.parseInt(timePieces[2]);
		}catch (Exception e){
			return false;
		}
		if(hours>=0&&hours<24&&mins>=0&&mins<60&&secs>=0&&secs<60){
			return true;
		}else{
			return false;
		}		
	}

	// check for duration value
	public static boolean validateDuration(String val){
		val = val.trim();
		String tokens[] = val.split(":");
		if(tokens.length!=6) return false;
		int years = 0, months = 0, days = 0, hours = 0, mins = 0, secs = 0;
		try{
			years = Integer.parseInt(tokens[0]);
			months = Integer.parseInt(tokens[1]);
			days = Integer.parseInt(tokens[2]);
			hours = Integer.parseInt(tokens[3]);
			mins = Integer.parseInt(tokens[4]);
			secs = Integer.parseInt(tokens[5]);
		}catch (Exception e){
			return false;
		}
		// These bounds accept 24 hours, 60 minutes and 60 seconds, unlike validateTime. Years have
		// no upper bound.
		if(years>=0&&months>=0&&months<=12&&days>=0&&days<=31&&hours>=0&&hours<=24
			&&mins>=0&&mins<=60&&secs>=0&&secs<=60){
			return true;
		}else{
			return false;
		}	
	}


	//Method to increment date
	public static String IncrementDate(String date,int incrValue,String calFlag,String processDefId,String activityId,String sDateFormat) throws WFException, Exception 
	{
		return IncrementDate(date,incrValue,calFlag,processDefId,activityId,sDateFormat,"D");
	}
	
	public static String IncrementDate(String date,int incrValue,String calFlag,String processDefId,String activityId,String sDateFormat,String strIncrValueType) throws WFException, Exception 
	{
		
	 // Any calFlag other than "N" sends the work to the server's GetNextDate call, which runs on
	 // the process and activity calendar. In that branch strIncrValueType and sDateFormat are not
	 // used, and the date is converted using the session's own date format instead.
	 if (calFlag.equalsIgnoreCase("N"))
	 {
		boolean Is12HrFormat = false;
		WDSession wdsession = null;
		
		try{
		// If the session lookup or the config read fails, the format quietly stays 24-hour. When
		// the config key is absent, 12-hour with an AM/PM marker is the default.
		wdsession=(WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
		Is12HrFormat=WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(),"Is12HrFormat","Y").equalsIgnoreCase("Y");
		}catch(Exception wfe){}
		//calculating the date using Java Functions
		sDateFormat = sDateFormat.replace('Y','y');
		sDateFormat = sDateFormat.replace('D','d');
		sDateFormat = sDateFormat.replace('m','M');
		SimpleDateFormat formater = null;
		if(Is12HrFormat)
			formater = new SimpleDateFormat (sDateFormat+" hh:mm:ss a");
		else
			formater = new SimpleDateFormat (sDateFormat+" HH:mm:ss");
			Date parsedDate= null;
		
		try {
			// The input is upper-cased so that a lowercase am/pm marker matches the "a" pattern. A
			// parse failure is only logged, and the null date then fails at setTime.
			if(date.trim().indexOf(" ")==-1)
				date = date.trim() + (Is12HrFormat ? " 12:00:00 AM" : " 00:00:00");
			parsedDate = formater.parse(date.toUpperCase().trim());
		} catch (ParseException ex) {
			WDUtility.printErr( ex.getMessage(), ex );
		}
		Calendar parsedDateCal = Calendar.getInstance();
		parsedDateCal.setTime(parsedDate);
		if(strIncrValueType.equalsIgnoreCase("M"))
			parsedDateCal.add(Calendar.MINUTE,incrValue);
		else if(strIncrValueType.equalsIgnoreCase("H"))
			parsedDateCal.add(Calendar.HOUR,incrValue);
		else
			parsedDateCal.add(Calendar.DATE,incrValue);

		parsedDate = parsedDateCal.getTime();
		String strTargetDate = "";
		// The result is built with the deprecated Date getters in the default time zone, with no
		// zero padding, for example "2024-3-5 9:7:0.0". getYear is offset from 1900 and getMonth
		// counts from 0.
		String strDate = parsedDate.getYear() + 1900+"-"+(parsedDate.getMonth()+1)+"-"+parsedDate.getDate();
		String strTime = parsedDate.getHours()+":"+parsedDate.getMinutes()+":"+parsedDate.getSeconds()+".0";	
		strTargetDate = strDate+" "+strTime;
		return strTargetDate;
	 }
	 else
	 {
		WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
		String strInXML = "";
        String sourceDate = "";
        String strOutXML = "";
        String strTargetDate = "";
		sourceDate = WDUtility.dateLocaltoDb(date,wdsession.getM_strDateFormat(),"/");
		strInXML = WDDataRuleInfo.generateXML_GetNextDate(wdsession,incrValue+"",processDefId,activityId,sourceDate);
		strOutXML= WFCallBroker.execute(strInXML, wdsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()));
		strTargetDate =WDDataRuleInfo.parseXML_GetNextDate(strOutXML);
		return strTargetDate;
	 }
	}
	//Method to increment shortdate
	public static String IncrementShortDate(String date,int days,String calFlag,String processDefId,String activityId,String strDateFormat) throws WFException, Exception
	{
			
			String resultDt = IncrementDate(date,days,calFlag,processDefId,activityId,strDateFormat);
			// Everything from the first space onward is removed, so only the date part of "y-M-d
			// H:m:s.0" or of the server's reply is kept.
			if (resultDt.indexOf(" ")!=-1)
				resultDt = resultDt.substring(0,resultDt.indexOf(" "));
			return resultDt;
	}
	//Method to Add Duration to Date
	public static String addDurationToDate(String date,String duration,String calFlag,String processDefId,String activityId,String sDateFormat) throws WFException
	{
		//First convert the date into a date object
		date = date.trim();
		if(date.indexOf(" ")==-1)
			date = date + " 00:00:00";
		sDateFormat = sDateFormat.replace('Y','y');
		sDateFormat = sDateFormat.replace('D','d');
		sDateFormat = sDateFormat.replace('m','M');
		sDateFormat = sDateFormat + " HH:mm:ss";
		SimpleDateFormat formater = new SimpleDateFormat (sDateFormat);
		Date parsedDate= null;
		
		try {
			parsedDate = formater.parse(date.toUpperCase().trim());
		} catch (ParseException ex) {
			WDUtility.printErr( ex.getMessage(), ex );
		}
			
		//split the duration and add it individually
		String tokens[]=duration.split(":");
		// The deprecated Date setters normalize overflow as they go, so adding 70 seconds rolls
		// over into the next minute. The fields are added from seconds up to years, and that order
		// can change the end-of-month result.
		parsedDate.setSeconds(parsedDate.getSeconds() + Integer.parseInt(tokens[5]));
		parsedDate.setMinutes(parsedDate.getMinutes() + Integer.parseInt(tokens[4]));
		parsedDate.setHours(parsedDate.getHours() + Integer.parseInt(tokens[3]));
		parsedDate.setDate(parsedDate.getDate() + Integer.parseInt(tokens[2]));
		parsedDate.setMonth(parsedDate.getMonth() + Integer.parseInt(tokens[1]));
		parsedDate.setYear(parsedDate.getYear() + Integer.parseInt(tokens[0]));		
		
		String strDate = parsedDate.getYear() + 1900+"-"+(parsedDate.getMonth()+1)+"-"+parsedDate.getDate();
		String strTime = parsedDate.getHours()+":"+parsedDate.getMinutes()+":"+parsedDate.getSeconds()+".0";	
		return strDate+" "+strTime;
		
	}
	
	//Method to minus a date from other date
	//Returns 0:0:0:0:0:0 when the second date is after the first one
	public static String minusDateFromDate(String date1,String date2,String sDateFormat) throws WFException
	{
		//First convert the date into a date object
		date1 = date1.trim();
		date2 = date2.trim();
		if (date1.equals("")) // an empty first date gives a zero duration
			 return "0:0:0:0:0:0";
		if(date1.indexOf(" ")==-1)
			date1 = date1 + " 00:00:00";
		sDateFormat = sDateFormat.replace('Y','y');
		sDateFormat = sDateFormat.replace('D','d');
		sDateFormat = sDateFormat.replace('m','M');
		sDateFormat = sDateFormat + " HH:mm:ss";
		SimpleDateFormat formater = new SimpleDateFormat (sDateFormat);
		Date parsedDate1= null;
		Date parsedDate2= null;
		
		try {
			parsedDate1 = formater.parse(date1.toUpperCase().trim());
			if(date2.equals(""))
				return (parsedDate1.getYear() + 1900+":"+(parsedDate1.getMonth()+1)+":"+parsedDate1.getDate()+":"+parsedDate1.getHours()+":"+parsedDate1.getMinutes()+":"+
					parsedDate1.getSeconds());
			if(date2.indexOf(" ")==-1)
				date2 = date2 + " 00:00:00";
			parsedDate2 = formater.parse(date2.toUpperCase().trim());
		} catch (ParseException ex) {
			WDUtility.printErr( ex.getMessage(), ex );
		}
		
		// We have to perform the following computation month by month, since the number of
		// days in all months is not the same
		
		//Get the number of months in date1 and date2
		int month1 = parsedDate1.getMonth()+1;
		int month2 = parsedDate2.getMonth()+1;
		
		int tmpVal = 0;
		String retValue="";
		
		// Take care of seconds
		tmpVal = parsedDate1.getSeconds() - parsedDate2.getSeconds();
		if(tmpVal<0)
		{
			//There is a carry for next minute
			retValue = String.valueOf(tmpVal+60);
			tmpVal = 1;
		}
		else
		{
			retValue = String.valueOf(tmpVal);
			tmpVal = 0;
		}
		
		//Take care of minutes
		tmpVal = parsedDate1.getMinutes() - parsedDate2.getMinutes() - tmpVal;
		if(tmpVal<0)
		{
			//There is a carry for next hour
			retValue = String.valueOf(tmpVal+60)+":"+retValue;
			tmpVal = 1;
		}
		else
		{
			retValue = String.valueOf(tmpVal)+":"+retValue;
			tmpVal = 0;
		}
		
		//Take care of hours
		tmpVal = parsedDate1.getHours() - parsedDate2.getHours() - tmpVal;
		if(tmpVal<0)
		{
			//There is a carry for next day
			retValue = String.valueOf(tmpVal+24)+":"+retValue;
			tmpVal = 1;
		}
		else
		{
			retValue = String.valueOf(tmpVal)+":"+retValue;
			tmpVal = 0;
		}
		
		//Take care of days		
		tmpVal = parsedDate1.getDate() - parsedDate2.getDate() - tmpVal;
		if(tmpVal<0)
		{
			//There is a carry for next month; borrow the days of the month before date1's month
			int noOfDays=0;

			// month1-1 is a zero-based month index; at this point it names the month before
			// date1's month, whose length is borrowed. Case 0 is January, so for a March date1 the
			// February length is used. A January date1 gives -1, which no case matches, so
			// noOfDays stays 0.
			switch (month1-1)
			{	
				case 0: case 1: case 3: case 5: case 7: case 8: case 10:
				{
					noOfDays=31;
					break;
				}
				case 2:
				{
					// getYear() counts years from 1900, so these modulus tests run on that offset
					// and not on the calendar year. For 2024 the value is 124, and 124%4==0 with
					// 124%100!=0 gives 29 days.
					if (parsedDate1.getYear()%4==0)
					{
						if (parsedDate1.getYear()%100==0)
							noOfDays=28;
						else
							noOfDays=29;
					}
					else
						noOfDays=28;
					break;
				}
				case 4: case 6: case 9: case 11:
				{
					noOfDays=30;
					break;
				}
			}
			retValue = String.valueOf(tmpVal+noOfDays)+":"+retValue;
			tmpVal = 1;
		}
		else
		{
			retValue = String.valueOf(tmpVal)+":"+retValue;
			tmpVal = 0;
		}
		
		
		//Take care of month
		tmpVal = month1 - month2 - tmpVal;
		if(tmpVal<0)
		{
			//There is a carry for next year
			retValue = String.valueOf(tmpVal+12)+":"+retValue;
			tmpVal = 1;
		}
		else
		{
			retValue = String.valueOf(tmpVal)+":"+retValue;
			tmpVal = 0;
		}
		
		
		//Take care of year		
		tmpVal = parsedDate1.getYear() - parsedDate2.getYear() - tmpVal;
		// Borrows are taken from the lowest field upward, so a later date2 only shows up at the
		// year step. A negative year difference is returned as an all-zero duration, never as a
		// negative one.
		if(tmpVal<0)
		{
			//Negative difference, return a zero duration
			retValue = "0:0:0:0:0:0";
		}
		else
		{
			retValue = String.valueOf(tmpVal)+":"+retValue;
		}
		return retValue;
		
	}
	
	//Method to decrement date
	public static String DecrementDate(String date,int decrValue,String calFlag,String processDefId,String activityId,String sDateFormat) throws WFException, Exception{
		return DecrementDate(date,decrValue,calFlag,processDefId,activityId,sDateFormat,"D");
	}

	public static String DecrementDate(String date,int decrValue,String calFlag,String processDefId,String activityId,String sDateFormat,String strDecrValueType) throws WFException, Exception{
		
		if(calFlag.equalsIgnoreCase("N")){
			boolean Is12HrFormat = false;
			WDSession wdsession=null;
			
			try{
			wdsession=(WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
			Is12HrFormat=WDCabinetList.getConfValue(wdsession.getM_objCabinetInfo().getM_strCabinetName(),"Is12HrFormat","Y").equalsIgnoreCase("Y");
			}catch(Exception wfe){}
			//calculating the date using Java Functions
			sDateFormat = sDateFormat.replace('Y','y');
			sDateFormat = sDateFormat.replace('D','d');
			sDateFormat = sDateFormat.replace('m','M');
			SimpleDateFormat formater = null;
			if(Is12HrFormat)
			formater = new SimpleDateFormat (sDateFormat+" hh:mm:ss a");
			else
			formater = new SimpleDateFormat (sDateFormat+" HH:mm:ss");
			Date parsedDate= null;
		
			try {
			// A date without a time is taken at midnight, as in IncrementDate.
			if(date.trim().indexOf(" ")==-1)
				date = date.trim() + " 00:00:00";
			if(Is12HrFormat && date.trim().endsWith(" 00:00:00"))
				date = date.trim() + " AM";
			parsedDate = formater.parse(date.toUpperCase().trim());
			} catch (ParseException ex) {
			WDUtility.printErr( ex.getMessage(), ex );
			}
			// The amount is negated, so a negative decrValue moves the date forward.
			decrValue = -decrValue;
			Calendar parsedDateCal = Calendar.getInstance();
			parsedDateCal.setTime(parsedDate);
			if(strDecrValueType.equalsIgnoreCase("M"))
				parsedDateCal.add(Calendar.MINUTE,decrValue);
			else if(strDecrValueType.equalsIgnoreCase("H"))
				parsedDateCal.add(Calendar.HOUR,decrValue);
			else
				parsedDateCal.add(Calendar.DATE,decrValue);

			parsedDate = parsedDateCal.getTime();
			String strTargetDate = "";
			String strDate = parsedDate.getYear() + 1900+"-"+(parsedDate.getMonth()+1)+"-"+parsedDate.getDate();
			String strTime = parsedDate.getHours()+":"+parsedDate.getMinutes()+":"+parsedDate.getSeconds()+".0";
			strTargetDate = strDate+" "+strTime;
			return strTargetDate;
		}
		else{
			WDSession wdsession =(WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
			String strInXML = "";
			String sourceDate = "";
			String strOutXML = "";
			String strTargetDate = "";
			sourceDate = WDUtility.dateLocaltoDb(date,wdsession.getM_strDateFormat(),"/");
			// In the calendar branch decrValue is sent negated, so the server counts back from the
			// date on the calendar.
			strInXML = WDDataRuleInfo.generateXML_GetNextDate(wdsession,(-decrValue)+"",processDefId,activityId,sourceDate);
			strOutXML= WFCallBroker.execute(strInXML,wdsession.getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()));
			strTargetDate =WDDataRuleInfo.parseXML_GetNextDate(strOutXML);
			return strTargetDate;
		}

	}
		
	
	//Method to decrement shortdate
	public static String DecrementShortDate(String date,int days,String calFlag,String processDefId,String activityId,String sDateFormat) throws WFException, Exception{
			//a midnight time is appended before decrementing
			date = date.trim() + " 00:00:00";
			String resultDt = DecrementDate(date,days,calFlag,processDefId,activityId,sDateFormat);
			if (resultDt.indexOf(" ")!=-1)
				resultDt = resultDt.substring(0,resultDt.indexOf(" "));
			return resultDt;
	}
	
	//Method to calulate a value given 2 operands and an operator
	public static String CalculateValue(String operand1,String operand2,String operator,String operandtype)
	{
		String Value="";
		// An empty operand2 returns operand1 unchanged, even when operand1 is empty. For integer
		// types, "/" and "%" by zero throw ArithmeticException, and an unknown operator returns
		// "".
		if(operand2.equalsIgnoreCase(""))
			return operand1;
		if(operand1.equalsIgnoreCase("")) // If Even Operand1 is blank considered as 0.
			operand1 = "0";
		if(operandtype.equalsIgnoreCase(WFConstants.NG_VAR_INT))
		{
			if(operator.equalsIgnoreCase("+"))
			{
				Value = String.valueOf(Integer.parseInt(operand1) + Integer.parseInt(operand2));
			}
			else if(operator.equalsIgnoreCase("-"))
			{
				Value = String.valueOf(Integer.parseInt(operand1) - Integer.parseInt(operand2));
			}
			else if(operator.equalsIgnoreCase("*"))
			{
				Value = String.valueOf(Integer.parseInt(operand1) * Integer.parseInt(operand2));
			}
			else if(operator.equalsIgnoreCase("/"))
			{
				Value = String.valueOf(Integer.parseInt(operand1) / Integer.parseInt(operand2));
			}
			else if(operator.equalsIgnoreCase("%"))
			{
				Value = String.valueOf(Integer.parseInt(operand1) % Integer.parseInt(operand2));
			}
		}
		else if(operandtype.equalsIgnoreCase(WFConstants.NG_VAR_LONG))
		{
			if(operator.equalsIgnoreCase("+"))
			{
				Value = String.valueOf(Long.parseLong(operand1) + Long.parseLong(operand2));
			}
			else if(operator.equalsIgnoreCase("-"))
			{
				Value = String.valueOf(Long.parseLong(operand1) - Long.parseLong(operand2));
			}
			else if(operator.equalsIgnoreCase("*"))
			{
				Value = String.valueOf(Long.parseLong(operand1) * Long.parseLong(operand2));
			}
			else if(operator.equalsIgnoreCase("/"))
			{
				Value = String.valueOf(Long.parseLong(operand1) / Long.parseLong(operand2));
			}
			else if(operator.equalsIgnoreCase("%"))
			{
				Value = String.valueOf(Long.parseLong(operand1) % Long.parseLong(operand2));
			}
		}
		else if(operandtype.equalsIgnoreCase(WFConstants.NG_VAR_FLOAT))
		{
			if(operator.equalsIgnoreCase("+"))
			{
				Value = String.valueOf(Float.parseFloat(operand1) + Float.parseFloat(operand2));
			}
			else if(operator.equalsIgnoreCase("-"))
			{
				Value = String.valueOf(Float.parseFloat(operand1) - Float.parseFloat(operand2));
			}
			else if(operator.equalsIgnoreCase("*"))
			{
				Value = String.valueOf(Float.parseFloat(operand1) * Float.parseFloat(operand2));
			}
			else
			{
				Value = String.valueOf(Float.parseFloat(operand1) / Float.parseFloat(operand2));
			}
		}
		
		return Value;
	}
	
	// This function is to calculate duration
	public static String CalculateDuration(String operand1,String operand2,String operator)
	{
		String retValue="";
		// Tokens are split before the empty checks, so a blank operand1 is set to a six-field
		// zero duration and split again.
		String tokens1[]=operand1.split(":");
		String tokens2[]=operand2.split(":");
		int tmpVal = 0;
		
		if(operand2.equalsIgnoreCase(""))
			return operand1;			
		if(operand1.equalsIgnoreCase("")) // If Even Operand1 is blank considered as 0.
		{
			operand1 = "0:0:0:0:0:0";
			tokens1=operand1.split(":");
		}
		
		if(operator.equalsIgnoreCase("+"))
		{
			// Take care of seconds
			tmpVal = Integer.parseInt(tokens1[5]) + Integer.parseInt(tokens2[5]);
			// The carry happens only above 60 and not at 60, so 30+30 seconds gives "60" with no
			// carry. Minutes and hours follow the same strict bound, and days and months carry
			// only above 31 and 12, all matching the upper bounds that validateDuration accepts.
			if(tmpVal>60)
			{
				//There is a carry for next minute
				retValue = String.valueOf(tmpVal-60);
				tmpVal = 1;
			}
			else
			{
				retValue = String.valueOf(tmpVal);
				tmpVal = 0;
			}
					
			//Take care of minutes
			tmpVal = tmpVal + Integer.parseInt(tokens1[4]) + Integer.parseInt(tokens2[4]);
			if(tmpVal>60)
			{
				//There is a carry for next hour
				retValue = String.valueOf(tmpVal-60)+":"+retValue;
				tmpVal = 1;
			}
			else
			{
				retValue = String.valueOf(tmpVal)+":"+retValue;
				tmpVal = 0;
			}
					
			//Take care of hours
			tmpVal = tmpVal + Integer.parseInt(tokens1[3]) + Integer.parseInt(tokens2[3]);
			if(tmpVal>24)
			{
				//There is a carry for next day
				retValue = String.valueOf(tmpVal-24)+":"+retValue;
				tmpVal = 1;
			}
			else
			{
				retValue = String.valueOf(tmpVal)+":"+retValue;
				tmpVal = 0;
			}
					
			//Take care of days		
			tmpVal = tmpVal + Integer.parseInt(tokens1[2]) + Integer.parseInt(tokens2[2]);
			if(tmpVal>31)
			{
				//There is a carry for next month
				retValue = String.valueOf(tmpVal-31)+":"+retValue;
				tmpVal = 1;
			}
			else
			{
				retValue = String.valueOf(tmpVal)+":"+retValue;
				tmpVal = 0;
			}
					
				
			//Take care of month
			tmpVal = tmpVal + Integer.parseInt(tokens1[1]) + Integer.parseInt(tokens2[1]);
			if(tmpVal>12)
			{
				//There is a carry for next year
				retValue = String.valueOf(tmpVal-12)+":"+retValue;
				tmpVal = 1;
			}
			else
			{
				retValue = String.valueOf(tmpVal)+":"+retValue;
				tmpVal = 0;
			}
					
					
			//Take care of year		
			tmpVal = tmpVal + Integer.parseInt(tokens1[0]) + Integer.parseInt(tokens2[0]);
			retValue = String.valueOf(tmpVal)+":"+retValue;
		}
		if(operator.equalsIgnoreCase("-"))
		{
			// The subtraction runs only when operand1 is at least operand2, both read as offsets
			// from now via compareDuration; otherwise an all-zero duration is returned. Days
			// borrow a fixed 31, unlike minusDateFromDate, which uses real month lengths.
			int returnValue = compareDuration(operand1,operand2);
			if(returnValue<0)
			{
				//Negative difference, return a zero duration
				retValue = "0:0:0:0:0:0";
			}
			else
			{
				// Take care of seconds
				tmpVal = Integer.parseInt(tokens1[5]) - Integer.parseInt(tokens2[5]);
				if(tmpVal<0)
				{
					//There is a carry for next minute
					retValue = String.valueOf(tmpVal+60);
					tmpVal = 1;
				}
				else
				{
					retValue = String.valueOf(tmpVal);
					tmpVal = 0;
				}
				//Take care of minutes
				tmpVal = Integer.parseInt(tokens1[4]) - Integer.parseInt(tokens2[4]) - tmpVal;
				if(tmpVal<0)
				{
					//There is a carry for next hour
					retValue = String.valueOf(tmpVal+60)+":"+retValue;
					tmpVal = 1;
				}
				else
				{
					retValue = String.valueOf(tmpVal)+":"+retValue;
					tmpVal = 0;
				}
						
				//Take care of hours
				tmpVal = Integer.parseInt(tokens1[3]) - Integer.parseInt(tokens2[3]) - tmpVal;
				if(tmpVal<0)
				{
					//There is a carry for next day
					retValue = String.valueOf(tmpVal+24)+":"+retValue;
					tmpVal = 1;
				}
				else
				{
					retValue = String.valueOf(tmpVal)+":"+retValue;
					tmpVal = 0;
				}
						
				//Take care of days		
				tmpVal = Integer.parseInt(tokens1[2]) - Integer.parseInt(tokens2[2]) - tmpVal;
				if(tmpVal<0)
				{
					//There is a carry for next month
					retValue = String.valueOf(tmpVal+31)+":"+retValue;
					tmpVal = 1;
				}
				else
				{
					retValue = String.valueOf(tmpVal)+":"+retValue;
					tmpVal = 0;
				}
						
					
				//Take care of month
				tmpVal = Integer.parseInt(tokens1[1]) - Integer.parseInt(tokens2[1]) - tmpVal;
				if(tmpVal<0)
				{
					//There is a carry for next year
					retValue = String.valueOf(tmpVal+12)+":"+retValue;
					tmpVal = 1;
				}
				else
				{
					retValue = String.valueOf(tmpVal)+":"+retValue;
					tmpVal = 0;
				}
						
						
				//Take care of year		
				tmpVal = Integer.parseInt(tokens1[0]) - Integer.parseInt(tokens2[0]) - tmpVal;
				retValue = String.valueOf(tmpVal)+":"+retValue;
			}
		}
		return retValue;
	}
	
	// This function is to find out the key of an exception in the map of
	// exception objects found in the attribute object
	// The method can search either by exception name or by Exception Id,
	// depending on the value of fieldName parameter
	public static String findExceptionIndex (LinkedHashMap exceptionMap, String value, String fieldName, boolean caseSensitive)
	{
		String key = "";
		Iterator it = exceptionMap.keySet().iterator();
		// If user is searching by exception name
		if (fieldName.equalsIgnoreCase("name"))
		{
			if(!caseSensitive)
				value = value.toUpperCase();
			while (it.hasNext())
			{
				String nextKey = (String) it.next();
				WorkFlowException exception = (WorkFlowException) exceptionMap.get(nextKey);
				// Names are matched on the first hit in insertion order; "" is returned when
				// nothing matches or fieldName is neither "name" nor "index".
				if ((caseSensitive && exception.getExceptionName().equals(value))||(!caseSensitive && exception.getExceptionName().equalsIgnoreCase(value)))
				{
					key = nextKey;
					break;
				}
			}
		}
		else
		{
		// User is searching by Exception ID
			if (fieldName.equalsIgnoreCase("index"))
			{
				while (it.hasNext())
				{
					String nextKey = (String) it.next();
					WorkFlowException exception = (WorkFlowException) exceptionMap.get(nextKey);
					if (exception.getExceptionID().equals(value))
					{
						key = nextKey;
						break;
					}
				}
			}
		}
		return key;
	}
	
	/**
	 * Description : This method is used to replace the variables included in parameters with their Value before sending
	 * @param input : Workitem XML
	 * @param attributeMap : attributeMap containing all the attributes
	 * @return input : Input Workitem XML with all the variables in the parameters replaced with values
	 */
	
	public static String replaceVarsWithVals(String input, LinkedHashMap attributeMap) throws WFException
    {
		int startIndex = 0;
		int endIndex = 0;
		while (true)
		{
			// Each pass replaces every copy of the first &<name>& token, with a value or with "",
			// so the loop ends once no complete token is left. A value that itself contains
			// "&<...>&" would be expanded again on a later pass.
			startIndex = input.indexOf("&<",0);
			if ( startIndex == -1 )
			break;
			endIndex = input.indexOf(">&",startIndex+2);
			if ( endIndex == -1 )
			break;
			//InputXML contains reference to attributes in attributeMap
			String temp = input.substring(startIndex+2,endIndex);
			// A dotted name such as a.b.c looks up "a", then "a-b" inside a's map, then "a-b-c"
			// inside that map. Each level must be a WorkdeskAttribute whose value is a
			// LinkedHashMap.
			String tempArr[] = temp.split("\\.");
			String strName="";
			LinkedHashMap tempAttribMap=null;
			WorkdeskAttribute tempWdeskAttrib=null;
			tempAttribMap=attributeMap;
			if (tempArr.length==1)
				strName=tempArr[0];
			else {
				// walk down the nested attribute maps; nested names are joined with '-'
				for(int i=0;i<tempArr.length-1;i++) {
					tempWdeskAttrib=(WorkdeskAttribute)tempAttribMap.get(strName+tempArr[i]);
					tempAttribMap=(LinkedHashMap)tempWdeskAttrib.getAttribValue();
					strName+=tempArr[i]+"-";
				}
				strName+=tempArr[tempArr.length-1];
			}	
			if (tempAttribMap.containsKey(strName))	{
				String val=((WorkdeskAttribute)tempAttribMap.get(strName)).getORGValue();
				// Date and short-date values are turned from their database form into the
				// session's local date format with a "/" separator before they are put in. Other
				// types are put in as their getORGValue text.
				if((((WorkdeskAttribute)tempAttribMap.get(strName)).getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) ||(((WorkdeskAttribute)tempAttribMap.get(strName)).getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)))
				{
					FacesContext context=FacesContext.getCurrentInstance();
					WDSession objWDSession=(WDSession) context.getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(), "#{wDSession}", WDSession.class);
					if(((WorkdeskAttribute)tempAttribMap.get(strName)).getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) 
						val=WDUtility.dateDBtoLocal(val,objWDSession.getM_strDateFormat(),"/");
					else
						val=WDUtility.shortdateDBtoLocal(val,objWDSession.getM_strDateFormat(),"/");
					
				}

				String regex = "&<"+temp+">&";
				input = input.replace(regex, val);
			}
			
			else {
				String regex = "&<"+temp+">&"; 
				input = input.replace(regex, "");
			}
        }
        return input;
    }

	/**
	* This function is used to redirect output to the error page consisting the error message
	* @param e This is the WFException that is passed
	*/
	public static void handleException(WFException e)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		HttpServletRequest request =(HttpServletRequest)context.getExternalContext().getRequest();
		String sContextPath = request.getContextPath();
		String wnWd = "";
		if(request.getParameter("wnwd")!=null){
			wnWd = request.getParameter("wnwd");
		}
		RequestDispatcher requestDispatcher = null;
		String reqString = "";
		ExternalContext externalContext=context.getExternalContext();
		try
		{
			reqString = sContextPath+"/error/errorpage.jsf?msg="
							+URLEncoder.encode(getDescription(e.getMainCode(),e.getSubErrorCode(),e.getDescription()))+"&msgID="
							+e.getMainCode()+"&suberror="+e.getSubErrorCode()+"&wnwd="+wnWd;
			WDSession objWDSession = (WDSession) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
			externalContext.redirect(reqString);
		}
		catch(IOException ex)
		{
		    WDUtility.printErr( ex.getMessage(), ex );
		}
	}
   
	/**
	* This method renders the given view in case of noMoreWorkItem 
	*/
	public static void noMoreWorkitem(String forwardURL)
	{
		FacesContext context = FacesContext.getCurrentInstance();
		ServletRequest req=(ServletRequest)context.getExternalContext().getRequest();
		UIViewRoot view = context.getApplication().getViewHandler().createView( context, forwardURL);          
		context.setViewRoot(view);
		context.renderResponse();
	}

	/**
	* This method is used for docType validation
	*/
	public static boolean isDocTypeAddable(ArrayList list,int index,ResourceBundle genRSB)
	{
		WFDoctype doctype = (WFDoctype)list.get(index);
		String docAttrb = doctype.getAttribute();
		String conv_Name=genRSB.getString("DOC_CONV_NAME");
		//if value of docType attribute is 'V' or docTypeDefName is the conversation doc type, docTypeList is not added.
		if(!docAttrb.equalsIgnoreCase("V") && !doctype.getDocumentTypeDefName().equalsIgnoreCase(conv_Name))
			return true;
		else
			return false;
	}

	/**
	* This method is used for docType validation in Add flow.
	*/
	public static boolean isDocTypeAddable(String strCabName, ArrayList list,int index,ResourceBundle genRSB,WorkdeskModel currentworkdesk)
	{
		WFDoctype doctype = new WFDoctype();
		String strImportDoc="N";
		doctype = (WFDoctype)list.get(index);
		String docAttrb = doctype.getAttribute();
		String conv_Name=genRSB.getString("DOC_CONV_NAME");
		strImportDoc= WDCabinetList.getConfValue(strCabName,"IsImportDocOnQuery","N");
		//'V' doc types are not shown unless documents may be imported on a query workstep
		if(((!docAttrb.equalsIgnoreCase("V") && (!docAttrb.equalsIgnoreCase("M") || DocOperationHelper.isdocTypedocPresent(currentworkdesk.getDocumentList(),doctype.getDocumentTypeDefName().toString(),currentworkdesk))) || (strImportDoc.equalsIgnoreCase("Y") && currentworkdesk.isQueryWorkStep())) && !doctype.getDocumentTypeDefName().equalsIgnoreCase(conv_Name))
			return true;
		else
			return false;
	}
	/**
	* This method build the docTypeList
	*/
	public static ArrayList getdocTypeList(ArrayList list,ResourceBundle genRSB)
	{
		WFDoctype doctype = new WFDoctype();
		ArrayList docTypeList = new ArrayList();
		int index = -1;

		// index follows the iterator position, so that isDocTypeAddable reads the same element
		// again.
		for(Iterator it = list.iterator();it.hasNext();)
		{
			index ++;
			doctype = (WFDoctype)it.next();
			if(isDocTypeAddable(list,index,genRSB))
			docTypeList.add(doctype.getDocumentTypeDefName());
		}

		return docTypeList;
	}

	/**
	* This method is used for get application path for context.
	*/
	public static String getApplicationPath()
	{
		String path = ((ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext()).getRealPath("/");
		// Makes sure the path ends with a separator so that callers can append file names
		// directly.
		if (!path.endsWith(File.separator))
			path = path + File.separator;
		return path;
	}

	/*
	 * Returns the current workdesk from request scope; if it is missing, it is looked up
	 * in the workitem map by the pid, wid and taskid request parameters.
	 */
	public static WorkdeskModel getWorkdesk(){
		WorkdeskModel wdmodel=(WorkdeskModel)FacesContext.getCurrentInstance().getApplication().createValueBinding("#{requestScope.currentworkitem}").getValue(FacesContext.getCurrentInstance());
        if(wdmodel==null || wdmodel.getWorkitem()==null) {
			
			ServletRequest request =(ServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			String pid=request.getParameter("wdesk:pid");
			String wid=request.getParameter("wdesk:wid");
			String taskid=request.getParameter("wdesk:taskid");
			if(pid!=null) {
				if(wid==null)
				    wid="1";
				LinkedHashMap workitemMap=(LinkedHashMap)FacesContext.getCurrentInstance().getApplication().createValueBinding("#{workitems.workItems}").getValue(FacesContext.getCurrentInstance());
				if(taskid != null && !taskid.isEmpty()){
					// Workitems are keyed by "pid_wid" or by "pid_wid_taskid"; a missing wid
					// defaults to "1". Whatever is found is cached in request scope for later
					// calls.
					if(workitemMap.containsKey(pid+"_"+wid+"_"+taskid)){
						wdmodel=(WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
						FacesContext.getCurrentInstance().getApplication().createValueBinding("#{requestScope.currentworkitem}").setValue(
					FacesContext.getCurrentInstance(),wdmodel);
					}		
				}
				else{
					if(workitemMap.containsKey(pid+"_"+wid)){
						wdmodel=(WorkdeskModel)workitemMap.get(pid+"_"+wid);
						FacesContext.getCurrentInstance().getApplication().createValueBinding("#{requestScope.currentworkitem}").setValue(
					FacesContext.getCurrentInstance(),wdmodel);
					}	
				} 
				}   
			}
		return wdmodel;
	}

	/*
	 *  This method takes message and jsf name as parameter.
	 *	This method creates the corresponding view for the jsf and adds message to the FacesContext
	 *	and renders the response from its value.
	 */
	public static void errorForward(String message,String jspName)
	{
		UIViewRoot view=FacesContext.getCurrentInstance().getApplication().getViewHandler().createView(FacesContext.getCurrentInstance(),jspName);
		FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(message));
		FacesContext.getCurrentInstance().setViewRoot(view);
		FacesContext.getCurrentInstance().renderResponse();
	}

	public static String getEncoding(){
		ResourceBundle genRSB=WDUtility.getGenRSB();
		String strEncoding=genRSB.getString("Encoding");
		return strEncoding;
	}

	/**
	 * To verify if the JSP for the stage exists
	 * @param workitem
	 * @return boolean
	 */
	public static boolean templateJSPExist(WorkItemBean workitem)
	{
		WDSession objWDSession = (WDSession)FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
				FacesContext.getCurrentInstance(),"#{wDSession}", WDSession.class);
		ServletContext application = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
		String templateDir = "templates";
		String routeId = workitem.getRouteId();
		String workstageId = workitem.getWorkStageID();
		String resource = "/"+templateDir+"/"+objWDSession.getM_objCabinetInfo().getM_strCabinetName()+"_"+routeId+"_"+workstageId;
		Set fileSet = application.getResourcePaths(resource);
		String jspName = "/workdesk.jsp";
		RequestDispatcher requestDispatcher = null;
		// Returns true only when templates/<cabinet>_<route>_<stage>/workdesk.jsp is present as a
		// web resource.
		if(fileSet !=  null && fileSet.contains(resource+jspName))
		{
			return true;
		}
		return false;
	}

	/*
	 * @param name of cookie
	 * 	Method will return cookie with passed name for current request
	 * 	If no cookie returned by getCookies return null
	 * @return The cookie with passed name or null if no matching cookie is found
	 */	
	public static Cookie getCookie(String name) {
		HttpServletRequest req = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		Cookie myCoookie = null;
		Cookie[] allCookie = req.getCookies();
		if(allCookie!=null){
			for(int i = 0 ; i < allCookie.length ; i++){
				// Cookie names are matched without regard to case, and the first match wins.
				if(allCookie[i].getName().equalsIgnoreCase(name)){
					return allCookie[i];
				}
			}
		}
		return myCoookie;
	}
	
	// This function is used to return descriptions from the error resource bundle
	public static String getDescription(String mainCode, String subErrorCode)
	{
		ResourceBundle errRSB = null;
		String description="";
		try
		{
			errRSB=WDUtility.getErrorRSB();
			subErrorCode = subErrorCode==null?"":subErrorCode;
			mainCode = mainCode==null?"":mainCode;
			// A subErrorCode of "0" counts as absent, so mainCode is used. A key missing from the
			// bundle falls back to UNKNOWN_ERROR. If getErrorRSB itself fails, errRSB is null and
			// the catch block throws.
			if (!subErrorCode.equalsIgnoreCase("") && !subErrorCode.equalsIgnoreCase("0"))
				description = errRSB.getString(subErrorCode);
			else
				if (!mainCode.equalsIgnoreCase(""))
					description = errRSB.getString(mainCode);
				else
					description = errRSB.getString("UNKNOWN_ERROR");
			if(description.equalsIgnoreCase(""))
				description = errRSB.getString("UNKNOWN_ERROR");
		} catch (NullPointerException nex){
			description = errRSB.getString("UNKNOWN_ERROR");
		} catch (MissingResourceException mex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (ClassCastException ccex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (Exception e){
			description = errRSB.getString("UNKNOWN_ERROR");	
		}

		return description;
	}
	// This function is used to return descriptions from the error resource bundle
	public static String getDescription(String mainCode, String subErrorCode, HttpSession session)
	{
		ResourceBundle errRSB = null;
		String description="";
		try
		{
			errRSB=WDUtility.getErrorRSB();
			subErrorCode = subErrorCode==null?"":subErrorCode;
			mainCode = mainCode==null?"":mainCode;
			if (!subErrorCode.equalsIgnoreCase("") && !subErrorCode.equalsIgnoreCase("0"))
				description = errRSB.getString(subErrorCode);
			else
				if (!mainCode.equalsIgnoreCase(""))
					description = errRSB.getString(mainCode);
				else
					description = errRSB.getString("UNKNOWN_ERROR");
			if(description.equalsIgnoreCase(""))
				description = errRSB.getString("UNKNOWN_ERROR");
		} catch (NullPointerException nex){
			description = errRSB.getString("UNKNOWN_ERROR");
		} catch (MissingResourceException mex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (ClassCastException ccex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (Exception e){
			description = errRSB.getString("UNKNOWN_ERROR");	 
		}

		return description;
	}
	// This function returns the given description, or one from the error resource bundle when it is empty
	public static String getDescription(String mainCode, String subErrorCode, String strDescription)
	{
		ResourceBundle errRSB = null;
		String description="";
        
		try
		{
			errRSB=WDUtility.getErrorRSB();
			subErrorCode = subErrorCode==null?"":subErrorCode;
			mainCode = mainCode==null?"":mainCode;
			// A non-empty caller description takes precedence over any bundle lookup. A null
			// strDescription throws and ends up at UNKNOWN_ERROR.
			if(!strDescription.equals(""))
				description=strDescription;
			else if (!subErrorCode.equalsIgnoreCase("") && !subErrorCode.equalsIgnoreCase("0"))
				description = errRSB.getString(subErrorCode);
			else
				if (!mainCode.equalsIgnoreCase(""))
					description = errRSB.getString(mainCode);
				else
					description = errRSB.getString("UNKNOWN_ERROR");
			if(description.equalsIgnoreCase(""))
				description = errRSB.getString("UNKNOWN_ERROR");
		} catch (NullPointerException nex){
			description = errRSB.getString("UNKNOWN_ERROR");
		} catch (MissingResourceException mex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (ClassCastException ccex){
			description = errRSB.getString("UNKNOWN_ERROR");	
		} catch (Exception e){
			description = errRSB.getString("UNKNOWN_ERROR");	
		}
		
		return description;
	}
	/** 
	Returns the request parameter, or the default value when it is missing
	*/
	public static String getParameter(HttpServletRequest request,String parameterName,String defaultValue)
	{
		String parameterValue = request.getParameter(parameterName);
		parameterValue = parameterValue==null?defaultValue:parameterValue;
		return parameterValue;
	}
	
	/**This method call pre-introduction hook 
		 * @param wiObj
		 * @return
		 */
		public static String callInroDonePreHook (WiSessionBean wiObj){
	         String ret="";
	         try{
				Class custom=Class.forName("com.garlevel.omniflow.CustomClass");
				Object customInstance = custom.newInstance();
				if(customInstance != null){
					Class args[]=new Class[1];  //Args array to creat function signature
					WiSessionBean parameters[]=new WiSessionBean[1]; //parameters to call the function
				    args[0]=Class.forName("com.garlevel.mvcbeans.model.wfobjects.WiSessionBean");
				    parameters[0]=wiObj;
				    Method meth = custom.getMethod("introDonePreHook",args); //function name and signature
				    ret = (String)meth.invoke(customInstance,parameters); //calling the required class method
				}
	         }catch(Exception e){
					// When the hook class or method is missing or fails, "true" is returned, so
					// the flow goes on as if the hook had passed.
					ret="true";
				}
	         return ret;
	}
	/**This method call post-introduction hook 
		 * @param wiObj
		 */
		public static void callIntroDonePostHook (WiSessionBean wiObj){
	         try{
				Class custom=Class.forName("com.garlevel.omniflow.CustomClass");
				Object customInstance = custom.newInstance();
				if(customInstance != null){
					Class args[]=new Class[1];  //Args array to creat function signature
					WiSessionBean parameters[]=new WiSessionBean[1]; //parameters to call the function
				    args[0]=Class.forName("com.garlevel.mvcbeans.model.wfobjects.WiSessionBean");
				    parameters[0]=wiObj;
				    Method meth = custom.getMethod("introDonePostHook",args); //function name and signature
				    meth.invoke(customInstance,parameters); //calling the required class method
				}
	         }catch(Exception e){
				}
	}
		
		public static int dateComparision (String operandOne,String operandTwo, ResourceBundle genRSB,String sDateFormat)
		{// exceptions while comparing are logged and the dates are treated as equal
			try{
				try{
					sDateFormat = sDateFormat.replace('D','d');
					sDateFormat = sDateFormat.replace('Y','y');
					sDateFormat = sDateFormat.replace('m','M');
		        }catch (Exception wfe){}
				String strOperandTwo = operandTwo;
				// Both dates are first turned from their database form into local text. When only
				// one of them has a time, the other is given midnight so both can be parsed with
				// the time pattern. Any failure is logged and returns 0, so the dates then count
				// as equal.
				if(strOperandTwo.equals("") && operandOne.equals(""))
					return 0;
				Date dtOperandTwo=null;
				Date dtOperandOne=null;
				strOperandTwo=WDUtility.dateDBtoLocal(strOperandTwo,sDateFormat.toUpperCase(),"/",genRSB);
				operandOne=WDUtility.dateDBtoLocal(operandOne,sDateFormat.toUpperCase(),"/",genRSB);
				if(strOperandTwo.indexOf(":")!=-1 && operandOne.indexOf(":")!=-1)
				{
					dtOperandTwo=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(strOperandTwo.toUpperCase().trim());
					dtOperandOne=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(operandOne.toUpperCase().trim());
				}

				else if(strOperandTwo.indexOf(":")!=-1 && operandOne.indexOf(":")==-1)
				{
					if(!operandOne.equals(""))
						operandOne = operandOne + " 00:00:00";
					dtOperandTwo=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(strOperandTwo.toUpperCase().trim());
					dtOperandOne=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(operandOne.toUpperCase().trim());
				}
				else if(strOperandTwo.indexOf(":")==-1 && operandOne.indexOf(":")!=-1)
				{
					if(!strOperandTwo.equals(""))
						strOperandTwo = strOperandTwo + " 00:00:00";
					dtOperandTwo=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(strOperandTwo.toUpperCase().trim());
					dtOperandOne=new SimpleDateFormat(sDateFormat + " HH:mm:ss").parse(operandOne.toUpperCase().trim());
				}
				else
				{
					dtOperandOne=new SimpleDateFormat(sDateFormat).parse(operandOne.toUpperCase().trim());
					dtOperandTwo=new SimpleDateFormat(sDateFormat).parse(strOperandTwo.toUpperCase().trim());
				}
				return dtOperandOne.compareTo(dtOperandTwo);
			} catch (Exception e) {
					WDUtility.printErr(e.getMessage(), e);
					return 0;
			}
		}
		
	    // This function is used to return descriptions from the error resource bundle, including database errors
	    public static String getDescriptionEx(WFException ex)
	    {
			ResourceBundle errRSB = null;
			String description="";
			String mainCode = ex.getMainCode();
			String subErrorCode = ex.getSubErrorCode();
			try
			{
				errRSB=WDUtility.getErrorRSB();
				subErrorCode = subErrorCode==null?"":subErrorCode;
				mainCode = mainCode==null?"":mainCode;
				// Main code "15" always maps to the database-admin message. The exception's own
				// description is used only when both codes are empty.
				if(mainCode.equals("15"))
					description = errRSB.getString("DATABASE_ADMIN_ERROR_MSG");
				else
				if (!subErrorCode.equalsIgnoreCase("") && !subErrorCode.equalsIgnoreCase("0"))
					description = errRSB.getString(subErrorCode);
				else if (!mainCode.equalsIgnoreCase(""))
					description = errRSB.getString(mainCode);
				else if(ex.getDescription() != null && !(ex.getDescription().equals("")))
					description = ex.getDescription();
				else
					description = errRSB.getString("UNKNOWN_ERROR");
				if(description.equalsIgnoreCase(""))
					description = errRSB.getString("UNKNOWN_ERROR");
			} catch (NullPointerException nex){
				description = errRSB.getString("UNKNOWN_ERROR");
			} catch (MissingResourceException mex){
				description = errRSB.getString("UNKNOWN_ERROR");	
			} catch (ClassCastException ccex){
				description = errRSB.getString("UNKNOWN_ERROR");	
			} catch (Exception e){
				description = errRSB.getString("UNKNOWN_ERROR");	
			}

			return description;
	    }
}
