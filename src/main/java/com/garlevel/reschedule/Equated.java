/*
 * Builds a month-by-month schedule for a loan repaid by a fixed instalment, with an optional
 * moratorium at the start whose handling is chosen by rescheduleType. The constructor only stores
 * the inputs. saveReport walks rows 1 to loanMonths and measures each row's days between
 * consecutive EMI dates with numberOfDays and PaymentUtil.addMonths. It charges simple interest on
 * the running balance through getInterestRate and splits the instalment into interest and
 * principal. Each row becomes a LoanSchedule, and the last row is recomputed to clear the balance.
 * The rows are returned in a ResponseVO whose status is success, or fail if any exception is
 * raised.
 */
package com.garlevel.reschedule;

import com.garlevel.bean.LoanSchedule;
import com.garlevel.bean.ResponseVO;
import com.garlevel.exception.PaymentException;
import com.garlevel.utils.PaymentLogger;
import com.garlevel.utils.PaymentUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Equated implements Payment {

	private double rate; // annual interest rate
	private double loanBalance; // loan amount
	private int loanMonths; // duration of the loan (in months)
	/**
	 * Instalment for every post-moratorium row except the last, which is recomputed to clear what
	 * remains.
	 */
	private double emi;
	/**
	 * Read only as a switch: when it is 0 the first row accrues no interest; the actual day counts
	 * come from numberOfDays.
	 */
	private int days360;
	private String disbursementDate;
	private String firstEMIDate;
	/**
	 * Number of leading rows, counted from 1, treated as moratorium rows.
	 */
	private int morotorium;	
	/**
	 * Picks the branch taken in saveReport, matched case-insensitively; a value matching no branch
	 * leaves the balance, interest and principal unchanged on every row but the last.
	 */
	String rescheduleType = "";
	
	/**
	 * Nothing is validated or computed here; all the work happens in saveReport.
	 */
	public Equated(double loan, double rate, int months, int days360, double emi, String disbursementDate, String firstEMIDate, int morotorium, String rescheduleType) 
	{
		PaymentLogger.logConsole.debug("Inside Equated controller");
		this.loanBalance = loan;
		this.rate = rate;
		this.loanMonths = months;
		this.emi = emi;
		this.days360 = days360;
		this.disbursementDate = disbursementDate;
		this.firstEMIDate = firstEMIDate;
		this.morotorium = morotorium;	
		this.rescheduleType = rescheduleType;
		PaymentLogger.logConsole.debug("\nloanBalance-- " + loan + "\n Interest rate-- " + rate +"\n number of months-- "
		+ months + "\n EMI-- " + emi + "\n difference in date-- " + days360 + "\n Disbursement Date-- " + disbursementDate + "\n First EMI Date-- " + firstEMIDate + "\n Morotorium period-- " + morotorium + "\n Reschedule Type-- "+ rescheduleType);
		
	}

	@Override
	public ResponseVO<LoanSchedule> saveReport(String filename) {
		PaymentLogger.logConsole.debug("Inside saveReport");
		int days=30;
		double closingbalance=0, opening_balance,totalRepayable=0,excessInterest = 0;
		double lifeInsurance = 0, propertyInsurance = 0;
		// The amount is rounded to cents and written back to the field, so the last row's
		// principal is measured against the rounded loan.
		this.loanBalance=Math.round(this.loanBalance*100)/(double)100;
		closingbalance=this.loanBalance;
		double temp_emi=0.0,temp_monthly_interest=0.0;
		double monthlyPrincipal=0,monthlyInterest=0;
		double closing_priciple=0,opening_priciple=loanBalance ,totalPrincipal=0;
		ResponseVO<LoanSchedule> responseVO=null;
		String emiDate= firstEMIDate;
		String advFlag="";
		String emiDate1="";
		responseVO=new ResponseVO<LoanSchedule>();
		try
		{
			List<LoanSchedule> loanSchedulesArrLst=new ArrayList<LoanSchedule>();
			int months =this.loanMonths;
			// Starts at 1 (a row 0 would accrue moratorium interest), so rows 1..months are
			// produced; rows 1..morotorium are moratorium rows.
			for(int k = 1; k <=months; k++)
			{
				LoanSchedule lschedule=new LoanSchedule();
				
				if(k<=morotorium)
				{
					// Row 1 spans disbursement to the first EMI date. Later rows span the previous
					// row's date to this row's date, because emiDate is only advanced when the row
					// is written below.
					if(k==1)
						days=numberOfDays(disbursementDate,firstEMIDate);
					else
					{
						emiDate1=PaymentUtil.addMonths(firstEMIDate, k-1);
						days=numberOfDays(emiDate,emiDate1);
					}
					
					
					if("CAPITALIZE_YES".equalsIgnoreCase(rescheduleType))
					{
						
						// Interest is added to the balance and shown as negative principal: 100 of
						// interest on 10000 gives principal -100 and closing 10100. When days360
						// is 0, the first row accrues nothing.
						temp_emi=0;
						if(k==1 && days360==0){
							monthlyInterest=0;
							monthlyPrincipal=0;
						}else{
							monthlyInterest=getInterestRate(closingbalance,rate,days);
							monthlyPrincipal=0 - monthlyInterest;
						}
						closingbalance=getClosingBalanceAdd(closingbalance,monthlyInterest);
					}
					else if("CAPITALNO".equalsIgnoreCase(rescheduleType))
					{
						// Interest is only accrued here; the balance does not move and the row
						// shows no instalment.
						temp_emi=0;
						temp_monthly_interest+=getInterestRate(closingbalance,rate,days);
					}
					else if("MOROTORIUM_INTEREST".equalsIgnoreCase(rescheduleType))
					{
						if(k==1 && days360==0){
							monthlyInterest=0;
						}else
							monthlyInterest=getInterestRate(closingbalance,rate,days);	
						
						// Only the interest is paid, so the balance is unchanged and
						// monthlyPrincipal stays 0.
						temp_emi=monthlyInterest;
					}
					else if("MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType))
					{
						temp_emi=0;
						monthlyInterest=0;
						monthlyPrincipal=0;	
					}
					
				}
				else
				{   
					if(k==1)
					{
						days=numberOfDays(disbursementDate,firstEMIDate);
						temp_emi=Math.round(emi);
					}
					else
					{   
						emiDate1=PaymentUtil.addMonths(firstEMIDate, k-1);
						days=numberOfDays(emiDate,emiDate1);
						temp_emi=Math.round(emi);
					}
					
					if(k==months)
					{
						
						monthlyInterest=getInterestRate(closingbalance,rate,days);
						// The last row repays the rounded loan minus every earlier row's rounded
						// principal, which settles rounding drift and any capitalised interest
						// counted as negative principal. For example, loan 10000 with 9990.40
						// already repaid leaves 9.60.
						monthlyPrincipal=loanBalance-totalPrincipal;
						temp_emi=monthlyPrincipal+monthlyInterest;
						closingbalance=0.0;
					}
					else if(("CAPITALIZE_YES".equalsIgnoreCase(rescheduleType)) || ("MOROTORIUM_INTEREST".equalsIgnoreCase(rescheduleType)) || ("EQUATED".equalsIgnoreCase(rescheduleType)) || ("MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType)))
					{
												
						// Interest is charged on the current balance and the rest of the fixed
						// instalment reduces it; when days360 is 0, the whole first instalment is
						// principal.
						temp_emi=emi;
						if(k==1 && days360==0)
						{
							monthlyInterest=0;
							monthlyPrincipal=temp_emi;
						}
						else
						{
						monthlyInterest=getInterestRate(closingbalance,rate,days);	
						monthlyPrincipal=temp_emi - monthlyInterest;
						}
					
						closingbalance=getClosingBalance(closingbalance,monthlyPrincipal);
					}
					else if("CAPITALNO".equalsIgnoreCase(rescheduleType))
					{
						temp_emi=emi;
						
						// interest accumulated during the moratorium is due with the first instalment after it
						if(k==morotorium+1)
							temp_emi+=temp_monthly_interest;
						
						if(k==1 && days360==0)
						{
							monthlyInterest=0;
							monthlyPrincipal=temp_emi;
						}
						else
						{
						monthlyInterest=getInterestRate(closingbalance,rate,days);
						// the accrued interest is booked as interest, so it does not reduce the balance
						if(k==morotorium+1)
							monthlyInterest+=temp_monthly_interest;
						monthlyPrincipal=temp_emi - monthlyInterest;
						}
						
						closingbalance=getClosingBalance(closingbalance,monthlyPrincipal);
					}
					
				}
				
				if(k!=0)
				{
					if(k==1)
					{
						lschedule.setDate(emiDate);
						lschedule.setOpeningPrinciple(loanBalance);
						// totalPrincipal restarts at the first row's rounded principal and is
						// summed over later rows for the last row's settlement.
						totalPrincipal=getdoubleDigit(monthlyPrincipal);
					}
					else
					{
					  // Each row after the first is dated k-1 calendar months after the first
					  // EMI date.
					  emiDate=PaymentUtil.addMonths(firstEMIDate, k-1);
					  lschedule.setDate(emiDate);
					  totalPrincipal+=getdoubleDigit(monthlyPrincipal);
					}
				     
					// The opening balance is rebuilt from the closing one: closing 9000 after
					// principal 1000 gives opening 10000, and a capitalised row with closing 10100
					// and principal -100 gives 10000.
					opening_balance=getOpeningBalance(closingbalance,monthlyPrincipal);
					lschedule.setDaysInMonth(days);
					lschedule.setEmi(getdoubleDigit(temp_emi));
					lschedule.setMonth(k);
					lschedule.setMonthlyInterest(getdoubleDigit(monthlyInterest));
					lschedule.setMonthlyPrincipal(getdoubleDigit(monthlyPrincipal));
					// Excess interest, insurance, total repayable and the advance flag are never
					// changed from their initial values in this class, so every row carries those
					// values.
					lschedule.setExcessInterest(getdoubleDigit(excessInterest));
					lschedule.setOpeningPrinciple(getdoubleDigit(opening_balance));
					lschedule.setClosingPrinciple(getdoubleDigit(closingbalance));
					lschedule.setLifeInsurance(lifeInsurance);
					lschedule.setPropertyInsurance(propertyInsurance);
					lschedule.setTotalRepayable(totalRepayable);
					lschedule.setAdvFlag(advFlag);
				}
				
				
				if(k!=0)
					loanSchedulesArrLst.add(lschedule);

			}

			PaymentLogger.logConsole.debug("Outside Loop");
			responseVO.setData(loanSchedulesArrLst);
			responseVO.setStatus("success");
			responseVO.setMessage("Payment Schedule Successfully");

		} 
		catch (Exception ex) 
		{
			PaymentLogger.logError.error("Error in saveReport method-",ex);
			responseVO.setStatus("fail");
			responseVO.setMessage("Error in Repayment Schedule");
			responseVO.setDevMessage(ex.getMessage());
		}
		return responseVO;
	}
	
	/**
	 * Parses a dd-MM-yyyy date and returns one calendar month later in the same format, with
	 * Calendar clamping the day to the target month's length. A parse failure is logged and
	 * rethrown as PaymentException.
	 */
	public String getEmiDate(String date) throws PaymentException
	{
		String newDateString="";
		DateFormat df=new SimpleDateFormat("dd-MM-yyyy");
		Date startDate=null;
		Date emidate=null;
		try
		{
			startDate=df.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			cal.add(Calendar.MONTH, 1);
			emidate=cal.getTime();
			newDateString = df.format(emidate);
		}
		catch(Exception ex)
		{
			PaymentLogger.logError.error("Error in parsing date in getEmiDate method-", ex);
			throw new PaymentException(ex.getMessage());
		}
		
		return newDateString;
	}
	/**
	 * Rounds to two decimals through Math.round, so 12.3456 becomes 12.35.
	 */
	public double getdoubleDigit(double sDouble)
	{
		return Math.round(sDouble * 100.0) / 100.0;
	}
	public double getClosingBalanceAdd(double loanAmount, double principal)
	{
		return loanAmount + principal;
	}

	public int getNumberOfPayments()
	{
		return loanMonths*12;
	}

	// simple interest for the given days, rate in percent on a 365-day year
	public double getInterestRate(double principal, double rate,long timeInDays)
	{
		// For example, 100000 at rate 12 for 30 days gives 36000000/36500 = 986.30.
		return (principal * rate * timeInDays) / 36500;
	}

	public double getClosingBalance(double loanAmount, double principal)
	{
		return loanAmount - principal;
	}

	public double getOpeningBalance(double closeAmount, double principal)
	{
		return closeAmount + principal;
	}
	
	/**
	 * Whole days between two dd-MM-yyyy dates, found by dividing the millisecond gap by one day
	 * and truncating. The result is negative when toDate precedes fromDate, and 0 when either date
	 * fails to parse, since the exception is only printed.
	 */
	public int numberOfDays(String fromDate,String toDate)
	{
		SimpleDateFormat format = new SimpleDateFormat ("dd-MM-yyyy");
	    Date d1 = null;
	    Date d2 = null;
	    int days=0;
	    try 
	    {
				d1 = format.parse(fromDate);
	    	    d2 = format.parse(toDate);
	    	     
	    	    //in milliseconds

	    	    long diff = d2.getTime() - d1.getTime();

	    	    long diffDays = diff / (24 * 60 * 60 * 1000);

	    	    System.out.print(diffDays + " days, ");
	    	    days=(int)(diffDays);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	   
	    return days;
		
	}
	

}
