package com.garlevel.utils;

import com.garlevel.exception.PaymentException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The {@link PaymentUtil} class used for various utility functions used through out the application.
 * 
 */
public class PaymentUtil
{
	
	private PaymentUtil()
	{
	}

	public static String getEmiDate(String date)
	{
		String newDateString = "";
		// Input and output share the dd-MM-yyyy pattern. For example, 31-01-2024 becomes
		// 29-02-2024 because Calendar clamps the day to the end of the month.
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date startDate=null;
		try {
			startDate = df.parse(date);
			Calendar cal = Calendar.getInstance();
		    cal.setTime(startDate);
		    cal.add(Calendar.MONTH, 1);    
		    Date emidate = cal.getTime();
		    newDateString = df.format(emidate);
		} catch (Exception e) {
			System.out.println("Error in parsing"+e.getMessage());
		}		
		return newDateString;
	}
	
	/**
	 * Returns the dd-MM-yyyy date that lies the given number of calendar months after date, each
	 * counted from date itself, so 31-01-2024 plus 1 is 29-02-2024 and plus 2 is 31-03-2024.
	 */
	public static String addMonths(String date, int months) throws PaymentException
	{
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(df.parse(date));
			cal.add(Calendar.MONTH, months);
			return df.format(cal.getTime());
		} catch (Exception ex) {
			PaymentLogger.logError.error("Error in parsing date in addMonths method-", ex);
			throw new PaymentException(ex.getMessage());
		}
	}

	public static double getdoubleDigit(double sDouble)
	{
		// Rounds half up to two decimals, so 2.345 gives 2.35. Binary doubles can still land one
		// cent off, e.g. 1.005 gives 1.0.
		return Math.round(sDouble * 100.0)/100.0;
	}
	
	public static double getClosingBalanceAdd(double loanAmount,double principal)
	{
		return loanAmount + principal;
	}
	
	public static int getNumberOfPayments(int loanYears)
	{
		   int total = 12 * loanYears;
		   
		   return total;
	}
	/**
	 * Simple interest with rate as a percent over a 360-day year. For example, 1000 at 12 for 30
	 * days gives 1000*12*30/36000 = 10.
	 */
	public double getInterestRate(double principal, double rate, long timeInDays) {
		return principal * rate * timeInDays/36000;
	}
	public double getClosingBalance(double loanAmount,double principal)
	{
		return loanAmount - principal;
	}
}
