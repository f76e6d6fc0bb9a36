/*
 * Sends a stamp image to the client. It prefers the copy in the user's own subfolder, named with
 * the user name in upper case, and falls back to the shared stamps folder. Each path is checked
 * with isWithin. The whole file is read into memory and turned into a PDF when the cabinet's
 * IsOpAll setting is "Y". It is then written out with a MIME type taken from the extension. Every
 * exception is swallowed, so a failed request sends no body and no error status.
 */
package com.garlevel.wfdesktop.servlet;

import com.garlevel.niplj.codec.pdf.NGIP_PDFImplementation;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: stampServlet</p>
 * <p>Description: This servlet is used to send a stamp image from the folder
 * 					\webtop\applet\stamps, or from a per-user subfolder of it.
 * 					The image is converted to PDF when IsOpAll is configured.
 * </p>  
 */

public class stampServlet extends HttpServlet {

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			getImageStamps(request, response);
		}
		catch(Exception e) {
		}
	}

	private void getImageStamps(HttpServletRequest request,HttpServletResponse response) throws IOException,Exception {
		HttpSession session = request.getSession(false);
	    WDSession wfsession = null;
	    if (session!=null) wfsession = (WDSession) session.getAttribute("wDSession");
	    long l1 = System.currentTimeMillis();
	    ServletOutputStream oStream = null;
		try {
			String strImgName = request.getParameter("stampName");        
	        
			String docExt = "";
			// The extension is everything after the first dot, so "seal.v2.png" gives "v2.png".
			if(strImgName.indexOf(".")!=-1)
				docExt = strImgName.substring(strImgName.indexOf(".")+1,strImgName.length());
			
			String strApplicationPath = getServletContext().getRealPath("/");
			if(!strApplicationPath.endsWith(File.separator))
				strApplicationPath =   strApplicationPath + File.separator;
			
			boolean isOpAll = false;
			try {
				// IsOpAll defaults to "N", and a failed lookup also leaves isOpAll false, so the
				// raw image is sent.
				isOpAll = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
			} catch (Exception e) {}

			ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
			NGIP_PDFImplementation pdfobj = new NGIP_PDFImplementation();
			
			String strStampsDir = strApplicationPath + "webtop"+File.separator+"applet"+File.separator+"stamps";
			String strUserStampsDir = strStampsDir+File.separator+wfsession.getM_objUserInfo().getM_strUserName().toUpperCase();
			String strImageUrl = strUserStampsDir+File.separator+strImgName;

			// Falls back to the default stamp if the user has none
			File f = new File(strImageUrl);
			// The shared folder is used when the user's file is missing or resolves outside the
			// user's folder.
			if(!f.exists() || !isWithin(new File(strUserStampsDir), f))
				strImageUrl = strStampsDir+File.separator+strImgName;
			f = new File(strImageUrl);
			// This IOException is caught below, so an unmatched stamp name ends the request with
			// nothing written.
			if(!isWithin(new File(strStampsDir), f))
				throw new IOException("Stamp not found: " + strImgName);
			InputStream in = new FileInputStream(f);
			byte[] buff = new byte[8000];
			int bytesRead = 0;
			try {
				while((bytesRead = in.read(buff)) != -1)
					boutStream.write(buff, 0, bytesRead);
			} finally {
				in.close();
			}
			
			// The converted stream replaces the image bytes, so the length and body below describe
			// the PDF.
			if(isOpAll)
				boutStream = pdfobj.convertImageToPDF(boutStream);
			
			byte[] out = boutStream.toByteArray();
			
			response.setStatus(HttpServletResponse.SC_OK);
			response.setDateHeader("Date", System.currentTimeMillis());
			response.setContentType(WFConfiguration.getMimeType(docExt.toLowerCase()));
			response.setContentLength(out.length);

			// The download name is the stampName parameter as given, even when the content is a
			// PDF.
			response.setHeader("Content-Disposition","attachment ; filename=\""+strImgName+"\"");

			oStream = response.getOutputStream();
			long l2 = System.currentTimeMillis();
			for (int i=0; i <out.length; i++)
				oStream.write(out[i]);
			l2 = System.currentTimeMillis();
		}
		catch(IOException e) {
		}
		catch(Exception e) {
		}
	}

	/**
	 * The separator is appended so that a folder whose name only shares the prefix is rejected;
	 * for example, base /s accepts /s/a.png but not /s2/a.png.
	 */
	private static boolean isWithin(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
}
