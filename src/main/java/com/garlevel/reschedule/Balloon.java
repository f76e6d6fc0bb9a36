/*
 * Builds a month-by-month repayment schedule for a loan with a fixed instalment and an optional
 * moratorium at the start. When the term outlasts the moratorium, the last row settles whatever
 * balance remains. The constructor only stores and logs its inputs, and saveReport does all the
 * work. It walks k from 0 to the payment count, keeping the running balance, interest, principal
 * and instalment in locals that carry from one row to the next. Row 0 records the disbursement,
 * rows up to morotorium follow the moratorium rule chosen by rescheduleType, and later rows pay
 * emi, with interest on a 360-day year.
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

public class Balloon implements Payment {

    /**
     * Annual rate in percent; getInterestRate divides by 100 and by 360.
     */
    private double rate;
    private double loanBalance;
    private int loanYears;
    /**
     * Fixed instalment charged after the moratorium, held as a whole number.
     */
    private int emi;
    /**
     * Day count of the first instalment period, used for row 1 only; every later row counts 30
     * days.
     */
    private int days360;
    private String disbursementDate;
    private String firstEMIDate;
    /**
     * Number of instalment rows after row 0 that follow the moratorium rule instead of paying emi.
     */
    private int morotorium;
    /**
     * Matched case-insensitively against fixed names in saveReport; it picks both the moratorium
     * rule and the repayment rule.
     */
    String rescheduleType = "";

    public Balloon(double loan, double rate, int years, int days360, int emi, String disbursementDate, String firstEMIDate, int morotorium, String rescheduleType) {
        PaymentLogger.logConsole.debug("Inside Balloon controller");
        this.loanBalance = loan;
        this.rate = rate;
        this.loanYears = years;
        this.emi = emi;
        this.days360 = days360;
        this.disbursementDate = disbursementDate;
        this.firstEMIDate = firstEMIDate;
        this.morotorium = morotorium;
        this.rescheduleType = rescheduleType;

        PaymentLogger.logConsole.debug("\nloanBalance-- "
                + loan + "\n Interest rate-- " + rate
                + "\n number of years-- " + years
                + "\n EMI-- " + emi
                + "\n difference in date-- " + days360
                + "\n Disbursement Date-- " + disbursementDate
                + "\n First EMI Date-- " + firstEMIDate
                + "\n Morotorium period-- " + morotorium
                + "\n Reschedule Type-- " + rescheduleType);
    }

    @Override
    public ResponseVO<LoanSchedule> saveReport(String filename) {
        PaymentLogger.logConsole.debug("Inside saveReport");
        // Rounds to two decimals before this becomes the opening balance, e.g. 100000.456 becomes
        // 100000.46; the field keeps the rounded value.
        loanBalance = (Math.round(loanBalance * 100)) / 100.0d;

        // These locals are not reset per row, so a branch that leaves one untouched shows the
        // previous row's value.
        double monthlyInterest = 0, monthlyPrincipal = 0;
        int days = 30;
        double closingBalance = loanBalance;
        double tempEmi = 0d;
        String emiDate = firstEMIDate;

        List<LoanSchedule> loanSchedulesArrLst;
        double tempMonthlyInterest = 0d;
        ResponseVO<LoanSchedule> responseVO = new ResponseVO<>();

        try {

            loanSchedulesArrLst = new ArrayList<LoanSchedule>();
            // The loop runs months + 1 times: row 0 is the disbursement and rows 1 to months are
            // instalments.
            int months = PaymentUtil.getNumberOfPayments(loanYears);
            for (int k = 0; k <= months; k++) {
                LoanSchedule lschedule = new LoanSchedule();

                // Row 0 leaves daysInMonth unset and shows the rounded loan with zero instalment,
                // interest and principal.
                if (k == 0) {
                    tempEmi = 0;
                    lschedule.setDate(disbursementDate);
                    lschedule.setEmi(tempEmi);
                    lschedule.setLoanBalance(closingBalance);
                    lschedule.setMonth(k);
                    lschedule.setMonthlyInterest(monthlyInterest);
                    lschedule.setMonthlyPrincipal(monthlyPrincipal);
                } else if (k <= morotorium) {
                    if (k == 1) {
                        // Row 1 spans disbursement to first EMI date, so it takes days360 instead
                        // of 30.
                        days = days360;
                    } else {
                        days = 30;
                    }
                    if ("CAPITALIZE_YES".equalsIgnoreCase(rescheduleType)) {
                        tempEmi = 0;
                        // With days360 at 0, row 1 shows zero interest and principal and the
                        // balance stays unchanged.
                        if (k == 1 && days360 == 0) {
                            monthlyInterest = 0;
                            monthlyPrincipal = 0;
                        } else {
                            // Example: balance 100000 at 12 percent over 30 days gives 100000 * 12
                            // * 30 / 36000 = 1000, so principal shows -1000 and the balance grows
                            // to 101000.
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                            monthlyPrincipal = 0 - monthlyInterest;
                        }
                        closingBalance = getClosingBalanceAdd(closingBalance, monthlyInterest);
                    } else if ("CAPITALNO".equalsIgnoreCase(rescheduleType)) {
                        //Morotorium Period: NO Interest
                        tempEmi = 0;
                        // Interest accrues in a separate sum on the unchanged balance and is
                        // charged with the first instalment after the moratorium.
                        tempMonthlyInterest = tempMonthlyInterest + getInterestRate(closingBalance, rate, days);
                    } else if ("MOROTORIUM_INTEREST".equalsIgnoreCase(rescheduleType)) {
                        //Morotorium Period: Pay Interest
                        if (k == 1 && days360 == 0) {
                            monthlyInterest = 0;
                        } else {
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                        }

                        // The instalment equals the interest, so the balance does not change
                        // during these rows.
                        tempEmi = monthlyInterest;
                    } else if ("MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType)) {
                        //Morotorium Period: No Interest
                        tempEmi = 0;
                        monthlyInterest = 0;
                        monthlyPrincipal = 0;
                    }
                } else {
                    // k is 1 here only when morotorium is 0.
                    if (k == 1) {
                        days = days360;
                    } else {
                        days = 30;
                    }
                    // Tested before the type, so this final row settles the balance for every
                    // type; it is reached only when months exceeds morotorium.
                    if (k == months) {
                        monthlyInterest = getInterestRate(closingBalance, rate, days);
                        monthlyPrincipal = closingBalance;
                        // The cast truncates to a whole number: balance 5000.75 at 12 percent for
                        // 30 days gives interest 50.0075 and an instalment of 5050.
                        tempEmi = (long) (monthlyPrincipal + monthlyInterest);
                        closingBalance = 0;
                    } else if ("WOG".equalsIgnoreCase(rescheduleType)
                            || "WG".equalsIgnoreCase(rescheduleType)
                            || "CAPITALIZE_YES".equalsIgnoreCase(rescheduleType)
                            || "MOROTORIUM_INTEREST".equalsIgnoreCase(rescheduleType)
                            || "MOROTORIUM_NO_INT".equalsIgnoreCase(rescheduleType)) {
                        tempEmi = emi;
                        if (k == 1 && days360 == 0) {
                            monthlyInterest = 0;
                            monthlyPrincipal = tempEmi;
                        } else {
                            // Interest comes out of the fixed instalment and the rest reduces the
                            // balance: balance 100000, 12 percent, 30 days and emi 5000 give
                            // interest 1000 and principal 4000.
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                            monthlyPrincipal = (tempEmi - monthlyInterest);
                        }
                        closingBalance = getClosingBalance(closingBalance, monthlyPrincipal);
                    } else if ("CAPITALNO".equalsIgnoreCase(rescheduleType)) {
                        tempEmi = emi;
                        // The first instalment after the moratorium is raised by the whole part of
                        // the accrued interest. That extra amount is booked as interest, so it
                        // does not reduce the balance.
                        if (k == morotorium + 1) {
                            // first instalment after the moratorium also carries the accrued interest
                            tempEmi = tempEmi + (long) tempMonthlyInterest;
                        }
                        if (k == 1 && days360 == 0) {
                            monthlyInterest = 0;
                            monthlyPrincipal = tempEmi;
                        } else {
                            // Example: accrued 3000.4 adds 3000 to both the instalment and the
                            // interest; with emi 5000 and period interest 1000 the row shows 8000,
                            // 4000 and principal 4000.
                            monthlyInterest = getInterestRate(closingBalance, rate, days)
                                    + (k == morotorium + 1 ? (long) tempMonthlyInterest : 0);
                            monthlyPrincipal = (tempEmi - monthlyInterest);
                        }
                        closingBalance = getClosingBalance(closingBalance, monthlyPrincipal);
                    }

                }

                // Row 1 keeps firstEMIDate as given. Each later row k is dated k - 1 calendar
                // months after firstEMIDate.
                if (k != 0) {
                    if (k == 1) {
                        lschedule.setDate(emiDate);
                    } else {
                        emiDate = PaymentUtil.addMonths(firstEMIDate, k - 1);
                        lschedule.setDate(emiDate);
                    }
                    // Balance, interest and principal are rounded for display only; the running
                    // closingBalance keeps full precision and emi is stored as computed.
                    lschedule.setDaysInMonth(days);
                    lschedule.setEmi(tempEmi);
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

    /**
     * Expects and returns dd-MM-yyyy. Calendar clamps to the month end, so 31-01-2021 becomes
     * 28-02-2021.
     */
    public String getEmiDate(String date) throws PaymentException {
        String newDateString = "";
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
        // into the next month.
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

    /**
     * Rounds half up to two decimals via Math.round, e.g. 1500.126 becomes 1500.13.
     */
    public double getdoubleDigit(double sDouble) {

        return (Math.round(sDouble * 100.0)) / 100.0;
    }

    /**
     * Adds interest onto the balance; saveReport uses it to capitalize moratorium interest.
     */
    public double getClosingBalanceAdd(double loanAmount, double principal) {
        double closingBalance = loanAmount + principal;
        return closingBalance;
    }

    /**
     * Twelve payments per year; saveReport takes its row count from
     * PaymentUtil.getNumberOfPayments instead.
     */
    public int getNumberOfPayments() {
        return 12 * loanYears;
    }

    /**
     * Simple interest on a 360-day year with rate in percent: 100000 at 12 for 45 days gives
     * 100000 * 12 * 45 / 36000 = 1500.
     */
    public double getInterestRate(double principal, double rate, long timeInDays) {
        double interest = (principal * rate * timeInDays) / (100 * 360);
        return interest;
    }

    /**
     * Subtracts the principal part of an instalment from the balance; a negative principal raises
     * it.
     */
    public double getClosingBalance(double loanAmount, double principal) {
        double closingBalance = loanAmount - principal;
        return closingBalance;
    }

}
