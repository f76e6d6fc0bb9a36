/*
 * Returns the binary annotation data of one document page, given by DocId and PageNo, as the raw
 * response body. viewAnnotation checks for a WDSession, takes the cabinet's "Encoding" setting
 * with "8859_1" as the default, and fetches the page XML through WFDms. It then pulls out
 * AnnotationData and converts it to bytes. When the cabinet's "IsOpAll" setting is "Y", those
 * bytes are first turned into PDF. service catches every exception and does nothing with it, so a
 * failure simply ends the response.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.niplj.codec.pdf.NGIP_PDFImplementation;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.EncodeImage;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class viewimagestamp extends HttpServlet
{ 

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{	    
		try
		{
	    	response.setHeader("Cache-Control","no-store"); 
	 	    response.setHeader("Pragma","no-cache"); 
	 	    response.setDateHeader ("Expires", -1);
	    	viewAnnotation(request, response);
		}catch(Exception e)
		{}
	}

	private void viewAnnotation(HttpServletRequest request, HttpServletResponse response) throws IOException,WFException,Exception{
		
		WDSession wfsession=null;
		HttpSession session	=	request.getSession(false);
		if(session != null)
		    wfsession = (WDSession)session.getAttribute("wDSession");
		if(wfsession == null)
		    throw new WFException("11", null, null, null, null, "SESSION_TIMEOUT");

		ResourceBundle.getBundle("wdgen", request.getLocale());
        String strEncoding = "";
        // The encoding is read per cabinet here, not from the resource bundle, and defaults to
        // "8859_1".
        strEncoding=WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(),"Encoding", "8859_1");
        request.setCharacterEncoding(strEncoding);
		response.setContentType("text/html;charset="+strEncoding);
		String docIndex = request.getParameter("DocId");
		String pageNo = request.getParameter("PageNo");

		String retXml = new String(new byte []{},"8859_1");
		retXml =  WFDms.getGetDocPageBinDataXml(session, wfsession.getM_objCabinetInfo().getM_strCabinetName(),
                wfsession.getM_objUserInfo().getM_strSessionId(), pageNo, "0", docIndex);

		WFXmlResponse outputXml = new WFXmlResponse(retXml);
		retXml.indexOf("<AnnotationData>", 0);
		// A non-zero status throws a WFException, which service discards.
		if(!outputXml.getVal("Status").equals("0"))
        	 throw new WFException(outputXml.getVal("Status"),"","","",outputXml.getVal("Error"),"Get Image Stamp Annotations");
		// An empty value falls to the 8859_1 branch and yields a zero-length array, so the body
		// stays empty.
		String imageDataEncoded = outputXml.getVal("AnnotationData");
		byte bArr[]=null;
		// Decode non-empty data unless the encoding is 8859_1; otherwise take the raw bytes
		if(imageDataEncoded.length()>0 && !"8859_1".equalsIgnoreCase(strEncoding))
			bArr = EncodeImage.decodeImageData(imageDataEncoded);
		else
			bArr = imageDataEncoded.getBytes("8859_1");
		
		boolean isOpAll = false;
		try{
		 // Any failure reading the setting leaves isOpAll false, and the bytes are sent unchanged.
		 isOpAll =WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll","N").equalsIgnoreCase("Y");
		}catch(Exception e){}
		if(isOpAll){
			// convertImageToPDF returns a new stream, and its bytes replace bArr.
			ByteArrayOutputStream boutStream = new ByteArrayOutputStream(bArr.length);
			boutStream.write(bArr,0,bArr.length);
			NGIP_PDFImplementation pdfobj = new NGIP_PDFImplementation();
			 boutStream =pdfobj.convertImageToPDF(boutStream);
			 bArr = boutStream.toByteArray();
			 
		}
		
		ServletOutputStream oStream = response.getOutputStream();
		// Bytes are written one at a time. flush then close finishes the response.
		for(int i=0;i<bArr.length;i++)
		    oStream.write(bArr[i]);
		oStream.flush();		
		oStream.close();
		oStream = null;
		outputXml = null;
        }

}
