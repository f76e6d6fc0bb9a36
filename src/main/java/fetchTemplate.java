/*
 * Fetches a process template from the workflow server on every request and streams its bytes to
 * the client without caching them. service passes requests that have a session, TemplateFile and
 * ProcessDefId to sendTemplate. That method checks MainCode, pulls EncodedBinaryData and
 * FileBuffer out of the XML by string search, decodes the buffer when flagged Y, and writes it,
 * with a length prefix for Internet Explorer.
 */
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WFSession;
import com.garlevel.wfdesktop.util.EncodeImage;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class fetchTemplate extends HttpServlet
{
	public void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException 
	{
		HttpSession session = request.getSession(true);
		WFSession wfsession = (com.garlevel.wfdesktop.session.WFSession) session.getAttribute("wfsession");
		String strEncoding="";
		try {
		 // UTF-8 is the default; a WFException leaves the encoding empty.
		 strEncoding = com.garlevel.wfdesktop.util.WFConfiguration.getConfValue("Encoding","UTF-8");
		} catch (com.garlevel.wfdesktop.exception.WFException wf) {

		}
		request.setCharacterEncoding(strEncoding);
		String fileName = request.getParameter("TemplateFile");
		String processDefId = request.getParameter("ProcessDefId");
		if (wfsession != null) 
		{
			if (fileName != null && processDefId != null) 
			{
				sendTemplate(request, response, fileName, processDefId,strEncoding);
			}
			else
			{
				com.garlevel.wfdesktop.xmlapi.WFCallBroker.generateLog("webxml", "No template file specified ");
			}
		}
	}
	private void  sendTemplate(HttpServletRequest request, HttpServletResponse response,
		 String fileName, String processDefId,String strEncoding) throws IOException
	{
		boolean isIE = request.getHeader("User-Agent").indexOf("MSIE")!=-1;
		WFSession wfsession = (WFSession) request.getSession(true).getAttribute("wfsession");
		try{
			String xml = com.garlevel.wfdesktop.xmlapi.WFGeneral.WFGetTemplateFile(wfsession.getJtsIp(), wfsession.getJtsPort(),
				wfsession.getEngineName(), wfsession.getSessionId(), fileName, processDefId);
			if ( !new com.garlevel.wfdesktop.xmlapi.WFXmlResponse(xml).getVal("MainCode").equals("0") )
				throw new IOException("Template " + fileName + " could not be fetched");
			boolean isEncodedData = false;
			String strEncodedData = "N";
			// The offset adds the 19 characters of <EncodedBinaryData>, so a missing tag gives -1
			// + 19 = 18, the value tested below, and the flag stays N.
			int start = xml.indexOf("<EncodedBinaryData>") + 19;
			int end = xml.indexOf("</EncodedBinaryData>");
			if ( start !=  18 && end != -1 )
				strEncodedData = xml.substring(start,end);
			if (strEncodedData.equalsIgnoreCase("Y"))
				isEncodedData = true;
			// Same scheme with the 12-character <FileBuffer> tag: absent gives 11, and an empty
			// byte array is sent.
			start = xml.indexOf("<FileBuffer>") + 12;
			end = xml.indexOf("</FileBuffer>");
			String temp= "";
			byte[] buffer;
			if ( start != 11 && end != -1 )
			{
				temp = xml.substring(start,end);
				if ( isEncodedData )
					buffer = EncodeImage.decodeImageData(temp);
				else
					buffer = temp.getBytes(strEncoding);
			}
			else
				buffer = new byte[0];

			response.setIntHeader("CONTENT_LENGTH", buffer.length);
			response.setContentType("Application/Unknown");
			ServletOutputStream oStream = response.getOutputStream();
			DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(oStream));
			// IE clients expect the length ahead of the data
			if ( isIE ) {
				// writeInt sends four bytes, high byte first, so a 1000-byte template is prefixed
				// 00 00 03 E8.
				dOut.writeInt(buffer.length);
			}
			dOut.write(buffer, 0, buffer.length);
			dOut.flush();
			dOut.close();
		}
		catch ( Exception wfex ) {
			// Any failure, including a nonzero MainCode, becomes a 500 status only while nothing
			// is committed; otherwise the client keeps what was already sent.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}        
	}
}
