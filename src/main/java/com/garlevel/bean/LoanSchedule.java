/*
 * Holds one row of repayment figures as plain mutable fields, each with a getter and a setter,
 * plus setLoanBalance as a second way to write the closing balance; no method computes or checks
 * any value.
 */
package com.garlevel.bean;

public class LoanSchedule {

	/**
	 * Numeric fields start at 0 and the two String fields start at null until their setters run,
	 * so a partly filled row reads as zeros rather than failing.
	 */
	private int month;
	/**
	 * Kept as free text; nothing here parses it or checks it against month or daysInMonth.
	 */
	private String date;
	private int daysInMonth;
	private double emi;
	private double monthlyInterest;
	private double monthlyPrincipal;
	private double openingPrinciple;
	/**
	 * Written by both setClosingPrinciple and setLoanBalance, so getClosingPrinciple returns
	 * whichever of the two ran last; for example, setClosingPrinciple(500.0) followed by
	 * setLoanBalance(480.0) reads back 480.0.
	 */
	private double closingPrinciple;
	private double lifeInsurance;
	private double propertyInsurance;
	private double excessInterest;
	private double totalRepayable;
	/**
	 * Any string is accepted, including null; the set of meaningful values is not fixed in this
	 * class.
	 */
	private String advFlag;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDaysInMonth() {
		return daysInMonth;
	}

	public void setDaysInMonth(int daysInMonth) {
		this.daysInMonth = daysInMonth;
	}

	public double getEmi() {
		return emi;
	}

	public void setEmi(double emi) {
		this.emi = emi;
	}

	public double getMonthlyInterest() {
		return monthlyInterest;
	}

	public void setMonthlyInterest(double monthlyInterest) {
		this.monthlyInterest = monthlyInterest;
	}

	public double getMonthlyPrincipal() {
		return monthlyPrincipal;
	}

	public void setMonthlyPrincipal(double monthlyPrincipal) {
		this.monthlyPrincipal = monthlyPrincipal;
	}

	public double getClosingPrinciple() {
		return closingPrinciple;
	}

	public void setClosingPrinciple(double closingPrinciple) {
		this.closingPrinciple = closingPrinciple;
	}

	/**
	 * The loan balance left after a row is its closing principal.
	 */
	public void setLoanBalance(double loanBalance) {
		this.closingPrinciple = loanBalance;
	}

	public double getOpeningPrinciple() {
		return openingPrinciple;
	}

	public void setOpeningPrinciple(double openingPrinciple) {
		this.openingPrinciple = openingPrinciple;
	}

	public double getLifeInsurance() {
		return lifeInsurance;
	}

	public void setLifeInsurance(double lifeInsurance) {
		this.lifeInsurance = lifeInsurance;
	}

	public double getPropertyInsurance() {
		return propertyInsurance;
	}

	public void setPropertyInsurance(double propertyInsurance) {
		this.propertyInsurance = propertyInsurance;
	}

	public double getTotalRepayable() {
		return totalRepayable;
	}

	public void setTotalRepayable(double totalRepayable) {
		this.totalRepayable = totalRepayable;
	}

	public String getAdvFlag() {
		return advFlag;
	}

	public void setAdvFlag(String advFlag) {
		this.advFlag = advFlag;
	}

	public double getExcessInterest() {
		return excessInterest;
	}

	public void setExcessInterest(double excessInterest) {
		this.excessInterest = excessInterest;
	}

}
