package com.garlevel.reschedule;

import com.garlevel.bean.LoanSchedule;
import com.garlevel.bean.ResponseVO;

/**
 * Common contract for repayment schedule generators created by PaymentFactory.
 */
public interface Payment {

	/**
	 * This method will generate monthly payment report and return loanSchedule
	 */
	public ResponseVO<LoanSchedule> saveReport(String filename);

}
