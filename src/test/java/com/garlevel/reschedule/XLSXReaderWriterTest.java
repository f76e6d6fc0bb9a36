package com.garlevel.reschedule;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;

public class XLSXReaderWriterTest {

	// On this machine the code's "D://temp" is a relative path: the test puts the shipped template there.
	private final File temp = new File("D://temp");

	@Test
	public void fillsTemplateAndReadsEmi() throws Exception {
		// The template is copied in on every run because getValuesFromXLSX reads it from this
		// folder and writes its result to Excel_Folder under it.
		temp.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/EMI_CALCULATOR.xlsx")) {
			Files.copy(in, new File(temp, "EMI_CALCULATOR.xlsx").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The result is one "~"-separated string; field 0 is not checked here.
		String[] v = XLSXReaderWriter.getValuesFromXLSX().split("~");
		assertEquals("12.0", v[1]); // months
		assertEquals(1066611.96, Double.parseDouble(v[2]), 0.001); // 12 EMIs of 1000400 at 12%
		assertTrue(v[3].contains("Jan 01") && v[3].endsWith("2024"));
		assertTrue(v[4].contains("Jan 01") && v[4].endsWith("2025"));
		assertEquals("12.0", v[5]); // rate
		assertEquals(88884.33, Double.parseDouble(v[6]), 0.001);
		// Sheet 1, row 17 and cell 9 are zero-based indexes.
		try (XSSFWorkbook book = new XSSFWorkbook(new File(temp, "Excel_Folder/EMI_CALCULATOR.xlsx"))) {
			// the first schedule row's closing balance, written back as a value: 1000400 - (88884.33 - 10004)
			assertEquals(921519.67, book.getSheetAt(1).getRow(17).getCell(9).getNumericCellValue(), 0.001);
		}
	}

	@After
	public void cleanUp() {
		// Files go before their folders, since File.delete does nothing on a non-empty directory;
		// the last call removes the "D:" folder the relative path created.
		new File(temp, "Excel_Folder/EMI_CALCULATOR.xlsx").delete();
		new File(temp, "Excel_Folder").delete();
		new File(temp, "EMI_CALCULATOR.xlsx").delete();
		temp.delete();
		temp.getParentFile().delete();
	}
}
