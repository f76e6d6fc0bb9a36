/*
 * Checks the repayment schedules that the Payment types build through saveReport. It covers simple
 * interest on a 365-day or a 360-day year, dates that move by calendar month, the final row taking
 * up rounding and clearing the balance, and moratorium interest that is either capitalised or
 * charged with a later EMI. Each schedule is built either through a constructor or through
 * PaymentFactory.getInstance by type name, and is read back through rows. The expected figures are
 * worked numbers that pin down the arithmetic.
 */
package com.garlevel.reschedule;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.garlevel.bean.LoanSchedule;
import com.garlevel.bean.ResponseVO;

public class ScheduleRulesTest {

	/**
	 * Uses the response's developer message as the assertion text, so a schedule that fails
	 * reports its cause at the call rather than in a later assertion.
	 */
	private static List<LoanSchedule> rows(Payment p) {
		ResponseVO<LoanSchedule> r = p.saveReport(null);
		assertEquals(r.getDevMessage(), "success", r.getStatus());
		return r.getData();
	}

	@Test
	public void interestIsSimpleOnActualDaysFor365OrFlatDaysFor360() {
		// Actual days over 365: 100000 × 12 / 100 × 31 / 365 = 1019.178.
		assertEquals(1019.178, new Equated(0, 0, 0, 0, 0, null, null, 0, null).getInterestRate(100000, 12, 31), 0.001);
		// A 360-day year: 50000 × 9 / 100 × 30 / 360 = 375 exactly, hence the tight tolerance.
		assertEquals(375, new Balloon(0, 0, 0, 0, 0, null, null, 0, null).getInterestRate(50000, 9, 30), 1e-9);
		// the 360-day schedules take days360 for the first period and 30 days after it
		List<LoanSchedule> s = rows(new EquatedPrincipal(120000, 10, 1, 45, "15-12-2023", "01-02-2024", 0, "WOG"));
		// 1500 is 120000 × 10 / 100 × 45 / 360, so the first period is charged for 45 days.
		assertEquals(1500, s.get(1).getMonthlyInterest(), 0.001);
		assertEquals(30, s.get(2).getDaysInMonth());
		// 916.67 is 110000 × 10 / 100 × 30 / 360, so the second period opens on a balance of
		// 110000.
		assertEquals(916.67, s.get(2).getMonthlyInterest(), 0.001);
	}

	@Test
	public void lastEquatedRowAbsorbsRoundingSoPrincipalAddsUpToTheLoan() {
		List<LoanSchedule> s = rows(PaymentFactory.getInstance("Equated", 100000, 12, 12, 30, 8885, "01-01-2024", "01-02-2024", 0, "EQUATED"));
		// Every row's principal is summed, row 0 included, and the total must equal the loan to
		// within a thousandth.
		double sum = 0;
		for (LoanSchedule l : s)
			sum += l.getMonthlyPrincipal();
		assertEquals(100000, sum, 0.001);
		// The last row starts from this remainder rather than the EMI's usual share, which is what
		// lets the sum above come out exact.
		assertEquals(8797.89, s.get(11).getOpeningPrinciple(), 0.001);
	}

	@Test
	public void datesMoveByCalendarMonthAndBadDatesFail() {
		Equated e = new Equated(0, 0, 0, 0, 0, null, null, 0, null);
		// 2024 is a leap year, so 1 February to 1 March is 29 days.
		assertEquals(29, e.numberOfDays("01-02-2024", "01-03-2024"));
		List<LoanSchedule> s = rows(new Balloon(10000, 12, 1, 30, 900, "31-12-2023", "31-01-2024", 0, "WOG"));
		assertEquals("31-12-2023", s.get(0).getDate());
		// A month after 31-01-2024 is clipped to the last day of February.
		assertEquals("29-02-2024", s.get(2).getDate());
		assertEquals("31-03-2024", s.get(3).getDate()); // each date counts from the first EMI date
		// An EMI date that is not in dd-MM-yyyy form gives a fail response instead of an
		// exception.
		ResponseVO<LoanSchedule> bad = new Balloon(10000, 12, 1, 30, 900, "31-12-2023", "2024/01/31", 0, "WOG").saveReport(null);
		assertEquals("fail", bad.getStatus());
		assertEquals("Error in Repayment Schedule", bad.getMessage());
		assertNotNull(bad.getDevMessage());
	}

	@Test
	public void moratoriumInterestIsCapitalisedOrChargedWithFirstEmi() {
		// capitalised: the balance grows by each moratorium month's interest, starting from the loan itself
		List<LoanSchedule> cap = rows(PaymentFactory.getInstance("Equated", 250000, 10, 6, 31, 64000, "15-03-2024", "15-04-2024", 2, "CAPITALIZE_YES"));
		assertEquals(250000, cap.get(0).getOpeningPrinciple(), 0.001);
		// Row 0's principal is minus one moratorium month's interest, 250000 × 10 / 100 × 31 / 365
		// = 2123.29, which is how capitalising grows the balance.
		assertEquals(-2123.29, cap.get(0).getMonthlyPrincipal(), 0.001);
		// The second month compounds on the grown balance: 252123.29 × 10 / 100 × 30 / 365 =
		// 2072.24, which gives 254195.53.
		assertEquals(254195.53, cap.get(1).getClosingPrinciple(), 0.001);
		// Each row opens on the previous row's close, within a cent of rounding.
		assertEquals(cap.get(4).getClosingPrinciple(), cap.get(5).getOpeningPrinciple(), 0.011);
		// not capitalised: accrued interest is added to the first EMI after the moratorium
		List<LoanSchedule> no = rows(PaymentFactory.getInstance("Equated", 100000, 12, 4, 31, 26000, "01-01-2024", "01-02-2024", 1, "CAPITALNO"));
		assertEquals(0, no.get(0).getEmi(), 0);
		assertEquals(100000, no.get(0).getClosingPrinciple(), 0);
		// The first EMI after the one-month moratorium is 26000 plus the 1019.18 that accrued over
		// January's 31 days.
		assertEquals(27019.18, no.get(1).getEmi(), 0.001);
		// 953.42 is 100000 × 12 / 100 × 29 / 365 for February 2024.
		assertEquals(1972.60, no.get(1).getMonthlyInterest(), 0.001); // 953.42 + the accrued 1019.18
	}

	@Test
	public void balloonMoratoriumInterestChargedWithFirstEmiDoesNotRepayTheLoan() {
		// At 360 days, 100000 at 12% earns 1000 a month, so the two moratorium months accrue 2000
		// and leave the balance as it was.
		List<LoanSchedule> s = rows(new Balloon(100000, 12, 1, 30, 9000, "01-01-2024", "01-02-2024", 2, "CAPITALNO"));
		assertEquals(11000, s.get(3).getEmi(), 0); // 9000 + the 2000 accrued over the moratorium
		// 1000 for row 3's own month plus the 2000 that accrued over the moratorium.
		assertEquals(3000, s.get(3).getMonthlyInterest(), 0.001);
		assertEquals(92000, s.get(3).getClosingPrinciple(), 0.001); // only 9000 - 1000 repays the loan
	}

	@Test
	public void gradedMoratoriumInterestNotCapitalisedIsChargedWithTheLastEmi() {
		List<LoanSchedule> s = rows(new GradedInstallment(60000, 12, 1, 30, 5500, "01-01-2024", "01-02-2024", 2, "CAPITALNO"));
		// 600 is 60000 × 12 / 100 × 30 / 360.
		assertEquals(1800, s.get(12).getMonthlyInterest(), 0.001); // 600 for month 12 + the 1200 accrued over the moratorium
		assertEquals(61800, s.get(12).getEmi(), 0);
	}

	@Test
	public void finalRowClearsTheBalance() {
		List<LoanSchedule> bullet = rows(PaymentFactory.getInstance("Bullet", 50000, 9, 1, 30, 0, "01-01-2024", "01-02-2024", 0, "REGULAR"));
		assertEquals(50000, bullet.get(0).getClosingPrinciple(), 0);
		// The last row repays all 50000 together with one month's interest, 50000 × 9 / 100 × 30 /
		// 360 = 375.
		assertEquals(50375, bullet.get(12).getEmi(), 0.001);
		List<LoanSchedule> balloon = rows(new Balloon(200000, 10, 1, 30, 10000, "01-01-2024", "01-02-2024", 0, "WOG"));
		assertEquals(105286, balloon.get(12).getEmi(), 0); // 104416.79 + 870.14, fraction dropped
		List<LoanSchedule> graded = rows(new GradedInstallment(60000, 12, 1, 30, 5500, "01-01-2024", "01-02-2024", 0, "With_Gap"));
		assertEquals(3322.51, graded.get(12).getMonthlyPrincipal(), 0.001);
		List<LoanSchedule> principal = rows(new EquatedPrincipal(100000, 12, 1, 30, "01-01-2024", "01-02-2024", 0, "WOG"));
		assertEquals(8333.37, principal.get(12).getMonthlyPrincipal(), 0.001); // 11 x 8333.33 before it
		// Row 0 is the start row, so row 12 is the twelfth instalment; each of the four schedules
		// must close there at exactly zero.
		for (List<LoanSchedule> s : java.util.Arrays.asList(bullet, balloon, graded, principal))
			assertEquals(0, s.get(12).getClosingPrinciple(), 0);
		// Bullet takes a fractional emi as given (CAPITALYESCUMULATIVE charges it each month)
		assertEquals(412.5, rows(PaymentFactory.getInstance("Bullet", 50000, 9, 1, 30, 412.5, "01-01-2024", "01-02-2024", 0, "CAPITALYESCUMULATIVE")).get(1).getEmi(), 0);
	}
}
