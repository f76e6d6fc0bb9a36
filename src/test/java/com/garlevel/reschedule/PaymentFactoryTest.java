/*
 * Builds a 12-month equated schedule through PaymentFactory.getInstance and checks the rows that
 * saveReport returns. It also checks that an unknown type, "Rule78", makes the factory return
 * null.
 */
package com.garlevel.reschedule;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.garlevel.bean.LoanSchedule;
import com.garlevel.bean.ResponseVO;

public class PaymentFactoryTest {

	// Job: an equated schedule through the factory. 100000 at 12% from 01-01-2024, first EMI 01-02-2024.
	@Test
	public void equatedScheduleThroughFactory() {
		Payment p = PaymentFactory.getInstance("Equated", 100000, 12, 12, 30, 8885, "01-01-2024", "01-02-2024", 0, "EQUATED");
		ResponseVO<LoanSchedule> r = p.saveReport(null);
		assertEquals("success", r.getStatus());
		List<LoanSchedule> rows = r.getData();
		assertEquals(12, rows.size());
		LoanSchedule first = rows.get(0);
		assertEquals("01-02-2024", first.getDate());
		// 01-01-2024 to 01-02-2024 spans the 31 days of January, which feed the interest figure.
		assertEquals(31, first.getDaysInMonth());
		assertEquals(1019.18, first.getMonthlyInterest(), 0.001); // 100000*12*31/36500
		// Principal is the EMI less interest: 8885 - 1019.18 = 7865.82.
		assertEquals(7865.82, first.getMonthlyPrincipal(), 0.001);
		// 100000 - 7865.82 = 92134.18 is carried forward as the next row's opening balance.
		assertEquals(92134.18, first.getClosingPrinciple(), 0.001);
		LoanSchedule last = rows.get(11);
		assertEquals("01-01-2025", last.getDate());
		// The last EMI, 8887.56, is not 8885, so that this row's closing balance comes to exactly
		// 0.
		assertEquals(8887.56, last.getEmi(), 0.001);
		assertEquals(0, last.getClosingPrinciple(), 0);
		assertNull(PaymentFactory.getInstance("Rule78", 100000, 12, 12, 30, 8885, "01-01-2024", "01-02-2024", 0, "EQUATED"));
	}
}
