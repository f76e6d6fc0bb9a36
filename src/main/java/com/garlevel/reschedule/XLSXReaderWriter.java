/*
 * Fills an EMI calculator workbook and reads back its results as one string. The template is first
 * copied into a working folder. A loan amount taken from an inline XML fragment is then written
 * into the first numeric cell of sheet 0. Formula cells on sheet 1 are re-evaluated in two passes,
 * the schedule column first and then two summary cells, and each pass's results are written back.
 * The file is saved and reopened, and chosen cells are joined into a "~"-separated string ending
 * with the ratio of two of them.
 */
package com.garlevel.reschedule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXReaderWriter {
	public static String getValuesFromXLSX() {
		String folderpath = null;
		String filePath = null;
		String SOAP_xml = "<LoanAmount>1000400</LoanAmount>";
		// The start is the index of "LoanAmount>" plus its 11 characters, and the end is the first
		// "</". A non-numeric value makes parseInt throw NumberFormatException, which the catch
		// blocks here do not handle.
		String amount = SOAP_xml.substring(SOAP_xml.indexOf("LoanAmount>") + 11, SOAP_xml.indexOf("</"));
		int value = Integer.parseInt(amount);
		System.out.println("value :" + value);
		 String result = "";
		int k = 0;
		try{
		
			
			folderpath = "D://temp/Excel_Folder";
			System.out.println("folderpath :::::::::::: " + folderpath);
			File file = new File(folderpath);

			if (!file.isDirectory()) {
				System.out.println("invno::::: !file.isDirectory()  ::::::::::   " + (!file.isDirectory()));
				// mkdir creates only the last folder level.
				file.mkdir();
			}
			InputStream inStream = null;
			OutputStream outStream = null;

			// The template is copied so the edits below go to the working copy; an IOException
			// here is printed and work goes on with whatever working copy exists.
			try {

				File afile = new File("D://temp/EMI_CALCULATOR.xlsx");
				File bfile = new File("D://temp/Excel_Folder/EMI_CALCULATOR.xlsx");

				inStream = new FileInputStream(afile);
				outStream = new FileOutputStream(bfile);

				byte[] buffer = new byte[1024];

				int length;
				// copy the file content in bytes
				while ((length = inStream.read(buffer)) > 0) {

					outStream.write(buffer, 0, length);

				}

				inStream.close();
				outStream.close();

				System.out.println("File is copied successful!");

			} catch (IOException e) {
				e.printStackTrace();
			}

			File excel1;
			excel1 = new File("D://temp/Excel_Folder/EMI_CALCULATOR.xlsx");

			FileInputStream fis1 = new FileInputStream(excel1);

			XSSFWorkbook book1 = new XSSFWorkbook(fis1);

			// Cells are visited row by row, left to right; only the first numeric cell met gets
			// the amount, because i is raised after it.
			XSSFSheet sheet1 = book1.getSheetAt(0);
			Iterator<Row> itr1 = sheet1.iterator(); // iterating over excel file
			int i = 0;

			while (itr1.hasNext())

			{

				Row row1 = itr1.next();
				Iterator<Cell> cellIterator1 = row1.cellIterator(); // iterating over each column

				while (cellIterator1.hasNext()) {

					Cell cell = cellIterator1.next();

					switch (cell.getCellType())

					{

					case Cell.CELL_TYPE_NUMERIC: // field that represents numeric cell type
						// only the first numeric cell gets the loan amount
						if (i == 0)

						{
							cell.setCellValue(value);
							i++;
						}
						break;

					}

				}

			}

			// Writes over the file just read and then reopens it, so the next stage sees the
			// stored amount.
			FileOutputStream os1 = new FileOutputStream(excel1);
			book1.write(os1);
			System.out.println("Writing on Excel file Finished 1...");

			os1.close();
			fis1.close();

			File excel;
			excel = new File("D://temp/Excel_Folder/EMI_CALCULATOR.xlsx");
			FileInputStream fis = new FileInputStream(excel);
			XSSFWorkbook book = new XSSFWorkbook(fis);
			// Sheet 1 holds the formula cells evaluated below.
			XSSFSheet sheet = book.getSheetAt(1);

			XSSFFormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
			Iterator<Row> itr = sheet.iterator(); // iterating over excel file
			int j = 0;

			// rowcount and colcount are 1-based positions among the rows and cells the iterators
			// return. POI iterators skip rows and cells never created, so these match sheet
			// coordinates only where there are no gaps.
			int rowcount = 0;
			int colcount = 0;

			while (itr.hasNext())

			{

				Row row = itr.next();
				colcount = 0;
				rowcount++;
				Iterator<Cell> cellIterator = row.cellIterator(); // iterating over each column

				while (cellIterator.hasNext()) {
					colcount++;
					Cell cell = cellIterator.next();

					switch (cell.getCellType())

					{

					case Cell.CELL_TYPE_NUMERIC:
						if (j == 0)

						{
							j++;
						}
						break;

					case Cell.CELL_TYPE_FORMULA:

						switch (cell.getCachedFormulaResultType())

						{

						default:

							// First pass: evaluates formula cells at position 10 in rows 18 to 258
							// and stores each result in the cell. The cached result type is not
							// checked, since its switch has only a default.
							if (rowcount > 17 && colcount == 10 && rowcount < 259)

							{
								System.out.println("evaluating" + "row" + rowcount + "colcount" + colcount);

								CellValue cellValue = evaluator.evaluate(cell);

								switch (cellValue.getCellType())

								{

								case Cell.CELL_TYPE_BOOLEAN:

									System.out.println(cellValue.getBooleanValue());
									cell.setCellValue(cellValue.getBooleanValue());
									break;

								case Cell.CELL_TYPE_NUMERIC:

									System.out.println(cellValue.getNumberValue());
									cell.setCellValue(cellValue.getNumberValue());
									break;

								case Cell.CELL_TYPE_STRING:

									System.out.println(cellValue.getStringValue());
									cell.setCellValue(cellValue.getStringValue());
									break;

								case Cell.CELL_TYPE_BLANK:

									break;

								case Cell.CELL_TYPE_ERROR:

									break;

								// CELL_TYPE_FORMULA will never happen
								case Cell.CELL_TYPE_FORMULA:

									break;

								}
							}

							break;

						}

					}

				}

			}
			// Second pass over the same sheet with reset counters: only position 2 of rows 3 and 4
			// is evaluated, after the first pass has stored its results.
			itr = sheet.iterator();
			j = 0;

			rowcount = 0;

			while (itr.hasNext())

			{

				Row row = itr.next();
				colcount = 0;
				rowcount++;
				Iterator<Cell> cellIterator = row.cellIterator(); // iterating over each column

				while (cellIterator.hasNext()) {
					colcount++;
					Cell cell = cellIterator.next();

					switch (cell.getCellType())

					{

					case Cell.CELL_TYPE_NUMERIC:
						if (j == 0)

						{
							j++;
						}
						break;

					case Cell.CELL_TYPE_FORMULA:

						switch (cell.getCachedFormulaResultType())

						{

						default:

							if ((rowcount == 3 && colcount == 2) || (rowcount == 4 && colcount == 2))

							{
								System.out.println("evaluating" + "row" + rowcount + "COLCOUNT" + colcount);

								CellValue cellValue = evaluator.evaluate(cell);

								switch (cellValue.getCellType())

								{

								case Cell.CELL_TYPE_BOOLEAN:

									System.out.println(cellValue.getBooleanValue());
									cell.setCellValue(cellValue.getBooleanValue());
									break;

								case Cell.CELL_TYPE_NUMERIC:

									System.out.println(cellValue.getNumberValue());
									cell.setCellValue(cellValue.getNumberValue());
									break;

								case Cell.CELL_TYPE_STRING:

									System.out.println(cellValue.getStringValue());
									cell.setCellValue(cellValue.getStringValue());
									break;

								case Cell.CELL_TYPE_BLANK:

									break;

								case Cell.CELL_TYPE_ERROR:

									break;

								// CELL_TYPE_FORMULA will never happen
								case Cell.CELL_TYPE_FORMULA:

									break;

								}
							}

							break;

						}

					}

				}

			}

			// Saves both passes, then the file is reopened so values are read as stored.
			FileOutputStream os = new FileOutputStream(excel);
			book.write(os);
			System.out.println("Writing on Excel file Finished 2...");

			os.close();
			fis.close();

			excel = new File("D://temp/Excel_Folder/EMI_CALCULATOR.xlsx");

			fis = new FileInputStream(excel);
			book = new XSSFWorkbook(fis);

			sheet = book.getSheetAt(1);

			itr = sheet.iterator();
			int m = 0;
			double b4 = 0;
			double b3 = 0;

			rowcount = 0;
			System.out.print("reading");
			// Reading follows sheet order. Rows 3 and 4 append their values and are also kept as
			// b3 and b4, rows 5 and 6 append dates, and row 12 appends its value. Each value gets
			// a "~" prefix, so the result starts with "~".
			while (itr.hasNext())

			{

				Row row = itr.next();
				colcount = 0;
				rowcount++;
				Iterator<Cell> cellIterator = row.cellIterator(); // iterating over each column

				while (cellIterator.hasNext()) {
					colcount++;
					Cell cell = cellIterator.next();

					// getDateCellValue throws for a text cell, and that exception is not caught in
					// this method.
					if (rowcount == 5 && colcount == 2) {
						System.out.print(cell.getDateCellValue());
						result = result + "~" + cell.getDateCellValue();
					}
					if (rowcount == 6 && colcount == 2) {
						System.out.print(cell.getDateCellValue());
						result = result + "~" + cell.getDateCellValue();
					}
					if (rowcount == 4 && colcount == 2) {
						b4 = cell.getNumericCellValue();
					}
					if (rowcount == 3 && colcount == 2) {
						b3 = cell.getNumericCellValue();
					}

					if ((rowcount == 12 && colcount == 2) || (rowcount == 4 && colcount == 2)
							|| (rowcount == 3 && colcount == 2)) {
						switch (cell.getCellType())

						{

						case Cell.CELL_TYPE_NUMERIC: // field that represents numeric cell type

							// getting the value of the cell as a number

							System.out.print(cell.getNumericCellValue() + "\t");
							result = result + "~" + cell.getNumericCellValue();

							break;

						case Cell.CELL_TYPE_STRING: // field that represents string cell type

							System.out.print(cell.getStringCellValue() + "\t");
							result = result + "~" + cell.getStringCellValue();

							break;

						// A formula cell appends its cached result; a boolean or error result
						// appends nothing.
						case Cell.CELL_TYPE_FORMULA:

							switch (cell.getCachedFormulaResultType())

							{

							case Cell.CELL_TYPE_NUMERIC:

								System.out.println("FORMULA NUMERIC" + cell.getNumericCellValue() + "\t");
								result = result + "~" + cell.getNumericCellValue();
								break;

							case Cell.CELL_TYPE_STRING:

								System.out.println(cell.getRichStringCellValue() + "\t");
								result = result + "~" + cell.getRichStringCellValue();
								break;

							}

						}

					}

				}

			}

			// Double division gives Infinity or NaN instead of throwing when b3 is 0; both stay 0
			// if their cells were not found.
			double emi = b4 / b3;

			System.out.println("emi" + emi);

			result = result + "~" + emi;

			System.out.println("outside while");
			return result;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		return result;

     }
}
