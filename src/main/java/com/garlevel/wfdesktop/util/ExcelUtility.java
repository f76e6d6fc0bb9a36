/*
 * Builds the Apache POI HSSF cell styles used for .xls report exports, plus the date-range caption
 * placed on such reports. Each style method takes the target workbook, adds a new cell style (and
 * for some styles a new font) to it, and returns that style, so a caller should create each style
 * once per workbook and reuse it across cells. All eight styles draw a thin border on all four
 * sides in colour index 63. They differ only in font, fill and alignment. getReportDuration is
 * separate: it reads localized words through WDUtility and needs an active JSF request with an
 * existing session.
 */
package com.garlevel.wfdesktop.util;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;

public class ExcelUtility {

	/** This method returns the header style of Excel Workbook cells */
	static public HSSFCellStyle getHeaderstyle(HSSFWorkbook workbook) {
		// The bold font takes effect only once it is attached with setFont below.
		HSSFFont headerfont = workbook.createFont();
		headerfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headerfont.setColor((short) 63);

		HSSFCellStyle headerstyle = workbook.createCellStyle();
		headerstyle.setFont(headerfont);
		headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
		// Fill pattern 4 with foreground 22 and background 9 is the same shading used by the
		// summary, extra data and both red styles, so change them together to keep the sheet
		// consistent.
		headerstyle.setFillPattern((short) 4);
		headerstyle.setFillForegroundColor((short) 22);
		headerstyle.setFillBackgroundColor((short) 9);
		headerstyle.setWrapText(false);
		headerstyle.setVerticalAlignment(CellStyle.ALIGN_GENERAL);
		// These four colour and thickness pairs recur unchanged in every style of this class,
		// giving every styled cell the same thin outline.
		headerstyle.setBottomBorderColor((short) 63);
		headerstyle.setBorderBottom(CellStyle.BORDER_THIN);
		headerstyle.setLeftBorderColor((short) 63);
		headerstyle.setBorderLeft(CellStyle.BORDER_THIN);
		headerstyle.setRightBorderColor((short) 63);
		headerstyle.setBorderRight(CellStyle.BORDER_THIN);
		headerstyle.setTopBorderColor((short) 63);
		headerstyle.setBorderTop(CellStyle.BORDER_THIN);

		return headerstyle;
	}

	/** This method returns the Info style of Excel Workbook cells */
	static public HSSFCellStyle getInfostyle(HSSFWorkbook workbook) {
		// Uses the same bold font and outline as the header, but sets no fill, alignment or wrap,
		// so the text keeps the workbook's default placement on a plain background.
		HSSFCellStyle infostyle = workbook.createCellStyle();
		HSSFFont infofont = workbook.createFont();
		infofont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		infofont.setColor((short) 63);
		infostyle.setFont(infofont);
		infostyle.setBottomBorderColor((short) 63);
		infostyle.setBorderBottom(CellStyle.BORDER_THIN);
		infostyle.setLeftBorderColor((short) 63);
		infostyle.setBorderLeft(CellStyle.BORDER_THIN);
		infostyle.setRightBorderColor((short) 63);
		infostyle.setBorderRight(CellStyle.BORDER_THIN);
		infostyle.setTopBorderColor((short) 63);
		infostyle.setBorderTop(CellStyle.BORDER_THIN);

		return infostyle;
	}

	/** This method returns the Data style of Excel Workbook cells */
	static public HSSFCellStyle getDatastyle(HSSFWorkbook workbook) {
		// No font is created, so data cells use the workbook's default font. Only wrap, vertical
		// alignment and the outline are set.
		HSSFCellStyle datastyle = workbook.createCellStyle();
		datastyle.setWrapText(false);
		datastyle.setVerticalAlignment(CellStyle.ALIGN_GENERAL);
		datastyle.setBottomBorderColor((short) 63);
		datastyle.setBorderBottom(CellStyle.BORDER_THIN);
		datastyle.setLeftBorderColor((short) 63);
		datastyle.setBorderLeft(CellStyle.BORDER_THIN);
		datastyle.setRightBorderColor((short) 63);
		datastyle.setBorderRight(CellStyle.BORDER_THIN);
		datastyle.setTopBorderColor((short) 63);
		datastyle.setBorderTop(CellStyle.BORDER_THIN);

		return datastyle;
	}

	/** This method returns the Number Datastyle of Excel Workbook cells */
	static public HSSFCellStyle getNumberdatastyle(HSSFWorkbook workbook) {
		HSSFCellStyle numberdatastyle = workbook.createCellStyle();
		// Differs from the data style in setting horizontal alignment code 3 and in leaving wrap
		// and vertical alignment unset.
		numberdatastyle.setAlignment((short) 3);
		numberdatastyle.setBottomBorderColor((short) 63);
		numberdatastyle.setBorderBottom(CellStyle.BORDER_THIN);
		numberdatastyle.setLeftBorderColor((short) 63);
		numberdatastyle.setBorderLeft(CellStyle.BORDER_THIN);
		numberdatastyle.setRightBorderColor((short) 63);
		numberdatastyle.setBorderRight(CellStyle.BORDER_THIN);
		numberdatastyle.setTopBorderColor((short) 63);
		numberdatastyle.setBorderTop(CellStyle.BORDER_THIN);

		return numberdatastyle;
	}

	/** This method returns the Summarystyle of Excel Workbook cells */
	static public HSSFCellStyle getSummarystyle(HSSFWorkbook workbook) {
		// Matches the header style setting for setting, except that wrap and vertical alignment
		// are left at the workbook defaults.
		HSSFCellStyle summarystyle = workbook.createCellStyle();
		HSSFFont summaryfont = workbook.createFont();
		summaryfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		summaryfont.setColor((short) 63);
		summarystyle.setFont(summaryfont);
		summarystyle.setAlignment(CellStyle.ALIGN_CENTER);
		summarystyle.setFillPattern((short) 4);
		summarystyle.setFillForegroundColor((short) 22);
		summarystyle.setFillBackgroundColor((short) 9);
		summarystyle.setBottomBorderColor((short) 63);
		summarystyle.setBorderBottom(CellStyle.BORDER_THIN);
		summarystyle.setLeftBorderColor((short) 63);
		summarystyle.setBorderLeft(CellStyle.BORDER_THIN);
		summarystyle.setRightBorderColor((short) 63);
		summarystyle.setBorderRight(CellStyle.BORDER_THIN);
		summarystyle.setTopBorderColor((short) 63);
		summarystyle.setBorderTop(CellStyle.BORDER_THIN);
		return summarystyle;
	}

	/** This method returns the Extra Datastyle of Excel Workbook cells */
	static public HSSFCellStyle getExtradatastyle(HSSFWorkbook workbook) {
		// Sets only the shaded fill and the outline, with no font and no alignment, so the text
		// looks like plain data on the header background.
		HSSFCellStyle extradata = workbook.createCellStyle();
		extradata.setFillPattern((short) 4);
		extradata.setFillForegroundColor((short) 22);
		extradata.setFillBackgroundColor((short) 9);
		extradata.setBottomBorderColor((short) 63);
		extradata.setBorderBottom(CellStyle.BORDER_THIN);
		extradata.setLeftBorderColor((short) 63);
		extradata.setBorderLeft(CellStyle.BORDER_THIN);
		extradata.setRightBorderColor((short) 63);
		extradata.setBorderRight(CellStyle.BORDER_THIN);
		extradata.setTopBorderColor((short) 63);
		extradata.setBorderTop(CellStyle.BORDER_THIN);

		return extradata;
	}

	/** This method returns the Infoboldstyle of Excel Workbook cells */
	static public HSSFCellStyle getInfoRedBold(HSSFWorkbook workbook) {

		// Bold red text on the shaded fill with wrap turned off. Unlike the header, no horizontal
		// alignment is set.
		HSSFFont redbold = workbook.createFont();
		redbold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		redbold.setColor(HSSFColor.RED.index);
		HSSFCellStyle inforedbold = workbook.createCellStyle();
		inforedbold.setFillPattern((short) 4);
		inforedbold.setFillForegroundColor((short) 22);
		inforedbold.setFillBackgroundColor((short) 9);
		inforedbold.setFont(redbold);

		inforedbold.setWrapText(false);
		inforedbold.setBottomBorderColor((short) 63);
		inforedbold.setBorderBottom(CellStyle.BORDER_THIN);
		inforedbold.setLeftBorderColor((short) 63);
		inforedbold.setBorderLeft(CellStyle.BORDER_THIN);
		inforedbold.setRightBorderColor((short) 63);
		inforedbold.setBorderRight(CellStyle.BORDER_THIN);
		inforedbold.setTopBorderColor((short) 63);
		inforedbold.setBorderTop(CellStyle.BORDER_THIN);

		return inforedbold;
	}

	/** This method returns the Reddata style of Excel Workbook cells */
	static public HSSFCellStyle getRedData(HSSFWorkbook workbook) {
		// Same as the bold red style except that the font is not bold and vertical alignment is
		// also set.
		HSSFFont red = workbook.createFont();
		red.setColor(HSSFColor.RED.index);
		HSSFCellStyle reddata = workbook.createCellStyle();
		reddata.setFillPattern((short) 4);
		reddata.setFillForegroundColor((short) 22);
		reddata.setFillBackgroundColor((short) 9);
		reddata.setFont(red);

		reddata.setWrapText(false);
		reddata.setVerticalAlignment(CellStyle.ALIGN_GENERAL);
		reddata.setBottomBorderColor((short) 63);
		reddata.setBorderBottom(CellStyle.BORDER_THIN);
		reddata.setLeftBorderColor((short) 63);
		reddata.setBorderLeft(CellStyle.BORDER_THIN);
		reddata.setRightBorderColor((short) 63);
		reddata.setBorderRight(CellStyle.BORDER_THIN);
		reddata.setTopBorderColor((short) 63);
		reddata.setBorderTop(CellStyle.BORDER_THIN);

		return reddata;
	}

	/**
	 * This method returns the report duration text built from the start and
	 * end dates
	 */
	static public String getReportDuration(String m_strStartDate,
			String m_strEndDate, String strDateFormat) {
		String strReportDuration = null;
		String strStartDate = m_strStartDate;
		String strEndDate = m_strEndDate;

		// Needs a running JSF request, because FacesContext.getCurrentInstance() is null outside
		// one. Also, getSession(false) returns null rather than creating a session, so a session
		// must already exist.
		FacesContext context = FacesContext.getCurrentInstance();
		HttpSession session = null;
		session = (HttpSession) (FacesContext.getCurrentInstance()
				.getExternalContext().getSession(false));

		String strPropFileName = "WDGEN";
		Map bundleMap = (Map) session.getAttribute(strPropFileName);
		if (bundleMap == null) {
			HttpServletRequest request = (HttpServletRequest) context
					.getExternalContext().getRequest();
			bundleMap = (Map) request.getAttribute(strPropFileName);
		}
		// Built from three message keys of the WDGEN bundle, with COLON used twice, and the two
		// dates exactly as passed in. If FROM, COLON and TO resolve to "From", ":" and "To", a
		// start of "S" and an end of "E" give "From : S To : E". The dates are never parsed or
		// reformatted, and a null date appears as the text "null".
		strReportDuration = WDUtility.GetRSBMessage("FROM", strPropFileName)
				+ " " + WDUtility.GetRSBMessage("COLON", strPropFileName) + " "
				+ strStartDate + " "
				+ WDUtility.GetRSBMessage("TO", strPropFileName) + " "
				+ WDUtility.GetRSBMessage("COLON", strPropFileName) + " "
				+ strEndDate;

		return strReportDuration;
	}

}
