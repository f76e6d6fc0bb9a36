package com.garlevel.wfdesktop.components.auditlog;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.garlevel.wfdesktop.baseclasses.ThemeInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.ExcelUtility;
import com.garlevel.wfdesktop.util.WDUtility;

import java.awt.Color;
import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * View-scoped beans may be serialized with the view state, so the bean and the objects it holds
 * implement Serializable.
 */
@ManagedBean
@ViewScoped
public class WDAuditLog implements Serializable
{
	private WDSession m_objWDSession ;
	private String m_strErrorMsg = ""; 
	private boolean m_bError = false;
	private boolean m_bNoRecord = false;
	private String m_strSelectedTab = ""; 
	private boolean m_bLargeNoOfRecords = false;
	private ArrayList m_arrTotalHistory;
	private String m_strSaveToDate = "";
	private String m_strSaveToMonth = "";
	private String m_strSaveToYear = "";
	private String m_strSaveFromMonth = "";
	private String m_strSaveFromYear = "";
	private String m_strSaveFromDate = "";
	private String m_strSaveSelectedName = "";

	/**
	 * A single audit row of date/time text and description. It is Serializable because instances
	 * are held in the view-scoped bean's list.
	 */
	public static class WDAuditLogBase implements Serializable
	{
		private String m_strDateTime = "";
		private String m_strDescription = "";
		public WDAuditLogBase() {
			m_strDateTime = "";
			m_strDescription = "";
		}
		public String getM_strDateTime() {
			return m_strDateTime;
		}
		public void setM_strDateTime(String strDateTime) {
			this.m_strDateTime = strDateTime;
		}
		public String getM_strDescription() {
			return m_strDescription;
		}
		public void setM_strDescription(String strDescription) {
			this.m_strDescription = strDescription;
		}
	}
	private String generatePdfSheet()
	{
		// Builds a year-month-day string from the saved parts for conversion to the session's date
		// format. If conversion throws, the unconverted string is kept.
		String strFromDate = m_strSaveFromYear+"-"+m_strSaveFromMonth+"-"+m_strSaveFromDate;
		String strToDate = m_strSaveToYear+"-"+m_strSaveToMonth+"-"+m_strSaveToDate;
		try
		{
			strFromDate = WDUtility.shortdateDBtoLocal(strFromDate,m_objWDSession.getM_strDateFormat(), "/");
			strToDate = WDUtility.shortdateDBtoLocal(strToDate,m_objWDSession.getM_strDateFormat(), "/");
		}
		catch(Exception exception){}
		// Stays 0 when m_bError is set, so the data loop and row count are skipped and the footer
		// shows m_strErrorMsg instead.
		int iTotalDisplayedRecords = 0;
		if(m_bError ==false)
		{
			// The large-record flag caps the output at the session's max row size rather than the
			// full list length.
			if(m_bLargeNoOfRecords)
				iTotalDisplayedRecords = m_objWDSession.getM_iMaxRowSize();
			else
				iTotalDisplayedRecords = m_arrTotalHistory.size();
		}
		String strCurrentDate = "";
		try
		{
			Date curDate = new Date();
			// The pattern is the cabinet's date format plus time format, defaulting to
			// "dd/MMM/yyyy HH:mm:ss". On any failure the "status as on" text has an empty date.
			SimpleDateFormat sdf = new SimpleDateFormat((WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DateFormat", "dd/MMM/yyyy"))+" "+	
					(WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "TimeFormat", "HH:mm:ss")), Locale.getDefault());

			strCurrentDate = sdf.format(curDate);
		}
		catch(Exception exception){}
		HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
		HttpServletRequest request =(HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();

		//PDF
		String sfilename = WDUtility.GetRSBMessage("AUDIT_LOG_EXCEL_SHEET_NAME", "WDGEN");
		// Spaces are swapped for underscores because the filename goes unquoted into the
		// Content-disposition header.
		sfilename = sfilename.replace(' ', '_');
		sfilename = sfilename + ".pdf";
		try 
		{
			OutputStream out = response.getOutputStream();
			// Headers are set before any document bytes are written. Once the response is
			// committed, header changes have no effect.
			response.setBufferSize(1);
			response.setContentType("application/pdf");
			response.setHeader("Content-disposition", " attachment; filename="+sfilename);
			ThemeInfo objThemeInfo = new ThemeInfo(m_objWDSession);
			// A4 turned to landscape, with margins of 20 left, 20 right, 50 top and 35 bottom
			// points.
			Document document = new Document(PageSize.A4.rotate(),20,20,50,35);
			Font font = null,fontHeader = null,fontTableHeader = null;
			String strFontFileName = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FontFileForPDF", "times.ttf");
			File f = new File(WDUtility.strApplicationPath+"webdesktopconf"+ File.separator + strFontFileName);
			// An embedded font file with IDENTITY_H encoding can show non-Latin text in the log.
			// When the file is absent, the built-in Times Roman is used instead.
			if(f.exists())
			{
				BaseFont basefont = BaseFont.createFont(WDUtility.strApplicationPath+"webdesktopconf"+ File.separator + strFontFileName,BaseFont.IDENTITY_H,true);
				font = new Font(basefont,12,Font.NORMAL);
				fontHeader = new Font(basefont,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
				fontTableHeader = new Font(basefont,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));
			}
			else	
			{
				font = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
				fontHeader = new Font(Font.TIMES_ROMAN,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strPanelFontColor()));
				fontTableHeader = new Font(Font.TIMES_ROMAN,12, Font.BOLD, WDUtility.getColor(objThemeInfo.getM_strTableHeaderFontColor()));
			}
			// The writer must be bound to the document before open(), or nothing reaches the
			// response stream.
			PdfWriter.getInstance(document, out);
			document.open();
			long iSerialNo = 1;
			PdfPTable table = null;
			PdfPCell cell = null;
			String strUrl=m_objWDSession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/resources/images/ibps.png";
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.setWidths(new int[]{100});
			document.add(table);
			Color objHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strPanelHeaderColor());
			Color objtableHeaderBGColour = WDUtility.getColor(objThemeInfo.getM_strTableHeaderColor());
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.setWidths(new int[]{100});
			table.getDefaultCell().setPadding(3);
			table.getDefaultCell().setBorderWidth(2);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			table.getDefaultCell().setBackgroundColor(objHeaderBGColour);
			table.addCell(new Phrase(WDUtility.GetRSBMessage("AUDIT_LOG", "WDGEN"),fontHeader));
			cell = new PdfPCell(new Phrase("  ",fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("STATUS_AS_ON", "WDGEN")+" "+strCurrentDate,fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(getM_strOptionLabel()+" "+m_strSaveSelectedName,fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("REPORT_GENERATED_BY_COLON", "WDGEN")+" "+m_objWDSession.getM_objUserInfo().getM_strUserName(),fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("REPORT_DURATION", "WDGEN")+" "+ExcelUtility.getReportDuration(strFromDate,strToDate, m_objWDSession.getM_strDateFormat()),fontTableHeader));
			cell.setBackgroundColor(objtableHeaderBGColour);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase("  ",fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			document.add(table);

			PdfPTable datatable = null;
			if(m_bError ==false)
			{
				// columns: date/time and description
				datatable = new PdfPTable(2);
				// Relative widths: date/time takes 15% of the row and description 85%.
				datatable.setWidths(new int[]{15,85});
				datatable.setWidthPercentage(100);
				datatable.getDefaultCell().setPadding(3);
				datatable.getDefaultCell().setBorderWidth(2);
				datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

				cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("DATE", "WDGEN"),fontTableHeader));
				cell.setBackgroundColor(objtableHeaderBGColour);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				datatable.addCell(cell);

				cell = new PdfPCell(new Phrase(WDUtility.GetRSBMessage("DESCRIPTION", "WDGEN"),fontTableHeader));
				cell.setBackgroundColor(objtableHeaderBGColour);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				datatable.addCell(cell);

				float fGrayFill = 1f;
				int iLoop = 0;
				// In large mode the loop reads up to the session's max row size, so the list must
				// hold at least that many entries. Otherwise get() throws and the outer catch ends
				// the export part way through.
				for (int iCount = 0; iCount < iTotalDisplayedRecords; iCount++)
				{
					WDAuditLogBase objAuditLogBase = (WDAuditLogBase)m_arrTotalHistory.get(iCount);

					// alternate row shading
					if(iLoop != 0 && iLoop%2 == 1)
						fGrayFill = 0.90f;
					else
						fGrayFill = 1f;
					iLoop++;

					cell = new PdfPCell(new Phrase(objAuditLogBase.getM_strDateTime(),font));
					cell.setGrayFill(fGrayFill);
					datatable.addCell(cell);

					cell = new PdfPCell(new Phrase(objAuditLogBase.getM_strDescription(),font));
					cell.setGrayFill(fGrayFill);
					datatable.addCell(cell);

				}
				document.add(datatable);
			}

			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			table.getDefaultCell().setPadding(3);
			table.getDefaultCell().setBorderWidth(2);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			table.getDefaultCell().setBackgroundColor(objHeaderBGColour);
			if(m_bError ==false)
			{
				// The footer shows either the capped count, the total fetched, or the no-data
				// message when the list is empty.
				if(iTotalDisplayedRecords > 0 )
				{
					if(m_bLargeNoOfRecords)
						table.addCell(new Phrase(WDUtility.GetRSBMessage("LARGE_NUMBER_OF_RECORDS", "WDGEN")+ " "+ WDUtility.GetRSBMessage("ONLY", "WDGEN")+ " "+ iTotalDisplayedRecords+ " "+ WDUtility.GetRSBMessage("RECORDS_DISPLAYED", "WDGEN"),fontHeader));
					else
						table.addCell(new Phrase(WDUtility.GetRSBMessage("TOTAL", "WDGEN")+ " "+ iTotalDisplayedRecords+ " "+ WDUtility.GetRSBMessage("RECORDS_FETCHED", "WDGEN"),fontHeader));
				}
				else
					table.addCell(new Phrase(WDUtility.GetRSBMessage("NO_DATA_EXITS", "WDGEN"),fontHeader));
			}
			else
				table.addCell(new Phrase(m_strErrorMsg,fontHeader));
			document.add(table);
			document.close();
			out.flush();
			out.close();
			// Tells JSF the response is finished, so no page markup is rendered after the PDF
			// bytes.
			FacesContext.getCurrentInstance().responseComplete();	
		}catch(Exception exception){
			exception.getMessage();
		}
		// Returns an empty outcome, so there is no navigation. The PDF has already been written to
		// the response.
		return "";
	}
	public String getM_strOptionLabel()
	{
		String strOptionLabel = "";
		// The label follows the selected tab, matched without regard to case. cabinetTab uses the
		// same user-name label as userTab, and an unknown tab gives an empty label.
		if(m_strSelectedTab.equalsIgnoreCase("queuesTab"))
			strOptionLabel = WDUtility.GetRSBMessage("QUEUE_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("processesTab"))
			strOptionLabel = WDUtility.GetRSBMessage("PROCESS_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("userTab"))
			strOptionLabel = WDUtility.GetRSBMessage("USER_NAME_COLON", "WDGEN");
		else if(m_strSelectedTab.equalsIgnoreCase("cabinetTab"))
			strOptionLabel = WDUtility.GetRSBMessage("USER_NAME_COLON", "WDGEN");
		return strOptionLabel;
	}
	public boolean isM_bNoRecord() {
		return m_bNoRecord;
	}
	public void setM_bNoRecord(boolean m_bNoRecord) {
		this.m_bNoRecord = m_bNoRecord;
	}
	/**
	 * Joins the selected operations with commas and no trailing separator. For example, {"3","7"}
	 * gives "3,7", and an empty array gives "".
	 */
	public String getCommaSeperatedActionIds()
	{
		StringBuilder sb = new StringBuilder();
		String[] tempArrayRef = getM_arrOperationSelected(); 
		for (int i = 0; i < tempArrayRef.length; i++)
		{
			if (sb.length() > 0)
			{
				sb.append(",");
			}
			sb.append(tempArrayRef[i]);
		}
		return sb.toString();
	}
}
