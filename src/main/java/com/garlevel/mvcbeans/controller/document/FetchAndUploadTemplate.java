/*
 * Produces a filled-in document from a process template and stores it in the document management
 * server. The servlet entry point reads the session's encoding and loads the native WDGC library
 * that backs fetchAndReplaceTemplate. It then passes valid requests to sendTemplate and writes the
 * HTML script it returns back to the browser. sendTemplate keeps one unfilled copy of each
 * template in a temp folder named after engine and process, fetching it from the server only when
 * absent, then fills a tmp_ copy natively and adds it as a document; every outcome becomes a
 * script that alerts or refreshes the opener window and closes the popup. Service follows the same
 * flow for the JSF workdesk: it fills through WDGC.read, can produce PDF, and either adds a
 * document or checks in a new version, reporting failures as WFException.
 */
package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFGeneral;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.EncodeImage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FetchAndUploadTemplate extends HttpServlet
{
	/**
	 * Backed by the native WDGC library, which service must load first; sendTemplate treats any
	 * nonzero result as a failed fill of the file at filePath.
	 */
	public native int fetchAndReplaceTemplate(String filePath,String argList);
	/**
	 * Writes a body on only two paths: the alert script when the library fails to load, or
	 * sendTemplate's script when TemplateFile and ProcessDefId are both present; otherwise the
	 * response stays empty.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException,SecurityException,UnsatisfiedLinkError 
	{
		HttpSession session = request.getSession(true);
		WFSession wfsession = (com.garlevel.wfdesktop.session.WFSession) session.getAttribute("wfsession");
		ResourceBundle genRSB = wfsession.getRSB();
		String strEncoding="";
		try {
		 // The configured Encoding value wins, with the resource bundle's Encoding as default; a
		 // WFException leaves strEncoding empty.
		 strEncoding = com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("Encoding",genRSB.getString("Encoding"));
		} catch (com.garlevel.wfdesktop.exception.WFException wf) {

		}

		request.setCharacterEncoding(strEncoding);
		boolean bstatus = true;
		String strReturnData = "";
		try
		{
			// The library is loaded on every request; a SecurityException or UnsatisfiedLinkError
			// becomes an alert script and sets bstatus false so no template work is attempted.
			System.loadLibrary("WDGC");
		}
		catch(SecurityException se)
		{
			strReturnData = "<script> alert('" + se.getMessage() + "'); window.top.close(); </script>";
			com.garlevel.wfdesktop.xmlapi.WFCallBroker.generateLog("webxml","SecurityException = " + se.getMessage());
			bstatus = false;
		}
		catch(UnsatisfiedLinkError ue)
		{
			strReturnData = "<script> alert('" + ue.getMessage() + "'); window.top.close(); </script>";
			com.garlevel.wfdesktop.xmlapi.WFCallBroker.generateLog("webxml","UnsatisfiedLinkError = " + ue.getMessage());
			bstatus = false;
		}
		if(bstatus)
		{	
			String fileName = request.getParameter("TemplateFile");
			String processDefId = request.getParameter("ProcessDefId");
			if (wfsession != null) 
			{
				// Missing either parameter writes nothing to the response; the case is only
				// logged.
				if (fileName != null && processDefId != null) 
				{
					strReturnData= sendTemplate(request, response, fileName, processDefId,strEncoding);
					BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(),strEncoding));
					oStream.write(strReturnData, 0, strReturnData.length());
					oStream.close();
					oStream = null;
				}
				else 
				{
					com.garlevel.wfdesktop.xmlapi.WFCallBroker.generateLog("webxml", wfsession.getRSB().getString("NO_TEMPLATE_FILE_SPECIFIED")
					);
				}
			}
		}
		else
		{
			BufferedWriter oStream = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(),strEncoding));
			oStream.write(strReturnData, 0, strReturnData.length());
			oStream.close();
			oStream = null;
		}
	}
	
	/**
	 * Returns HTML text instead of writing it; every exception raised inside the try is logged and
	 * turned into an alert script, so none escapes from that block.
	 */
	private String  sendTemplate(HttpServletRequest request, HttpServletResponse response,
		 String fileName, String processDefId, String strEncoding) throws IOException
	{
		boolean isIE = request.getHeader("User-Agent").indexOf("MSIE")!=-1;
		HttpSession session = request.getSession(true);
		WFSession wfsession = (WFSession) session.getAttribute("wfsession");
		ResourceBundle genRSB = wfsession.getRSB();
		String ret="";
		try
		{
			// Appending the separator lets the TmpDir value, default wdtemp, join as a child of
			// the web application root.
			String strApplicationPath = getServletContext().getRealPath("/");
			if (!strApplicationPath.endsWith(File.separator))
				strApplicationPath += File.separator;
			String strTmpFolder = strApplicationPath
				+ com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("TmpDir","wdtemp");
			String strProcessFolder = strTmpFolder + File.separator +
				wfsession.getEngineName()+ "_" + processDefId;
			File fProcessDef = new File(strProcessFolder);
			// The process folder's canonical parent must be the temp folder itself: engine cab and
			// ProcessDefId 12 give wdtemp/cab_12 and pass, while a ProcessDefId holding a
			// separator, such as 12/x, nests one level deeper and raises IOException.
			if (!new File(strTmpFolder).getCanonicalFile().equals(fProcessDef.getCanonicalFile().getParentFile()))
				throw new IOException("Invalid process folder");
			if(!fProcessDef.exists() || !fProcessDef.isDirectory())
			{
				fProcessDef.mkdirs();
			}
			com.garlevel.wfdesktop.xmlapi.WFXmlResponse TemplateOutputXml = new com.garlevel.wfdesktop.xmlapi.WFXmlResponse("");
			File templateFile=new File(fProcessDef,fileName);
			// Same rule for the template: fileName must resolve to a direct child of the process
			// folder, so names with directory parts are rejected.
			if (!fProcessDef.getCanonicalFile().equals(templateFile.getCanonicalFile().getParentFile()))
				throw new IOException("Invalid template file");
			// The server is asked only when the cached file is absent; an existing file is reused
			// as is.
			if(!templateFile.exists())
			{
				String xml = com.garlevel.wfdesktop.xmlapi.WFGeneral.WFGetTemplateFile(wfsession.getJtsIp(), wfsession.getJtsPort(),
					wfsession.getEngineName(), wfsession.getSessionId(), fileName, processDefId);
				TemplateOutputXml.setXmlString(xml);
				// A MainCode other than 0 returns the server's Description as an alert and writes
				// no file.
				if ( !TemplateOutputXml.getVal("MainCode").equals("0")) 
				{
					ret = "<script> alert('" + TemplateOutputXml.getVal("Description") + "'); window.top.close(); </script>";
					return ret;
				}
				else
				{
					boolean isEncodedData = false;
					String strEncodedData = TemplateOutputXml.getVal("EncodedBinaryData");
					if (strEncodedData.equalsIgnoreCase("null") || strEncodedData==null || strEncodedData.equals(""))
						strEncodedData = "";

					// Only EncodedBinaryData equal to Y, in any case, sends FileBuffer through
					// EncodeImage.decodeImageData; any other value writes the buffer's characters
					// encoded in strEncoding.
					if (strEncodedData.equalsIgnoreCase("Y"))
					{
						isEncodedData = true;
					}
					String temp  = TemplateOutputXml.getVal("FileBuffer");
					byte[] buffer;
					if ( isEncodedData )
					{
						buffer = EncodeImage.decodeImageData(temp);
					}
					else
					{
						buffer = temp.getBytes(strEncoding);
					}                    
					// This file becomes the cached, unfilled template for later requests on the
					// same engine and process.
					FileOutputStream fos = new FileOutputStream(templateFile);
					fos.write(buffer);
					fos.flush();
					fos.close();
				}
			}
			// Filling works on a tmp_ copy so the cached template stays unfilled; the
			// byte-at-a-time loop keeps each byte, since write keeps only the low eight bits of
			// its int.
			File f = new File(fProcessDef,"tmp_"+fileName);
			InputStream in = new FileInputStream(templateFile);
			OutputStream out = new FileOutputStream(f);
			int data = in.read();
			while(data >= 0)
			{
				out.write((char)data);
				data = in.read();
			}
			in.close();
			out.close();
			// fill the copied template with the argument list through the native library
			String strArgList = request.getParameter("ArgList");
			strArgList=com.garlevel.wfdesktop.util.WDUtility.Replace(strArgList,genRSB.getString("SEPERATOR1"),"&<");
			strArgList=com.garlevel.wfdesktop.util.WDUtility.Replace(strArgList,genRSB.getString("SEPERATOR4"),"@");
			strArgList=com.garlevel.wfdesktop.util.WDUtility.Replace(strArgList,genRSB.getString("SEPERATOR2"),">&");

			// A nonzero result removes the copy and throws, which the catch below turns into an
			// alert script.
			if (fetchAndReplaceTemplate(f.getAbsolutePath(),strArgList) != 0)
			{
				f.delete();
				throw new IOException("Template could not be filled");
			}

			String strVolumeIndex = wfsession.getVolumeId();
			// Uploads the filled copy under ParentFolderId with DocType and CreatedByAppName from
			// the request and the session's volume; the name is fileName up to its first dot, so
			// Letter.doc becomes Letter, and a name without a dot makes substring throw into the
			// catch.
			String retXml = com.garlevel.wfdesktop.xmlapi.WFDms.AddDocument(session, 
				wfsession.getEngineName(), wfsession.getDMSSessionId(), "0",
				request.getParameter("ParentFolderId"), null, null, request.getParameter("DocType"), null,
				null, null, null, null, null, request.getParameter("CreatedByAppName"), 
				null, null, null, fileName.substring(0, fileName.indexOf(".")), null, null, null, null, null, null,
				strVolumeIndex, f.getAbsolutePath());

			com.garlevel.wfdesktop.xmlapi.WFXmlResponse addDocumentXml = new com.garlevel.wfdesktop.xmlapi.WFXmlResponse(retXml);

			// Status must parse as an integer; a nonzero value deletes the copy and alerts the
			// server's Error text.
			int nAddDocStatus = Integer.parseInt(addDocumentXml.getVal("Status"));
			if(nAddDocStatus != 0)
			{
				f.delete();
				ret = "<script> alert('" + addDocumentXml.getVal("Error") + "'); window.top.close(); </script>";
				return ret;
			}
			else
			{
				// The success script loads shared client scripts and the date format, then drives
				// the opener: refreshDocTypeList gets the new document's fields, executeScanAction
				// runs for the DocType, and an open document types window is refreshed.
				ret = "<script language='javascript' src='/webtop/"+genRSB.getString("Path")+"scripts/wdconstants.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/wdgeneral.js'></script>";				
				ret += "<script language='javascript' src='/webtop/scripts/wdsysconstants.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/date.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/validation.js'></script>";
				ret += "<script>var sDateFormat = decode_utf8('"+com.garlevel.wfdesktop.util.WDUtility.encode(com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("DateFormat"))+"');</script>";				
				// Free-text values pass through WDUtility.encode here and decode_utf8 in the
				// browser, while index, count and flag values are placed directly between quotes.
				ret +="<script>window.top.opener.top.wi_object.wi_view_win.refreshDocTypeList(decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(request.getParameter("DocType"))+
					"'),'"+addDocumentXml.getVal("DocumentIndex")
					+"',decode_utf8('"+com.garlevel.wfdesktop.util.WDUtility.encode(addDocumentXml.getVal("DocumentName"))
					+"'),'"+addDocumentXml.getVal("ISIndex")
					+"','"+addDocumentXml.getVal("NoOfPages")+"','"
					+addDocumentXml.getVal("AnnotationFlag")+"','"
					+addDocumentXml.getVal("DocumentType")+"','"
					+addDocumentXml.getVal("CreatedByAppName")+"','"
					+com.garlevel.wfdesktop.util.WDUtility.getDateString(addDocumentXml.getVal("CreationDateTime"))+"','"
					+addDocumentXml.getVal("VersionFlag")+"','"
					+addDocumentXml.getVal("DocumentVersionNo")+"','"
					+addDocumentXml.getVal("CheckoutStatus")+"',decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(addDocumentXml.getVal("CheckoutBy"))+"'),'',decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(addDocumentXml.getVal("Comment"))+"'));";				
				
				ret +="executeScanAction(window.top.opener.top.wi_object,decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(request.getParameter("DocType"))+
					"'));";
					
				// If the doctypes_center frame has no doctype field it is reloaded with a unique
				// rid parameter; otherwise only its combo is refreshed to the new DocumentIndex.
				ret +="if(window.top.opener.top.wi_object.wi_view_win.documenttypesWin != null && !window.top.opener.top.wi_object.wi_view_win.documenttypesWin.closed) ";
				ret +="{ if(typeof window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].document.forms[0].doctype == 'undefined') ";
				ret +="window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].location = window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].url+'&rid='+MakeUniqueNumber();";
				ret +="else window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].refreshRightTopCombo("
					+addDocumentXml.getVal("DocumentIndex")+", decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(request.getParameter("DocType"))+
					"'));  }";
			
				ret += " window.top.close(); </script>";
				// The filled copy goes once uploaded; the cached template remains.
				f.delete();
			}
		}
		catch ( Exception wfex ) {
			com.garlevel.wfdesktop.xmlapi.WFCallBroker.generateLog("webxml","Exception = " + wfex.getMessage());
			ret = "<script> alert('" + wfex.getMessage() + "'); window.top.close(); </script>";
			return ret;
		} 
		return ret;
	}

	/**
	 * Generates a response document for the workitem: fetches the process's template file from the
	 * server (once; kept under the temp folder), fills a copy with the argument list (WDGC), and adds
	 * the result to the workitem's folder as a document of type genDocType, or checks it in as a new
	 * version of the document genDocIndex. The argument list comes as name/value/type triples joined
	 * by the SEPERATOR1, SEPERATOR2 and SEPERATOR4 characters; strFormat "pdf" makes a PDF.
	 * Returns the add (or check-in) response.
	 */
	public WFXmlResponse Service(WorkdeskModel currentworkdesk, String fileName, String processDefId, String genDocType,
			String genDocIndex, String changeEvt, String argList, String strFormat) throws WFException, Exception
	{
		// getSession(false) creates no session, so this needs an existing JSF session holding
		// wDSession.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		WDSession wdsession = (WDSession) session.getAttribute("wDSession");
		String cabName = wdsession.getM_objCabinetInfo().getM_strCabinetName();
		String sessionId = wdsession.getM_objUserInfo().getM_strSessionId();
		// Cache folder is the working directory's temp directory plus cabinet and process, e.g.
		// cab_12 for cabinet cab and process 12.
		File fProcessDef = new File(System.getProperty("user.dir") + File.separator + WDUtility.GetTempDirectory() + File.separator + cabName + "_" + processDefId);
		if (!fProcessDef.exists() || !fProcessDef.isDirectory())
			fProcessDef.mkdirs();
		File templateFile = new File(fProcessDef, fileName);
		if (!fProcessDef.getCanonicalFile().equals(templateFile.getCanonicalFile().getParentFile()))
			throw new IOException("Invalid template file");
		if (!templateFile.exists())
		{
			WFXmlResponse TemplateOutputXml = new WFXmlResponse(WFGeneral.WFGetTemplateFile(wdsession.getM_objCabinetInfo().getM_strServerIP(),
				Integer.parseInt(wdsession.getM_objCabinetInfo().getM_strServerPort()), cabName, sessionId, fileName, processDefId));
			// A failed fetch is thrown as WFException carrying the server's MainCode, SubErrorCode
			// and Description.
			if (!TemplateOutputXml.getVal("MainCode").equals("0"))
				throw new WFException(TemplateOutputXml.getVal("MainCode"), TemplateOutputXml.getVal("SubErrorCode"), "", "", TemplateOutputXml.getVal("Description"), "Generate Response");
			String temp = TemplateOutputXml.getVal("FileBuffer");
			// Here unencoded buffers are always turned into bytes as UTF-8, whatever the
			// configured encoding.
			byte[] buffer = "Y".equalsIgnoreCase(TemplateOutputXml.getVal("EncodedBinaryData")) ? EncodeImage.decodeImageData(temp) : temp.getBytes("UTF-8");
			FileOutputStream fos = new FileOutputStream(templateFile);
			fos.write(buffer);
			fos.close();
		}
		// A millisecond timestamp keeps copies from separate calls apart, and Files.copy fails
		// rather than overwrite if that name already exists.
		File f = new File(fProcessDef, "tmp_" + System.currentTimeMillis() + "_" + fileName);
		java.nio.file.Files.copy(templateFile.toPath(), f.toPath());
		String strArgList = WDUtility.Replace(argList, WDUtility.GetRSBMessage("SEPERATOR1", "WDGEN"), "&<");
		strArgList = WDUtility.Replace(strArgList, WDUtility.GetRSBMessage("SEPERATOR4", "WDGEN"), "@");
		strArgList = WDUtility.Replace(strArgList, WDUtility.GetRSBMessage("SEPERATOR2", "WDGEN"), ">&");
		boolean pdfFlag = "pdf".equalsIgnoreCase(strFormat);
		int code = WDGC.read(cabName, WDGC.adaptURL(cabName, f.getAbsolutePath(), currentworkdesk), strArgList, ResourceBundle.getBundle("wdgen"), pdfFlag, currentworkdesk);
		String path = f.getAbsolutePath();
		String base = path.substring(0, path.lastIndexOf('.'));
		// Output is expected beside the copy with the same base name: tmp_123_Letter.rtf yields
		// tmp_123_Letter.pdf when PDF is asked for, otherwise tmp_123_Letter.doc; a copy already
		// ending in .doc is its own output.
		File generated = pdfFlag ? new File(base + ".pdf") : path.toLowerCase().endsWith(".doc") ? f : new File(base + ".doc");
		// A nonzero code or a missing output file deletes the copy and reports the code with the
		// FAIL message.
		if (code != 0 || !generated.exists())
		{
			f.delete();
			throw new WFException(String.valueOf(code), "", "", "", WDUtility.GetRSBMessage("FAIL", "WDGEN"), "Generate Response");
		}
		// Identity comparison: only in the .doc case is the output the copy itself, which must
		// then survive for the upload.
		if (generated != f)
			f.delete();
		// Extension after the last dot, e.g. pdf, is sent with the document.
		String ext = generated.getName().substring(generated.getName().lastIndexOf('.') + 1);
		// Template name before its first dot, or the whole name if it has none.
		String comment = fileName.indexOf('.') != -1 ? fileName.substring(0, fileName.indexOf('.')) : fileName;
		String strVolumeIndex = String.valueOf(wdsession.getM_iVolId(currentworkdesk.getWorkitem().getRouteId(), currentworkdesk.getWorkitem().getFolderId()));
		String retXml;
		// A non-empty genDocIndex targets an existing document: NGOCheckInCheckOutExt runs on it
		// with Y, then CheckInNewVersion stores the output with changeEvt and the extension;
		// otherwise a new genDocType document is added to the workitem's folder.
		if (genDocIndex != null && !genDocIndex.equals(""))
		{
			WFDms.NGOCheckInCheckOutExt(session, cabName, sessionId, null, "1000", "Y", "N", WFDms.getCheckinCheckoutIndexList(genDocIndex, null, null, null, null, null, null));
			retXml = WFDms.CheckInNewVersion(session, cabName, sessionId, null, "1000", "N", "N",
				WFDms.getCheckinCheckoutIndexList(genDocIndex, null, changeEvt, null, null, null, ext), strVolumeIndex, generated.getAbsolutePath());
		}
		else
		{
			retXml = WFDms.AddDocument(session, cabName, sessionId, "0", currentworkdesk.getWorkitem().getFolderId(), null, null, genDocType, null,
				null, null, null, null, null, ext, null, null, null, comment, null, null, null, null, null, null, strVolumeIndex, generated.getAbsolutePath());
		}
		WFXmlResponse addDocumentXml = new WFXmlResponse(retXml);
		// Status is compared as text, so only exactly 0 counts as success; anything else throws
		// WFException with the server's Error.
		if (!addDocumentXml.getVal("Status").equals("0"))
			throw new WFException(addDocumentXml.getVal("Status"), "", "", "", addDocumentXml.getVal("Error"), "Generate Response");
		return addDocumentXml;
	}
}
