/*
 * Builds an equal-principal repayment schedule: after an optional moratorium, each instalment
 * repays the same principal plus simple interest on the running balance, so instalments shrink
 * over time. The constructor only stores inputs. saveReport emits row 0 for the disbursement, then
 * one row per month up to PaymentUtil.getNumberOfPayments(loanYears), using days360 as row 1's day
 * count and 30 days for every other row. rescheduleType shapes the moratorium rows and the first
 * row after them, and the last row clears the balance. The rows are returned in a ResponseVO
 * marked success or fail.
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

public class EquatedPrincipal implements Payment 
{

	private double rate; //annual interest rate
	private double loanBalance; //loan amount
	private int loanYears; //duration of the loan (in years)
	/**
	 * Fixed principal per post-moratorium instalment, set at the start of saveReport.
	 */
	private double principal=0;
	/**
	 * Used as the day count of row 1, whether or not that row falls in the moratorium.
	 */
	private int days360;
	private String disbursementDate;
	private String firstEMIDate;
	/**
	 * Leading rows, counted from 1, that repay no principal; it also shortens the count over which
	 * principal is spread.
	 */
	private int morotorium;	
	String rescheduleType = "";
	
	public EquatedPrincipal(double loan, double rate, int years,int days360,String disbursementDate, String firstEMIDate,int morotorium, String rescheduleType) {
		PaymentLogger.logConsole.debug("Inside EquatedPrincipal controller");
		this.loanBalance = loan;
		this.rate = rate;
		this.loanYears = years;
		this.days360 = days360;
		this.disbursementDate = disbursementDate;
		this.firstEMIDate = firstEMIDate;
		this.morotorium = morotorium;	
		this.rescheduleType = rescheduleType;
		PaymentLogger.logConsole.debug("\nloanBalance-- " + loan + "\n Interest rate-- " + rate +"\n number of years-- "
		+ years + "\n difference in date-- " + days360 + "\n Disbursement Date-- " + disbursementDate + "\n First EMI Date-- " + firstEMIDate + "\n Morotorium period-- " + morotorium + "\n Reschedule Type-- "+ rescheduleType);
		
	}

	@Override
	public ResponseVO<LoanSchedule> saveReport(String filename) {
		PaymentLogger.logConsole.debug("Inside saveReport");
		double monthly_interest=0,monthly_principal=0;
		int days=30;
		double closingbalance=0;
		this.loanBalance=Math.round(this.loanBalance*100)/(double)100;
		closingbalance=this.loanBalance;
		double temp_emi=0.0,temp_monthly_interest=0.0;
		ResponseVO<LoanSchedule> responseVO=null;
		String emiDate= firstEMIDate;
		responseVO=new ResponseVO<LoanSchedule>();
		
		try
		{
			// equal principal per instalment over the months after the moratorium
			this.principal=( Math.round( (loanBalance/((loanYears*12)-morotorium)) *100 ) ) / ( double )100;

			int months =PaymentUtil.getNumberOfPayments(loanYears);
			List<LoanSchedule> loanSchedulesArrLst=new ArrayList<LoanSchedule>();
			for(int k = 0; k <= months; k++)
			{
				LoanSchedule lschedule=new LoanSchedule();
				// Row 0 records the disbursement: full balance, no instalment, and interest and
				// principal still 0.
				if(k==0)
				{
					temp_emi=0;
					lschedule.setDate(disbursementDate);
					lschedule.setEmi(temp_emi);
					lschedule.setLoanBalance(closingbalance);
					lschedule.setMonth(k);
					lschedule.setMonthlyInterest(monthly_interest);
					lschedule.setMonthlyPrincipal(monthly_principal);
				}
				else if(k<=morotorium)
				{
					if(k==1)
						days=days360;
					else
						days=30;
					
					// Interest is paid each month, so the balance is unchanged and the instalment
					// equals the interest.
					if("CAPITALIZENOSIMPLE".equalsIgnoreCase(rescheduleType))
					{
						monthly_interest=getInterestRate(closingbalance,rate,days);
						temp_emi=monthly_interest;
					}
					else if("CAPITALIZENOCUMULATIVE".equalsIgnoreCase(rescheduleType))
					{
						// Interest accrues in temp_monthly_interest without being paid; temp_emi
						// keeps the 0 set in row 0.
						temp_monthly_interest+=getInterestRate(closingbalance,rate,days);
					}
					
					if("CAPITALYESSIMPLE".equalsIgnoreCase(rescheduleType))
					{
						// Interest is capitalised into the balance and shown as negative
						// principal, with no instalment.
						temp_emi=0;
						monthly_interest=getInterestRate(closingbalance,rate,days);
						monthly_principal=0 - monthly_interest;
						closingbalance=getClosingBalanceAdd(closingbalance,monthly_interest);
					}
					
				}
				else
				{   
					if(k==1)
						days=days360;
					else
						days=30;
					// The last row repays what remains, with its interest, and clears the balance.
					if(k==months)
					{
						monthly_interest=getInterestRate(closingbalance,rate,days);
						// This settles the rounding of the fixed principal: 1000 over 3
						// instalments gives 333.33 each, leaving 333.34 for the last row.
						monthly_principal=closingbalance;
						temp_emi=monthly_principal+monthly_interest;
						closingbalance=0.0;
					}
					else if(("WOG".equalsIgnoreCase(rescheduleType)) || ("CAPITALIZENOSIMPLE".equalsIgnoreCase(rescheduleType)) || ("MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType)))
					{
												
						// Fixed principal plus interest on the current balance: a balance of 12000
						// at rate 12 for 30 days with principal 1000 gives interest 120 and an
						// instalment of 1120.
						monthly_principal=principal;
						monthly_interest=getInterestRate(closingbalance,rate,days);
						temp_emi=monthly_principal+monthly_interest;
						closingbalance=closingbalance - monthly_principal;
					}
					else if("CAPITALIZENOCUMULATIVE".equalsIgnoreCase(rescheduleType))
					{
						monthly_principal=principal;
						monthly_interest=getInterestRate(closingbalance,rate,days);
						// The interest accrued over the moratorium is charged once, in the first
						// row after it, while principal stays at the fixed amount.
						if(k==morotorium+1)
						{
							monthly_interest+=temp_monthly_interest;
						}
						temp_emi=monthly_interest+monthly_principal;
						closingbalance=closingbalance - monthly_principal;
					}
					else if("CAPITALYESSIMPLE".equalsIgnoreCase(rescheduleType))
					{
						// Only the monthly_principal assignment depends on this if. On the first
						// row after the moratorium, principal is recomputed from the capitalised
						// balance over the same remaining count (12240 over 10 gives 1224.00), and
						// later rows reuse that value; interest and the balance update run on
						// every row.
						if(k==morotorium+1)
							monthly_principal=( Math.round( (closingbalance/((loanYears*12)-morotorium)) *100 ) ) / ( double )100;
							monthly_interest=getInterestRate(closingbalance,rate,days);
							temp_emi=monthly_interest+monthly_principal;
							closingbalance=closingbalance - monthly_principal;
					}
					
				}
				
				// Row 0 keeps the values set above; every other row is dated and its figures
				// rounded to two decimals.
				if(k!=0)
				{
					if(k==1)
						lschedule.setDate(emiDate);
					else
					{
					  // Each row after the first is dated k-1 calendar months after the first
					  // EMI date.
					  emiDate=PaymentUtil.addMonths(firstEMIDate, k-1);
					  lschedule.setDate(emiDate);
					}
				
					lschedule.setDaysInMonth(days);
					lschedule.setEmi(getdoubleDigit(temp_emi));
					// The balance column is the balance after this row's payment.
					lschedule.setLoanBalance(getdoubleDigit(closingbalance));
					lschedule.setMonth(k);
					lschedule.setMonthlyInterest(getdoubleDigit(monthly_interest));
					lschedule.setMonthlyPrincipal(getdoubleDigit(monthly_principal));
				}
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
	 * Returns the dd-MM-yyyy date one calendar month after the given one, wrapping any parse
	 * failure in PaymentException after logging it.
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
	public double getdoubleDigit(double sDouble)
	{
		return Math.round(sDouble * 100.0) / 100.0;
	}
	public double getClosingBalanceAdd(double loanAmount, double principal)
	{
		return loanAmount + principal;
	}

	/**
	 * Months in loanYears, so 5 years gives 60.
	 */
	public int getNumberOfPayments()
	{
		return loanYears*12;
	}

	// simple interest for the given days, rate in percent on a 360-day year
	public double getInterestRate(double principal, double rate,long timeInDays)
	{
		// For example, 100000 at rate 12 for 30 days gives 36000000/36000 = 1000.00.
		return (principal * rate * timeInDays) / 36000;
	}

	public double getClosingBalance(double loanAmount, double principal)
	{
		return loanAmount - principal;
	}

}
