import com.garlevel.wfdesktop.exception.WFException;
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FetchAndUploadTemplate extends HttpServlet
{
	WFSession wfsession;
	public native int fetchAndReplaceTemplate(String filePath,String argList);
	public void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException,SecurityException,UnsatisfiedLinkError 
	{
		HttpSession session = request.getSession(true);
		wfsession = (com.garlevel.wfdesktop.session.WFSession) session.getAttribute("wfsession");
		ResourceBundle genRSB = wfsession.getRSB();
		String strEncoding="";
		try {
		 strEncoding = com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("Encoding",genRSB.getString("Encoding"));
		} catch (com.garlevel.wfdesktop.exception.WFException wf) {

		}

		request.setCharacterEncoding(strEncoding);
		boolean bstatus = true;
		String strReturnData = "";
		try
		{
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
	
	private String  sendTemplate(HttpServletRequest request, HttpServletResponse response,
		 String fileName, String processDefId, String strEncoding) throws IOException
	{
		boolean isIE = request.getHeader("User-Agent").indexOf("MSIE")!=-1;
		HttpSession session = request.getSession(true);
		ResourceBundle genRSB = wfsession.getRSB();
		String ret="";
		try
		{
			String strApplicationPath = getServletContext().getRealPath("/");
			if (!strApplicationPath.endsWith(File.separator))
				strApplicationPath += File.separator;
			String strProcessFolder = strApplicationPath
				+ com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("TmpDir","wdtemp") + File.separator +
				wfsession.getEngineName()+ "_" + processDefId;
			File fProcessDef = new File(strProcessFolder);
			if(!fProcessDef.exists() || !fProcessDef.isDirectory())
			{
				fProcessDef.mkdirs();
			}
			com.garlevel.wfdesktop.xmlapi.WFXmlResponse TemplateOutputXml = new com.garlevel.wfdesktop.xmlapi.WFXmlResponse("");
			File templateFile=new File(fProcessDef,fileName);
			if(!templateFile.exists())
			{
				String xml = com.garlevel.wfdesktop.xmlapi.WFGeneral.WFGetTemplateFile(wfsession.getJtsIp(), wfsession.getJtsPort(),
					wfsession.getDebugValue(), wfsession.getEngineName(), wfsession.getSessionId(), fileName, processDefId);
				TemplateOutputXml.setXmlString(xml);
				if ( !TemplateOutputXml.getVal("MainCode").equals("0")) 
				{
					ret = "<script> alert('" + TemplateOutputXml.getVal("Description") + "'); window.top.close(); </script>";
					return ret;
				}
				else
				{
					boolean isEncodedData = false;
					String strEncodedData = "N";
					strEncodedData = TemplateOutputXml.getVal("EncodedBinaryData");
					if (strEncodedData.equalsIgnoreCase("null") || strEncodedData==null || strEncodedData.equals(""))
						strEncodedData = "";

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
					FileOutputStream fos = new FileOutputStream(templateFile);
					fos.write(buffer);
					fos.flush();
					fos.close();
				}
			}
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

			fetchAndReplaceTemplate(f.getAbsolutePath(),strArgList);

			String strVolumeIndex = wfsession.getVolumeId();
			String retXml = com.garlevel.wfdesktop.xmlapi.WFDms.AddDocument(session, 
				wfsession.getEngineName(), wfsession.getDMSSessionId(), "0",
				request.getParameter("ParentFolderId"), null, null, request.getParameter("DocType"), null,
				null, null, null, null, null, request.getParameter("CreatedByAppName"), 
				null, null, null, fileName.substring(0, fileName.indexOf(".")), null, null, null, null, null, null,
				strVolumeIndex, f.getAbsolutePath());

			com.garlevel.wfdesktop.xmlapi.WFXmlResponse addDocumentXml = new com.garlevel.wfdesktop.xmlapi.WFXmlResponse(retXml);

			int nWorkitemMainCode1 = Integer.parseInt(addDocumentXml.getVal("Status"));
			if(nWorkitemMainCode1 != 0)
			{
				f.delete();
				ret = "<script> alert('" + addDocumentXml.getVal("Error") + "'); window.top.close(); </script>";
				return ret;
			}
			else
			{
				ret = "<script language='javascript' src='/webtop/"+genRSB.getString("Path")+"scripts/wdconstants.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/wdgeneral.js'></script>";				
				ret += "<script language='javascript' src='/webtop/scripts/wdsysconstants.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/date.js'></script>";
				ret += "<script language='javascript' src='/webtop/scripts/validation.js'></script>";
				ret += "<script>var sDateFormat = decode_utf8('"+com.garlevel.wfdesktop.util.WDUtility.encode(com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("DateFormat"))+"');</script>";				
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
					
				ret +="if(window.top.opener.top.wi_object.wi_view_win.documenttypesWin != null && !window.top.opener.top.wi_object.wi_view_win.documenttypesWin.closed) ";
				ret +="{ if(typeof window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].document.forms[0].doctype == 'undefined') ";
				ret +="window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].location = window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].url+'&rid='+MakeUniqueNumber();";
				ret +="else window.top.opener.top.wi_object.wi_view_win.documenttypesWin.frames['doctypes_center'].refreshRightTopCombo("
					+addDocumentXml.getVal("DocumentIndex")+", decode_utf8('"
					+com.garlevel.wfdesktop.util.WDUtility.encode(request.getParameter("DocType"))+
					"'));  }";
			
				ret += " window.top.close(); </script>";
				f.delete();
			}
		}
		catch ( WFException wfex ) {
			return ret;
		} 
		return ret;
	}
}
