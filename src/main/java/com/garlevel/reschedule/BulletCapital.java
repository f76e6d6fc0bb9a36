/*
 * Builds a month-by-month schedule in which the principal mostly stays in place until the end of
 * the term. After the moratorium, most types charge interest only, and the last row adds the whole
 * remaining balance to the instalment. saveReport walks k from 0 to the payment count: row 0
 * records the disbursement, and rows up to morotorium follow a rule chosen by rescheduleType.
 * Interest, principal and instalment live in locals that carry over between rows. Interest uses a
 * 360-day year, with days360 for row 1 and 30 days for later rows.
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

public class BulletCapital implements Payment {

    private double rate;
    private double loanBalance;
    private int loanYears;
    /**
     * Instalment charged only by CAPITALYESCUMULATIVE after the moratorium; it may carry decimals.
     */
    private double emi;
    /**
     * Day count of the first instalment period, used for row 1 only.
     */
    private int days360;
    private String disbursementDate;
    private String firstEMIDate;
    /**
     * Number of instalment rows after row 0 that follow the moratorium rules.
     */
    private int morotorium;
    /**
     * Matched case-insensitively; a name with no moratorium branch, such as CAPITALIZENONORMAL,
     * leaves those rows at zero with the balance unchanged.
     */
    String rescheduleType = "";

    public BulletCapital(double loan, double rate, int years, int days360, double emi, String disbursementDate, String firstEMIDate, int morotorium, String rescheduleType) {
        PaymentLogger.logConsole.debug("Inside BulletCapital controller");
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
        // Rounds to two decimals before this becomes the opening balance; the field keeps the
        // rounded value.
        loanBalance = (Math.round(loanBalance * 100)) / 100.0d;

        double monthlyInterest = 0, monthlyPrincipal = 0;
        int days = 30;
        double closingBalance = loanBalance;
        double tempEmi = 0d;
        String emiDate = firstEMIDate;

        List<LoanSchedule> loanSchedulesArrLst;
        double tempMonthlyInterest = 0d;
        ResponseVO<LoanSchedule> responseVO = new ResponseVO<>();

        try {

             // The loop yields months + 1 rows: row 0 for disbursement, then one per instalment.
             int months = PaymentUtil.getNumberOfPayments(loanYears);
             loanSchedulesArrLst = new ArrayList<>();
             for (int k = 0; k <= months; k++) {
                LoanSchedule lschedule = new LoanSchedule();
               // Row 0 leaves daysInMonth unset and shows the rounded loan with zeros elsewhere.
               if (k == 0) {
                    tempEmi = 0;
                    lschedule.setDate(disbursementDate);
                    lschedule.setEmi(tempEmi);
                    lschedule.setLoanBalance(closingBalance);
                    lschedule.setMonth(k);
                    lschedule.setMonthlyInterest(monthlyInterest);
                    lschedule.setMonthlyPrincipal(monthlyPrincipal);
                } 
               
               else if (k <= morotorium) {
                    if (k == 1) {
                        days = days360;
                    } else {
                        days = 30;
                    }
                    if ("REGULAR".equalsIgnoreCase(rescheduleType)) {
                        // Interest is paid as the instalment on the unchanged balance; principal
                        // stays 0 from row 0.
                        monthlyInterest = getInterestRate(closingBalance, rate, days);
                        tempEmi = monthlyInterest;
                    } else if ("MORONOINT".equalsIgnoreCase(rescheduleType)) {
                      //no change
                    } else if ("CAPITALIZENOCUMULATIVE".equalsIgnoreCase(rescheduleType)) {
                        // Interest accrues on the unchanged balance for the first instalment after
                        // the moratorium; tempEmi and monthlyInterest are still 0 from row 0, so
                        // these rows show zero.
                        tempMonthlyInterest = tempMonthlyInterest + getInterestRate(closingBalance, rate, days);

                    }
                    // A separate if outside the chain above: both names capitalize, e.g. 100000 at
                    // 12 percent over 30 days adds 1000 to the balance and shows principal -1000.
                    if ("CAPITALYESNORMAL".equalsIgnoreCase(rescheduleType)||"CAPITALYESCUMULATIVE".equalsIgnoreCase(rescheduleType)) {
                        tempEmi = 0;
                        monthlyInterest= getInterestRate(closingBalance, rate, days);
                        monthlyPrincipal=0 - monthlyInterest;
                        closingBalance = getClosingBalanceAdd(closingBalance, monthlyInterest);
                    }
                } 
               
               //after moratorium
               else {
                    // k is 1 here only when morotorium is 0.
                    if (k == 1) {
                        days = days360;
                    } else {
                        days = 30;
                    }
                    // Tested before the type, so the final row is handled here for every type; it
                    // is reached only when months exceeds morotorium.
                    if (k == months) {
                        
                        if("CAPITALYESCUMULATIVE".equalsIgnoreCase(rescheduleType)){
                              // Reuses the instalment and interest left from the previous row, and
                              // the balance falls by their difference: emi 5000 with interest 1000
                              // lowers it by 4000.
                              monthlyPrincipal=tempEmi-monthlyInterest;
                              closingBalance = closingBalance - monthlyPrincipal;
                        }else{
                              // The previous row's instalment becomes this row's interest and the
                              // whole balance is added: balance 100000 after an instalment of 1000
                              // gives interest 1000, principal 100000 and instalment 101000,
                              // leaving 0.
                              monthlyInterest=tempEmi;
                              monthlyPrincipal = closingBalance;
                              tempEmi =  tempEmi + closingBalance;
                              closingBalance = 0;    
                        }                               
                        
                    } else if ("REGULAR".equalsIgnoreCase(rescheduleType)
                            || "MORONOINT".equalsIgnoreCase(rescheduleType)) {
                        // Interest-only rows: the balance never drops here and principal stays 0
                        // as set on row 0.
                        monthlyInterest = getInterestRate(closingBalance, rate, days);
                        tempEmi = monthlyInterest;
                    } else if ("CAPITALIZENONORMAL".equalsIgnoreCase(rescheduleType)) {
                       //Capitalize is no,Principle Not Paid;emi= interest due
                        monthlyInterest = getInterestRate(closingBalance, rate, days);
                        tempEmi = monthlyInterest;
                         // Only when morotorium is 0: the first instalment shows its interest but
                         // charges nothing.
                         if (k == 1) {
                            tempEmi = 0;
                        }
                    } else if ("CAPITALIZENOCUMULATIVE".equalsIgnoreCase(rescheduleType)) {
                        if (k == morotorium+1) {
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                            // Example: morotorium 3, balance 100000, 12 percent and 30-day periods
                            // accrue 3000, so row 4 charges 1000 + 3000 = 4000 and reports all of
                            // it as interest.
                            tempEmi = monthlyInterest+tempMonthlyInterest;
                            monthlyInterest = tempEmi;
                        } else {
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                            tempEmi = monthlyInterest;
                        }

                    } else if ("CAPITALYESNORMAL".equalsIgnoreCase(rescheduleType)) {
                            monthlyInterest = getInterestRate(closingBalance, rate, days);
                            tempEmi =  monthlyInterest;
                            // Clears the negative principal left by the capitalizing moratorium
                            // rows; the grown balance then earns interest only.
                            monthlyPrincipal = 0;
                    } else if ("CAPITALYESCUMULATIVE".equalsIgnoreCase(rescheduleType)) {
                           // Charges the fixed emi field while the balance stays unchanged.
                           tempEmi= emi;
                           monthlyInterest = getInterestRate(closingBalance, rate, days);
                           monthlyPrincipal = 0;
                    }

                }
                // Row 1 keeps firstEMIDate; each later row k is dated k - 1 months after it.
                if (k != 0) {
                    if (k == 1) {
                        lschedule.setDate(emiDate);
                    } else {
                        emiDate = PaymentUtil.addMonths(firstEMIDate, k - 1);
                        lschedule.setDate(emiDate);
                    }
                 
                    lschedule.setDaysInMonth(days);
                    // Unlike balance and interest, the instalment is rounded here as well, so the
                    // final row's sum shows two decimals.
                    lschedule.setEmi(getdoubleDigit(tempEmi));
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
     * Adds one calendar month to a dd-MM-yyyy date; a day past the target month's end moves back
     * to that month's last day.
     */
    public String getEmiDate(String date) throws PaymentException {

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
            // Parse failures and any other exception are rethrown as PaymentException carrying
            // only the message.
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
     * Adds interest onto the balance; used to capitalize moratorium interest.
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
     * Simple interest on a 360-day year with rate in percent: 100000 at 12 for 30 days gives 1000.
     */
    public double getInterestRate(double principal, double rate, long timeInDays) {
        double interest = (principal * rate * timeInDays) / (100 * 360);
        return interest;
    }

    /**
     * Subtracts a principal amount from the balance; the final row of CAPITALYESCUMULATIVE adjusts
     * the balance inline instead.
     */
    public double getClosingBalance(double loanAmount, double principal) {
        double closingBalance = loanAmount - principal;

        return closingBalance;
    }

}
