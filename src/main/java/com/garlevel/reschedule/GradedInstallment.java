/*
 * Builds a month-by-month repayment schedule from loan values fixed at construction and returns it
 * as LoanSchedule rows inside a ResponseVO. saveReport walks months 0 through the payment count.
 * Row 0 records the disbursement, rows up to the moratorium count follow the branch chosen by
 * rescheduleType, and later rows pay down the balance, with the final row settling what is left.
 * Interest comes from getInterestRate on the running balance, over days360 days for month 1 and 30
 * days afterwards. After the opening rounding, only the figures stored in each row are rounded;
 * the running balance is not.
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

public class GradedInstallment implements Payment {





	/**
	 * Annual rate as a percentage; getInterestRate divides by 36000, which is 100 for the percent
	 * times a 360-day year.
	 */
	private double rate;

	/**
	 * Principal at disbursement; saveReport rounds it to cents and starts the running balance from
	 * it.
	 */
	private double loanBalance;

	/**
	 * Term in years; passed to PaymentUtil.getNumberOfPayments to get the last month index.
	 */
	private int loanYears;

	/**
	 * Fixed instalment used for each regular With_Gap row.
	 */
	private int emi;

	/**
	 * Day count for month 1's interest instead of 30; zero gives month 1 no interest in the
	 * capitalising and interest-only moratorium branches.
	 */
	private int days360;

	private String disbursementDate;

	private String firstEMIDate;

	/**
	 * Month indexes 1 to this value take the moratorium branch; zero or less skips it.
	 */
	private int morotorium;

	/**
	 * Case-insensitive branch selector; an unmatched value leaves row values unchanged except on
	 * the final row.
	 */
	String rescheduleType = "";

	public GradedInstallment(double loan, double rate, int years, int days360, int emi, String disbursementDate,
			String firstEMIDate, int morotorium, String rescheduleType) {
		PaymentLogger.logConsole.debug("Inside GradedInstallment controller");
		this.loanBalance = loan;
		this.rate = rate;
		this.loanYears = years;
		this.emi = emi;
		this.days360 = days360;
		this.disbursementDate = disbursementDate;
		this.firstEMIDate = firstEMIDate;
		this.morotorium = morotorium;
		this.rescheduleType = rescheduleType;
		PaymentLogger.logConsole.debug("\nloanBalance-- " + loan + "\n Interest rate-- " + rate + "\n number of years-- "
				+ years + "\n EMI-- " + emi + "\n difference in date-- " + days360 + "\n Disbursement Date-- "
				+ disbursementDate + "\n First EMI Date-- " + firstEMIDate + "\n Morotorium period-- " + morotorium
				+ "\n Reschedule Type-- " + rescheduleType);
	}

	/** This method will generate monthly payment report and return loanSchedule */
	@Override
	public ResponseVO<LoanSchedule> saveReport(String filename) {
		final long totalInstallment = emi * loanYears * 12;
		PaymentLogger.logConsole.debug("Inside saveReport");
		// Rounds the principal to cents once, so row 0 and the first interest start from the same
		// two-decimal figure.
		loanBalance = Math.round(loanBalance * 100.0) / 100.0;
		double monthlyInterest = 0.0;
		double monthlyPrincipal = 0.0;
		int days = 30;
		double closingBalance = loanBalance;
		long tempEmi = 0;
		String emiDate = firstEMIDate;
		// Collects CAPITALNO moratorium interest without adding it to the balance, so the final
		// row can charge it in full.
		double tempMonthlyInterest = 0.0;
		ResponseVO<LoanSchedule> responseVO = new ResponseVO<LoanSchedule>();
		try {
			List<LoanSchedule> loanSchedulesArrLst = new ArrayList<LoanSchedule>();
			int months = PaymentUtil.getNumberOfPayments(loanYears);
			// Runs k from 0 to months inclusive, giving months + 1 rows, because row 0 is the
			// disbursement and not a payment.
			for (int k = 0; k <= months; k++) {
				LoanSchedule lschedule = new LoanSchedule();
				// Row 0 has zero EMI, interest and principal, and its days in month is never set.
				if (k == 0) {
					tempEmi = 0;
					lschedule.setDate(disbursementDate);
					lschedule.setEmi(tempEmi);
					lschedule.setLoanBalance(closingBalance);
					lschedule.setMonth(k);
					lschedule.setMonthlyInterest(monthlyInterest);
					lschedule.setMonthlyPrincipal(monthlyPrincipal);
				}
				// Calculation for morotorium period
				else if (k <= morotorium) {
					if (k == 1) {
						// Month 1 spans disbursement to first EMI, so it uses days360 instead of
						// 30.
						days = days360;
					} else {
						days = 30;
					}

					// The interest is added to the balance and shown as negative principal; e.g.
					// 100000 at 12% for 30 days gives interest 1000, principal -1000 and a closing
					// balance of 101000.
					if ("CAPITALIZE_YES".equalsIgnoreCase(rescheduleType)) {
						tempEmi = 0;
						if (k == 1 && days360 == 0) {
							monthlyInterest = 0;
							monthlyPrincipal = 0;
						} else {
							monthlyInterest = getInterestRate(closingBalance, rate, days);
							monthlyPrincipal = 0 - monthlyInterest;
						}
						closingBalance = getClosingBalanceAdd(closingBalance, monthlyInterest);
					}
				
					else if ("CAPITALNO".equalsIgnoreCase(rescheduleType)) {
						tempEmi = 0;
						// Interest accrues on the unchanged balance and is paid only on the final
						// row.
						tempMonthlyInterest += getInterestRate(closingBalance, rate, days);
					} else if ("MOROTORIUM_INTEREST".equalsIgnoreCase(rescheduleType)) {
						if (k == 1 && days360 == 0) {
							monthlyInterest = 0;
						} else {
							monthlyInterest = getInterestRate(closingBalance, rate, days);
						}
						// The long cast truncates the interest to whole units for the EMI (1000.75
						// becomes 1000), and the balance does not move.
						tempEmi = (long) monthlyInterest;
					} else if ("MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType)) {
						tempEmi = 0;
						monthlyInterest = 0;
						monthlyPrincipal = 0;
					}
				} else {
					// Same first-period rule as in the moratorium branch, for a loan with no
					// moratorium.
					if (k == 1) {
						days = days360;
					} else {
						days = 30;
					}
					// The last instalment clears the whole remaining balance plus its interest and
					// the interest accrued over a non-capitalised moratorium, absorbing any rounding
					// drift from earlier rows.
					if (k == months) {
						monthlyInterest = getInterestRate(closingBalance, rate, days) + tempMonthlyInterest;
						monthlyPrincipal = closingBalance;
						// The cast truncates the EMI to whole units, while interest and principal
						// keep their decimals.
						tempEmi = (long) (monthlyPrincipal + monthlyInterest);
						closingBalance = 0;
					} else if ("With_Gap".equalsIgnoreCase(rescheduleType)) {
						// E.g. EMI 13174 on 1000400 at 15% for 30 days: interest 12505, principal
						// 669, closing balance 999731.
						tempEmi = emi;
						monthlyInterest = getInterestRate(closingBalance, rate, days);
						monthlyPrincipal = tempEmi - monthlyInterest;
						closingBalance = getClosingBalance(closingBalance, monthlyPrincipal);

					}

				}
				// Each later row takes whatever values the branches left, so a branch that assigns
				// nothing repeats the previous row's figures.
				if (k != 0) {
					// Month 1 uses firstEMIDate as given; each later month k adds k - 1 calendar
					// months to firstEMIDate.
					if (k == 1) {
						lschedule.setDate(emiDate);
					} else {
						emiDate = PaymentUtil.addMonths(firstEMIDate, k - 1);
						lschedule.setDate(emiDate);
					}
					lschedule.setDaysInMonth(days);
					lschedule.setEmi(tempEmi);
					// Only the stored figures are rounded to cents; closingBalance keeps full
					// precision for the next month's interest.
					lschedule.setLoanBalance(getdoubleDigit(closingBalance));
					lschedule.setMonth(k);
					lschedule.setMonthlyInterest(getdoubleDigit(monthlyInterest));
					lschedule.setMonthlyPrincipal(getdoubleDigit(monthlyPrincipal));
				}
				loanSchedulesArrLst.add(lschedule);
			}
			PaymentLogger.logConsole.debug("Outside Loop");
			responseVO.setData(loanSchedulesArrLst);
			responseVO.setStatus("success");
			responseVO.setMessage("Payment Schedule Successfully");
			return responseVO;
		} catch (Exception ex) {
			PaymentLogger.logError.error("Error in saveReport method-", ex);
			responseVO.setStatus("fail");
			responseVO.setMessage("Error in Repayment Schedule");
			responseVO.setDevMessage(ex.getMessage());
		}

		return responseVO;
	}

	/** This method will generate next month EMI Date */
	public String getEmiDate(String date) throws PaymentException {
		// Parses a dd-MM-yyyy date, adds one calendar month and formats it back; Calendar clamps
		// the day to the end of a shorter month. A parse failure is logged and rethrown as
		// PaymentException.
		String newDateString = "";
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date startDate = null;
		try {
			startDate = df.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			cal.add(Calendar.MONTH, 1);
			Date emidate = cal.getTime();
			newDateString = df.format(emidate);
			return newDateString;
		} catch (Exception ex) {
			PaymentLogger.logError.error("Error in parsing date in getEmiDate method-", ex);
			throw new PaymentException(ex.getMessage());
		}
	}

	/** This method will generate double value upto two decimal points */
	public double getdoubleDigit(double sDouble) {
		// E.g. 12.3456 becomes 1234.56, rounds to 1235 and returns 12.35.
		return Math.round(sDouble * 100.0) / 100.0;
	}

	public double getClosingBalanceAdd(double loanAmount, double principal) {
		// Capitalises interest by adding the second argument onto the balance.
		return (loanAmount + principal);
	}

	public int getNumberOfPayments() {
		// Gives 12 per year of term; saveReport takes its month count from PaymentUtil instead.
		return 12 * loanYears;
	}

	public double getInterestRate(double principal, double rate, long timeInDays) {
		// Simple interest: principal × rate% × days / 360.
		return (principal * rate * timeInDays) / 36000.0;
	}

	public double getClosingBalance(double loanAmount, double principal) {
		return (loanAmount - principal);
	}

	long getEMI(long emi,int k)
	{
		// Returns emi as given; k is not used.
		return emi;
	}
}
