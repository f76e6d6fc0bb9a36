/*
 * Sets sample loan, rate, term and EMI values in locals and computes nothing.
 */
package com.garlevel.reschedule;

public class test {

	public static void main(String[] args) {

		try {

			double loan = 1000400;
			double rate = 15;
			int years = 20;
			int emi = 13174;
			int i = 0;

		} catch (Exception ex) {
			
		}
	}

}
